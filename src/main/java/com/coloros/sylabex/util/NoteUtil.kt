/*
 * Exports an article summary into the system notes app through its content provider. exportNote
 * checks the context, makes sure one of the two note packages is installed (otherwise it hands off
 * to the installer), reads the displayed summary text and picks the long or short row builder by
 * style. Both builders fill a ContentValues row and pass it to saveArticleSummary, which inserts
 * it off the calling thread and reports the outcome only with a toast. The long path also reads
 * the provider's metadata through getMetaDataInt to decide whether an HTML rendering of the
 * summary may be included.
 */
package com.coloros.sylabex.util

import app.util2.JsonUtil
import app.util2.Logger as LogUtil
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.repository.db.NoteWebBean
import com.coloros.sylabex.ui.custom.ArticleSummaryPreference
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import installer.NoteAppInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogFormatter

object NoteUtil {
    private const val TAG = "NoteUtil"

    /**
     * Integer metadata key read from the notes provider; a value of 1 or more is what lets the
     * long path add the html_content column.
     */
    private const val META_DATA_MINOR =
        "com.oplus.note.db.insert_note_api_version"

    /**
     * Written into the package_name column of every row built here.
     */
    private const val NOTE_PACKAGE_NAME = "com.coloros.sylabex"

    /**
     * Written into the folder_guid column of every row built here.
     */
    private const val NOTE_FOLDER_GUID =
        "00000000_0000_0000_0000_000000000003"

    /**
     * True when a note package reports an insert API version of at least 1. com.coloros.note is
     * asked first and com.oneplus.note only when that gives less than 1; for example -1 (not
     * found) followed by 2 gives true.
     */
    @JvmStatic
    private fun supportsInsertApi(context: Context): Boolean {
        var minorVersion = getMetaDataInt(context, "com.coloros.note", META_DATA_MINOR)
        if (minorVersion < 1) {
            minorVersion = getMetaDataInt(context, "com.oneplus.note", META_DATA_MINOR)
        }
        return minorVersion >= 1
    }

    /**
     * 增加笔记
     */
    @JvmStatic
    fun exportNote(
        context: Context?,
        summaryContainer: ArticleSummaryPreference?,
        summaryStyle: SummaryStyle,
        info: ArticleSummaryBean?
    ) {
        // Without a context nothing can be checked or shown, so the export ends with only a log
        // line.
        if (context == null) {
            LogUtil.d(TAG, "exportNote, context is null")
            return
        }
        // 判断笔记是否安装
        val isInstalled =
            PackageUtil.isPackageInstalled("com.coloros.note") || PackageUtil.isPackageInstalled("com.oneplus.note")
        // With neither note package present, the installer is started and this call does not go on
        // to save anything.
        if (!isInstalled) {
            NoteAppInstaller.install(context)
            return
        }

        // Null or empty when the container, its origin view or its text is missing; each such case
        // ends in the failure toast below.
        val summarytText = summaryContainer?.getOriginView()?.getOriginText()
        if (summarytText.isNullOrEmpty()) {
            LogUtil.d(TAG, "exportNote, summarytText is null}")
            Toast.makeText(context, context.getString(R.string.save_fail), Toast.LENGTH_LONG).show()
            return
        }

        // Only LONG takes the long builder; every other style is saved as a short summary.
        when (summaryStyle) {
            SummaryStyle.LONG -> {
                saveLongSummary(context, info, summarytText)
            }

            else -> {
                saveShortSummary(context, info, summarytText)
            }
        }
    }

    /**
     * Reads an int from the meta-data of the notes provider component in packageName. Returns -1
     * when the package or provider is missing, the metadata bundle is null or any error is thrown;
     * Bundle.getInt gives 0 when the bundle exists but lacks the key.
     */
    @JvmStatic
    fun getMetaDataInt(context: Context, packageName: String, metaDataName: String): Int {
        var hasMeta = -1
        try {
            context.packageManager.getProviderInfo(
                ComponentName(packageName, "com.nearme.note.db.NotesProvider"),
                PackageManager.GET_META_DATA
            ).metaData?.let {
                hasMeta = it.getInt(metaDataName)
            }
            LogUtil.debug(TAG, "hasMetaData,packageName=$packageName,hasMeta=$hasMeta")
        } catch (e: Throwable) {
            LogUtil.d(TAG, "hasMetaData, failed: ${e.message}")
        }
        return hasMeta
    }

