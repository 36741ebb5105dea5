/*
 * A detector named unknown whose chain behaviour all comes from BaseDetector.
 */
package app.detect

import android.content.Context

internal class UnknownDetector(context: Context): BaseDetector(context, "unknown") {

    companion object {
    }

}
