package app.articlesummary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.util2.Logger
import com.coloros.sylabex.ui.custom.ArticleSummaryPreference

/**
 * Hands the summary text of the summary preference to the clipboard or to a share target.
 */
object ArticleSummaryShareUtils {
    private const val TAG = "ArticleSummaryShareUtils"

    fun copySummary(context: Context, preference: ArticleSummaryPreference?) {
        val summary = preference?.summaryText?.originText
        if (summary.isNullOrEmpty()) {
            Logger.d(TAG, "copySummary, summary is empty")
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText(TAG, summary))
    }

    fun shareSummary(context: Context, preference: ArticleSummaryPreference?) {
        val summary = preference?.summaryText?.originText
        if (summary.isNullOrEmpty()) {
            Logger.d(TAG, "shareSummary, summary is empty")
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, summary)
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