    @JvmStatic
    private fun saveLongSummary(
        context: Context,
        articleInfo: ArticleSummaryBean?,
        summaryText: String
    ) {
        // html_content is added only when the version check passes and rendering produced text;
        // otherwise the row carries plain content alone, exactly like the short path.
        val hasInsertApi = supportsInsertApi(context)
        val noteText = getNoteText(summaryText)
        try {
            val values = ContentValues()
            values.put("package_name", NOTE_PACKAGE_NAME)
            if (hasInsertApi && noteText.isNotEmpty()) {
                values.put("html_content", noteText)
            }
            values.put("content", summaryText)
            values.put("folder_guid", NOTE_FOLDER_GUID)
            // A null title is stored as a null value for the column.
            values.put("title", articleInfo?.articleTitle)
            LogUtil.i(TAG, "processForLong,articleUrl: ${articleInfo?.articleUrl}")
            // web_notes is attached only when the URL is non-empty; a missing title or icon
            // becomes an empty string in the JSON.
            if (articleInfo != null && !articleInfo.articleUrl.isNullOrEmpty()) {
                values.put(
                    "web_notes", JsonUtil.toJson(
                        NoteWebBean(
                            articleInfo.articleTitle ?: "",
                            articleInfo.articleUrl ?: "",
                            articleInfo.articleIcon ?: ""
                        )
                    )
                )
            }
            saveArticleSummary(context, values)
        } catch (e: Throwable) {
            // A failure while building the row is only logged, so no toast appears in that case.
            LogUtil.d(TAG, "processForLong,e=${e.message}")
        }
    }

    @JvmStatic
    private fun saveShortSummary(
        context: Context,
        articleInfo: ArticleSummaryBean?,
        summaryText: String
    ) {
        // Same row as the long path without html_content, so no provider version check is needed
        // here.
        try {
            val values = ContentValues()
            values.put("package_name", NOTE_PACKAGE_NAME)
            values.put("content", summaryText)
            values.put("folder_guid", NOTE_FOLDER_GUID)
            values.put("title", articleInfo?.articleTitle)
            LogUtil.i(TAG, "processForShort,articleUrl: ${articleInfo?.articleUrl}")
            if (articleInfo != null && !articleInfo.articleUrl.isNullOrEmpty()) {
                values.put(
                    "web_notes", JsonUtil.toJson(
                        NoteWebBean(
                            articleInfo.articleTitle ?: "",
                            articleInfo.articleUrl ?: "",
                            articleInfo.articleIcon ?: ""
                        )
                    )
                )
            }
            saveArticleSummary(context, values)
        } catch (e: Throwable) {
            LogUtil.d(TAG, "processForShort,e=${e.message}")
        }
    }

    @JvmStatic
    fun saveArticleSummary(context: Context, values: ContentValues) {
        // Returns right after starting the coroutine; the caller gets no result and learns the
        // outcome only through the toast.
        LogUtil.methodInfo(
            TAG, "saveArticleSummary",
            "values: ${LogFormatter.format(values.toString())}"
        )
        // The insert runs on the Default dispatcher in a new scope, so the calling thread is not
        // blocked by the provider call.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val result =
                    context.contentResolver?.insert(
                        Uri.parse("content://com.nearme.note/text_note"), values
                    )
                // Success needs the returned Uri to carry result=success as a query parameter; a
                // null Uri, including one caused by a null contentResolver, counts as failure.
                if (result?.getQueryParameter("result") == "success") {
                    // Toasts are shown on the main dispatcher because Toast needs a Looper thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, context.getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Throwable) {
                // Provider exceptions are caught inside the coroutine, so they end in a failure
                // toast instead of propagating.
                LogUtil.d(TAG, "saveArticleSummary failed: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, context.getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Parses the summary as markdown and renders it to HTML; returns "" on failure.
     */
    @JvmStatic
    private fun getNoteText(summaryText: String): String {
        // Any exception from the rendering chain yields an empty string, which saveLongSummary
        // treats as no HTML to send.
        return try {
            val packageName = pg.d_2.a().f()
            val markdownContent = tg.g_2.f().f().g(packageName.c(summaryText))
            markdownContent
        } catch (e: Throwable) {
            LogUtil.debug(TAG, "getNoteText,failed: ${e.message}")
            ""
        }
    }
}
