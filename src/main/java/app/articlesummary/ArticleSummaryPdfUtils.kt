/*
 * Turns an article summary into a one-page PDF, saves it under the public Documents folder and
 * opens it in a viewer. drawViewAsPdf adds a source line to the summary markdown and renders it
 * into the given TextView. It then posts drawLayoutToPage, so the returned PdfDocument gets its
 * page only after that posted task runs. savePdfToFile builds a name with getFileName and creates
 * the target file, creating the folder through MediaStore when needed. It then writes and closes
 * the document and asks the media scanner to index the file. The scan callback opens the file in a
 * fixed reader package if it is installed, otherwise in any app that views PDFs.
 */
package app.articlesummary

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.pdf.PdfDocument
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.widget.TextView
import app.util.base64EncodeTwice
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.ui.custom.ArticleSummaryPreference
import com.coloros.sylabex.ui.summary.animator.SummaryMarkdownPlugin
import com.coloros.sylabex.util.ResourceUtil
import io.noties.markwon.Markwon
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

object ArticleSummaryPdfUtils {

    /**
     * Returns null when the view, the summary text or the bean is missing. Otherwise it returns a
     * new PdfDocument whose single page is added later on the view's message queue, so the posted
     * task must run before the document is written out.
     */
    fun drawViewAsPdf(
        pdfTextView: TextView?,
        context: Context,
        articleSummaryBean: ArticleSummaryBean?,
        preference: ArticleSummaryPreference?
    ): PdfDocument? {
        val originText = preference?.summaryText?.originText
        if (pdfTextView == null) {
            Logger.debug(TAG, "drawViewAsPdf, pdfTextView is null")
            return null
        } else if (originText.isNullOrEmpty()) {
            Logger.debug(TAG, "drawViewAsPdf, originText is null")
            return null
        } else if (articleSummaryBean == null) {
            Logger.debug(TAG, "drawViewAsPdf, articleSummaryBean is null")
            return null
        }
        // INVISIBLE rather than GONE keeps the view in layout, so it still gets a width for the
        // StaticLayout; drawLayoutToPage sets it GONE once the page is drawn.
        pdfTextView.visibility = View.INVISIBLE
        val resultText = updateTextEnd(context, articleSummaryBean, originText)
        try {
            // A markdown rendering failure is only logged; the page is then drawn from whatever
            // text the view already holds.
            Markwon.builder(context.applicationContext).usePlugin(SummaryMarkdownPlugin()).build()
                .setMarkdown(pdfTextView, resultText)
        } catch (e: Throwable) {
            Logger.debug(TAG, "drawViewAsPdf,e=" + e.message)
        }
        val pdfDocument = PdfDocument()
        // Drawing is deferred with post so it runs on the UI thread after the text change, when
        // the view's width and styled text are in place.
        pdfTextView.post { drawLayoutToPage(pdfTextView, resultText, pdfDocument) }
        return pdfDocument
    }

