// Stand-in for the AI-unit SDK's parameter bundle factory: an empty bundle for the caller's parameters.
package bundle

import android.content.Context
import android.os.Bundle

object BundleFactory {
    fun create(context: Context): Bundle = Bundle()
}
