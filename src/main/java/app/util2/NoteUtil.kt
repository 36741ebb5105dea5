/*
 * Exports an article summary as a note by inserting ContentValues into a note app's content
 * provider. exportNote checks the context, checks that one of two note packages is installed and
 * checks that summary text exists, then passes the text to a long-style or short-style builder.
 * Both builders fill the same columns. The long style also adds HTML rendered from Markdown when
 * the provider's meta-data reports an insert API version of 1 or more. saveArticleSummary runs the
 * insert off the main thread and reports the outcome with a toast.
 */
package app.util2

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import app.articlesummary.SummaryUtil
import app.util.base64EncodeTwice
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.repository.db.NoteWebBean
import com.coloros.sylabex.ui.custom.ArticleSummaryPreference
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

object NoteUtil {

    fun exportNote(
        context: Context?,
        summaryPreference: ArticleSummaryPreference?,
        summaryStyle: SummaryStyle,
        articleSummaryBean: ArticleSummaryBean?
    ) {

        if (context == null) {
            Logger.logError(TAG, "exportNote, context is null")
            return
        }

        // If neither note package is installed, the install dialog is shown and nothing is
        // exported.
        if (!CommonUtils.isPackageInstalled("com.coloros.note") &&
            !CommonUtils.isPackageInstalled("com.oneplus.note")
        ) {
            SummaryUtil.showInstallDialog(context)
            return
        }

        val summarytText = summaryPreference?.summaryText?.originText

        // A null preference or a null or empty originText ends with a failure toast and no insert.
        if (summarytText.isNullOrEmpty()) {
            Logger.logError(TAG, "exportNote, summarytText is null}")
            Toast.makeText(
                context,
                context.getString(R.string.export_fail),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (SummaryStyle.LONG == summaryStyle) {
            processForLong(context, articleSummaryBean, summarytText)
        } else {
            processForShort(context, articleSummaryBean, summarytText)
        }
    }


    private const val TAG = "NoteUtil"

    private fun processForLong(
        context: Context,
        articleSummaryBean: ArticleSummaryBean?,
        summarytText: String?
    ) {
        // The API check runs before any values are built, so its result decides whether HTML can
        // be included at all.
        val isOs14 = isNoteApiAvailable(context)

        val noteText = getNoteText(summarytText ?: "")
        // Failures while building the values or starting the save are only logged, and the user
        // sees no toast for them.
        runCatching {
            val values = ContentValues().apply {
                put("package_name", "com.coloros.sylabex")
                // html_content is added only when the provider reports the insert API and
                // rendering produced a non-empty string. content always carries the raw text, so
                // the note has text either way.
                if (isOs14 && noteText.isNotEmpty()) {
                    put("html_content", noteText)
                }
                put("content", summarytText)
                put("folder_guid", "00000000_0000_0000_0000_000000000003")
                put("title", articleSummaryBean?.articleTitle)
                Logger.logInfo(TAG, "processForLong,articleUrl: ${articleSummaryBean?.articleUrl}")
                // web_notes is built only for a non-empty URL and holds a NoteWebBean as JSON. A
                // missing title or icon becomes an empty string.
                if (articleSummaryBean?.articleUrl?.isNotEmpty() == true) {
                    put(
                        "web_notes", JsonUtil.toJson(
                            NoteWebBean(
                                articleSummaryBean.articleTitle ?: "",
                                articleSummaryBean.articleUrl ?: "",
                                articleSummaryBean.articleIcon ?: ""
                            )
                        )
                    )
                }

            }
            saveArticleSummary(context, values)
        }.onFailure {
            Logger.logError(TAG, "processForLong,e=${it.message}")
        }
    }


    private fun processForShort(
        context: Context,
        articleSummaryBean: ArticleSummaryBean?,
        summarytText: String?
    ) {
        runCatching {
            val values = ContentValues().apply {
                put("package_name", "com.coloros.sylabex")
                put("content", summarytText)
                put("folder_guid", "00000000_0000_0000_0000_000000000003")
                put("title", articleSummaryBean?.articleTitle)
                Logger.logInfo(
                    TAG,
                    "processForShort,articleUrl: ${articleSummaryBean?.articleUrl}"
                )
                if (articleSummaryBean?.articleUrl?.isNotEmpty() == true) {
                    put(
                        "web_notes", JsonUtil.toJson(
                            NoteWebBean(
                                articleSummaryBean.articleTitle ?: "",
                                articleSummaryBean.articleUrl ?: "",
                                articleSummaryBean.articleIcon ?: ""
                            )
                        )
                    )
                }

            }
            saveArticleSummary(context, values)
        }.onFailure {
            Logger.logError(TAG, "processForShort,e=${it.message}")
        }
    }

    /**
     * Returns at once, because the insert runs in a new IO-dispatcher scope that is not tied to
     * any lifecycle. The result toast can therefore appear after the caller has moved on, and the
     * context is held until the insert finishes.
     */
    fun saveArticleSummary(context: Context, values: ContentValues) {
        val debugStr = "saveArticleSummary"
        val jsonValue = values.toString()
        // The values are logged only after passing through base64EncodeTwice.
        Logger.logLong(TAG, debugStr, "values: ${jsonValue.base64EncodeTwice()}")
        CoroutineScope(Dispatchers.IO).launch {
            val uri = Uri.parse("content://com.nearme.note/text_note")
            runCatching {
                val resultUri = context.contentResolver?.insert(uri, values)
                // Success needs a returned URI whose result query parameter equals success. A null
                // URI or any other value shows the failure toast.
                if (null != resultUri && resultUri.getQueryParameter("result") == "success") {
                    // Toasts are shown from the main dispatcher, because this block runs on an IO
                    // thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.export_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {

                    withContext(Dispatchers.Main) {

                        Toast.makeText(
                            context,
                            context.getString(R.string.export_fail),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }.onFailure {
                // An exception thrown by the insert is logged and shows the same failure toast as
                // an unsuccessful result.
                Logger.logError(TAG, "$debugStr failed: ${it.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.export_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }



    /**
     * Parses Markdown with commonmark's default parser and renders it to HTML with the default
     * renderer. Any failure returns an empty string, which processForLong treats as having no
     * HTML.
     */
    private fun getNoteText(content: String): String {
        return runCatching {
            val service = Parser.builder().build()
            val linkPathProcessor = HtmlRenderer.builder().build()
            linkPathProcessor.render(service.parse(content))
        }.onFailure {
            Logger.logDebug(TAG, "getNoteText,failed: ${it.message}")
        }.getOrDefault("")
    }

    /**
     * 判断创建小记接口是否可用
     */
    private fun isNoteApiAvailable(context: Context): Boolean {
        // The first note package is checked first, and the second only when the first reports less
        // than 1. Either package is enough to enable HTML.
        val mNoteMetaInt = getMetaDataInt(
            context, "com.coloros.note",
            "com.oplus.note.db.insert_note_api_version"
        )
        return if (mNoteMetaInt >= 1) {
            true
        } else {
            val mOneNoteMetaInt = getMetaDataInt(
                context, "com.oneplus.note",
                "com.oplus.note.db.insert_note_api_version"
            )
            mOneNoteMetaInt >= 1
        }
    }


    fun getMetaDataInt(
        context: Context,
        packageName: String,
        metaDataName: String
    ): Int {
        return runCatching {
            // Looks up the NotesProvider component in the given package with GET_META_DATA. If the
            // package or the provider is missing, the lookup throws, and the runCatching default
            // of -1 is returned.
            val info = context.packageManager.getProviderInfo(
                ComponentName(
                    packageName,
                    "com.nearme.note.db.NotesProvider"
                ), PackageManager.GET_META_DATA
            )
            // The value is -1 when the provider has no meta-data bundle. Bundle.getInt returns 0
            // for a missing key, so the >= 1 check fails in both cases.
            val hasMeta = info.metaData?.getInt(metaDataName) ?: -1
            Logger.logDebug(
                TAG,
                "hasMetaData,packageName=$packageName,hasMeta=$hasMeta"
            )
            hasMeta
        }.onFailure {
            Logger.logError(TAG, "hasMetaData, failed: ${it.message}")
        }.getOrDefault(-1)
    }
}