    /**
     * Lays the view's styled text out at the view's width and sizes one page to that layout plus
     * the side and top dimensions. For example, a 1000 x 2400 layout with a side dimension of 40
     * and a top margin of 60 gives a 1040 x 2460 page, since toInt truncates the dimensions.
     */
    private fun drawLayoutToPage(
        pdfTextView: TextView,
        resultText: String,
        pdfDocument: PdfDocument
    ) {
        val viewLeftRight = ResourceUtil.getDimension(R.dimen.pdf_item_left_right)
        val viewContentMarginTop = ResourceUtil.getDimension(R.dimen.pdf_content_margin_top)
        val viewContentOffsetTop = ResourceUtil.getDimension(2131166733)
        // A spacing multiplier of 1.0, extra spacing of 0 and includePad false leave line spacing
        // unchanged and add no padding, so the height is just the sum of the line heights.
        val staticLayout = StaticLayout(
            pdfTextView.text, pdfTextView.paint, pdfTextView.width,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
        )
        val viewWidth = staticLayout.width + viewLeftRight.toInt()
        val viewHeight =
            staticLayout.height + viewContentMarginTop.toInt()
        Logger.info(
            TAG, "drawViewAsPdf,resultText=" + resultText.base64EncodeTwice()
                    + ",viewWidth=" + viewWidth + ",vieHeight=" + viewHeight
        )
        val pageInfo = PdfDocument.PageInfo.Builder(viewWidth, viewHeight, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val pdfViewText = pdfTextView.text.toString()
        Logger.info(
            TAG, "drawViewAsPdf,pdfViewText=" + pdfViewText.base64EncodeTwice()
        )
        val canvas = page.canvas
        canvas.translate(viewContentMarginTop, viewContentOffsetTop)
        staticLayout.draw(canvas)
        // finishPage closes the page so the document can be written; PdfDocument.writeTo cannot
        // run while a page is still open.
        pdfDocument.finishPage(page)
        pdfTextView.visibility = View.GONE
    }

    /**
     * Uses the title when it is non-empty, otherwise the first line of contet, and adds the
     * current time as a 19-character yyyy-MM-dd HH-mm-ss stamp before passing the result through
     * NlpResultHolder.toFileName.
     */
    fun getFileName(contet: String, articleTitle: String?): String {
        val sf = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
        val fileDate = sf.format(Date())
        val fileName: String = articleTitle?.takeIf { string -> string.isNotEmpty() }?.let { title ->
            if (title.length + fileDate.length > 50) {
                title.substring(0, 50 - fileDate.length) + " " + fileDate
            } else {
                title + fileDate
            }
        } ?: run {
            // Only trailing empty pieces are dropped, so empty or all-blank text gives an empty
            // first line and a name that is just the stamp. Text that starts with a newline also
            // yields an empty first line.
            val firstLine =
                (contet.split("\n".toRegex()).dropLastWhile { str -> str.isEmpty() }.toTypedArray()).takeIf { strings -> strings.isNotEmpty() }
                    ?.get(0) ?: ""
            // The first line is kept to at most 10 characters before the stamp.
            if (firstLine.length > 10) {
                firstLine.substring(0, 10) + fileDate
            } else {
                firstLine + fileDate
            }
        }
        val fileNameResult: String = NlpResultHolder.toFileName(fileName)
        Logger.info(
            TAG, "geFileName,result=" + fileNameResult.base64EncodeTwice()
                    + ",title=" + fileName.base64EncodeTwice()
        )
        return fileNameResult
    }

    /**
     * Resolves Documents/<app name>/<save dir title> on external storage, creates the folder
     * through MediaStore when it is absent, then creates <fileName>.pdf inside it. Returns null if
     * folder creation fails or anything throws.
     */
    private fun getPdfFile(context: Context, fileName: String): File? {
        try {
            val pdfRootDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            )
            val pdfSaveFolder = context.getString(R.string.app_name) +
                    "/" +
                    context.getString(R.string.capture_pages_save_dir_title)
            val targetFolder =
                File(pdfRootDir?.path, pdfSaveFolder)
            if (!targetFolder.exists() || !targetFolder.isDirectory) {
                val isCreateFolder = createFolder(context, pdfSaveFolder)
                if (!isCreateFolder) {
                    Logger.debug(TAG, "getPdfFile, isCreateFolder is false")
                    return null
                }
            }
            val pdfFile = File(targetFolder, "$fileName.pdf")
            // The result of createNewFile is not checked, so an existing file with the same name
            // is reused and later overwritten by FileOutputStream.
            pdfFile.createNewFile()
            Logger.debug(
                TAG,
                "getPdfFile,create pdf success,fileName=" + fileName.base64EncodeTwice()
            )
            return pdfFile
        } catch (e: Throwable) {
            Logger.error(TAG, "getPdfFile, create pdfFile error", e)
        }
        return null
    }

    /**
     * Inserts a directory entry under Documents/<folderName> into MediaStore. Success means only
     * that a Uri came back, and any exception counts as failure.
     */
    private fun createFolder(context: Context, folderName: String): Boolean {
        var uri: Uri? = null
        try {
            // 创建ContentValues对象，设置文件夹的路径和名称
            val contentValues = ContentValues()
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOCUMENTS + "/" + folderName
            )
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, folderName)
            contentValues.put(
                MediaStore.MediaColumns.MIME_TYPE,
                "application/x-directory"
            )

