@file:JvmName("RunRecord")

package record

import android.content.Context
import app.util2.Logger

/** Records (in the log) that [name] was run, and for which package. */
fun runResultRecord(context: Context, name: String) = Logger.logInfo("RunRecord", "$name, package=${context.packageName}")
