// Stand-in for the AI-unit SDK's document pre-classification unit, which is not on this host: it holds nothing
// to release.
package engine

import android.content.Context

class DocumentEngine(context: Context) {
    fun release() {
    }
}