            // 通过ContentResolver将文件夹插入MediaStore
            uri = context.contentResolver.insert(
                MediaStore.Files.getContentUri("external"),
                contentValues
            )
        } catch (e: Throwable) {
            Logger.debug(TAG, "createFolder,e=" + e.message)
        }
        if (uri != null) {
            Logger.info(TAG, "createFolder,uri= $uri")
            return true
        }
        Logger.info(TAG, "createFolder,failer")
        return false
    }

    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Any throw, including an unknown package, is reported as not installed.
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Throwable) {
            Logger.warn(TAG, "isPackageInstalled,NameNotFoundException", e)
            false
        }
    }

    /**
     * Returns without doing anything when the context, the document or the summary text is
     * missing. The document is closed before the scan starts on success, and also when a step
     * throws.
     */
    fun savePdfToFile(
        context: Context?,
        pdfDocument: PdfDocument?,
        preference: ArticleSummaryPreference?,
        articleSummaryBean: ArticleSummaryBean?
    ) {
        if (context == null) {
            Logger.debug(TAG, "savePdfToFile, context is null")
            return
        } else if (pdfDocument == null) {
            Logger.debug(TAG, "savePdfToFile, pdfDocument is null")
            return
        } else if (preference?.summaryText == null) {
            Logger.debug(TAG, "savePdfToFile, fadeIntexView is null")
            return
        }

        val fileNameResult = getFileName(
            preference.summaryText?.getText()
                .toString(), articleSummaryBean?.articleTitle
        )
        Logger.info(TAG, "savePdfToFile, fileName=" + fileNameResult.base64EncodeTwice())
        try {
            val pdfFile = getPdfFile(context, fileNameResult)
            if (pdfFile == null) {
                Logger.debug(TAG, "savePdfToFile, pdfFile create null")
                return
            } else {
                // use closes the stream even when writeTo throws; the outer catch then closes the
                // document.
                FileOutputStream(pdfFile).use { fileOutputStream ->
                    pdfDocument.writeTo(fileOutputStream)
                }
                val filePath = pdfFile.absolutePath
                Logger.info(
                    TAG, "savePdfToFile, pdf save success,pdfFile="
                            + filePath.base64EncodeTwice()
                )
                pdfDocument.close()
                startDocumentReader(context, pdfFile.absolutePath)
            }
        } catch (e: Throwable) {
            pdfDocument.close()
            Logger.error(TAG, "savePdfToFile, error", e)
        }
    }

    /**
     * The file is indexed first so the scan callback receives a content Uri, and the viewer is
     * launched from that callback rather than here.
     */
    private fun startDocumentReader(context: Context, filePath: String?) {
        Logger.info(TAG, "startDocumentReader")
        try {
            MediaScannerConnection.scanFile(
                context, arrayOf(filePath), null
            ) { path, uri -> onDocumentScanned(context, path, uri) }
        } catch (e: Throwable) {
            Logger.error(TAG, "startDocumentReader, error", e)
        }
    }

    /**
     * Prefers the fixed reader package when it is present and otherwise lets the system pick any
     * PDF viewer.
     */
    private fun onDocumentScanned(context: Context, path: String?, uri: Uri) {
        if (isPackageInstalled(context, "andes.oplus.documentsreader")) {
            startDocumentReaderByOppo(context, uri)
        } else {
            startDocumentReaderByOthers(context, uri)
        }
    }

    /**
     * setPackage restricts the intent to the fixed reader package, and the read grant lets that
     * app open the content Uri. Assigning flags replaces any earlier flags before SINGLE_TOP is
     * added, and launch failures are only logged.
     */
    private fun startDocumentReaderByOppo(context: Context, uri: Uri) {
        val intent = Intent()
        intent.setDataAndType(uri, "application/pdf")
        intent.action = Intent.ACTION_VIEW
        intent.setPackage("andes.oplus.documentsreader")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val uriString = uri.toString()
        Logger.info(
            TAG, "startDocumentReaderByOppo, fileUri=" + uriString.base64EncodeTwice()
        )
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            Logger.debug(TAG, "startDocumentReaderByOppo, error=$e")
        }
    }

    /**
     * Builds the same intent without a package, so the system resolves the viewer. If none is
     * installed, startActivity throws and the error is only logged.
     */
    private fun startDocumentReaderByOthers(context: Context, uri: Uri) {
        Logger.info(TAG, "startDocumentReaderByOthers, fileUri=$uri")
        val intent = Intent()
        intent.setDataAndType(uri, "application/pdf")
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            Logger.info(TAG, "startDocumentReaderByOthers, error=$e")
        }
    }

    /**
     * Adds a source line after a blank line. With a title, it adds the browser-read string, the
     * title in 《》 and either <url> or the no-url string; with only a url, it adds the
     * web-page-read string and <url>; with neither, originText comes back unchanged. For example,
     * title A and url u add "\n\n<browser read> 《A》, <u>", and markdown treats <u> as an autolink.
     */
    private fun updateTextEnd(
        context: Context, articleSummaryBean: ArticleSummaryBean, originText: String
    ): String {
        val url = articleSummaryBean.articleUrl
        val title = articleSummaryBean.articleTitle
        Logger.info(TAG, "updateTextEnd,url= $url")
        Logger.info(TAG, "updateTextEnd,,title=" + title?.base64EncodeTwice())
        val titleBookBorder = "《" + (articleSummaryBean.articleTitle + "》, ")
        val webUrl = "<$url>"
        var resultText = originText
        if (!title.isNullOrEmpty() || !url.isNullOrEmpty()) {
            if (!title.isNullOrEmpty()) {
                if (!url.isNullOrEmpty()) {
                    resultText += ("\n\n" + context.getString(R.string.article_summary_browser_read)
                            + " " + titleBookBorder + webUrl)
                } else {
                    resultText += ("\n\n" + context.getString(R.string.article_summary_browser_read)
                            + " " + titleBookBorder + context.getString(R.string.article_summary_nocat_cycle))
                }
            } else {
                resultText += ("\n\n" + context.getString(R.string.article_summary_web_page_read)
                        + ", " + webUrl)
            }
        }
        Logger.info(
            TAG, "updateTextEnd,formattedText= " + resultText.base64EncodeTwice()
        )
        return resultText
    }

    private const val TAG: String = "ArticleSummaryPDFSaveUtils"
}
