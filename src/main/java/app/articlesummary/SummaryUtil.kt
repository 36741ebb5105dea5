package app.articlesummary

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.Logger
import com.coloros.sylabex.R
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

/**
 * The summary's notes export when no notes app is installed: a dialog that leads to its install.
 */
object SummaryUtil {
    private const val TAG = "SummaryUtil"

    fun showInstallDialog(context: Context) {
        COUIAlertDialogBuilder(context)
            .setTitle(R.string.install_note_dialog_title)
            .setMessage(R.string.install_note_dialog_content_v2)
            .setPositiveButton(R.string.go_install) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.coloros.note"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching { context.startActivity(intent) }.onFailure {
                    Logger.e(TAG, "showInstallDialog, no market", it)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
