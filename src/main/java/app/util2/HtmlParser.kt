/*
 * Fetches a web page and extracts its title and visible text, delivering both through a (title,
 * text) callback. fetchTopArticle gets an article URL from ArticleUrlDataSource and passes it to
 * parseWebUrl. From there parseUrl and fetchUrl download the HTML, parseHtml builds a Jsoup
 * Document, and parseDocument gathers text breadth-first with collectText. When that finds no
 * text, parseWxDocument retries using the rich_media_* class names of WeChat article pages and
 * prefixes the account and author. An empty URL, an empty response or a page with no div ends in
 * callback("", "").
 */
package app.util2

import app.util2.Logger as LogUtil
import android.annotation.SuppressLint
import app.datasource.ArticleUrlDataSource
import app.util.base64EncodeTwice
import java.util.LinkedList
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

object HtmlParser {
    /**
     * 优先返回 头条文章url 的网页内容
     */
    @SuppressLint("CheckResult")
    fun fetchTopArticle(callback: (String?, String?) -> Unit) {
        // The error handler is an empty lambda, so when the data source fails the callback is
        // never invoked.
        ArticleUrlDataSource().getObservable(null)
            .subscribe({
                LogUtil.debug("ParseHtmlHelper", "findTopPageArticleWebUrl: $it")
                parseWebUrl(it.url, callback)
            }, { })
    }

    /**
     * 请求socket获取网页HTML
     */
    private fun fetchUrl(url: String, callback: (String?) -> Unit) {
        val request = Request.Builder().url(url).build()
        // execute() blocks, so the request runs on the calling thread and the callback runs before
        // fetchUrl returns; a null body is passed on as null, and exceptions from execute reach
        // the caller.
        OkHttpClient().newCall(request).execute().body.also {
            callback.invoke(it?.string())
        }
    }

    /**
     * 解析HTML Document
     * @param document Document 类型的HTML
     * @param callback 返回解析结果：网页标题，网页主要文本内容 返回的HTML
     */
    private fun parseDocument(
        document: Document,
        callback: (String?, String?) -> Unit
    ) {
        val title = document.title()
        //获取正文HTML文本
        val builder = StringBuilder()
        // collectText drains this queue completely, so it is empty again when the call returns.
        val queue = LinkedList<Element?>()
        collectText(builder, document.body(), queue)

        // The double Base64 forms are used only for the log line; the callback receives the plain
        // title and text.
        val bTitle = title?.let { it.base64EncodeTwice() }
        val bTextStr = builder.toString().let { it.base64EncodeTwice() }
        LogUtil.debug("ParseHtmlHelper", "parseWXHtmlCompat, title：$bTitle content:$bTextStr")

        // An empty result means the body had no text at all, and only then is the WeChat-specific
        // parser tried.
        if (builder.toString().isEmpty()) {
            parseWxDocument(document, callback)
        } else {
            callback.invoke(title ?: "", builder.toString())
        }
    }

    // 广度优先遍历节点，收集尚未出现在builder中的文本
    private fun collectText(
        builder: StringBuilder,
        element: Element,
        queue: LinkedList<Element?>,
    ) {
        // The root is always enqueued; only its children are filtered.
        queue.add(element)
        while (!queue.isEmpty()) {
            val first = queue.removeFirst()
            if (!first?.text().isNullOrEmpty()) {
                builder.append(first!!.text())
                builder.append("\n")
            }
            if (first?.children().isNullOrEmpty().not()) {
                val list = first!!.children()
                for (vElem in list) {
                    val text = vElem.text()
                    // text() already contains the text of every descendant, so a child is usually
                    // a substring of what its parent just appended and is skipped. For example, a
                    // body reading "A B" with children <p>A</p> and <p>B</p> yields only "A B\n".
                    // A child with empty text is skipped too, because every string contains the
                    // empty string.
                    if (!builder.contains(text)) {
                        queue.add(vElem)
                    }
                }
            }
        }
    }

    /**
     * 把html字符串变成 Document对象，然后调用 parseDocument 方法
     * @param html HTML字符串
     */
    fun parseHtml(html: String, callback: (String?, String?) -> Unit) {
        // Jsoup builds a full document with head and body even from fragmentary or malformed HTML.
        val document = Jsoup.parse(html)
        parseDocument(document, callback)
    }

    /**
     * 解析url，获取html代码
     * @param url 指定的url地址
     */
    fun parseUrl(url: String, callback: (String?, String?) -> Unit) {
        fetchUrl(url) {
            // A null or empty response body is reported as an empty title and an empty text.
            if (it.isNullOrEmpty()) {
                callback.invoke("", "")
            } else {
                parseHtml(it, callback)
            }
        }
    }

    /**
     * 从网页地址http+https获取并解析网页内容
     * 1、使用jsoup解析
     * 2、如果获取到所需内容，直接返回标题+正文文本
     * 3、如果jsoup没有解析到正文内容，则调用parseWxDocument
     */
    fun parseWebUrl(webUrl: String?, callback: (String?, String?) -> Unit) {
        if (webUrl.isNullOrEmpty()) {
            // The callback runs before the log line is written.
            callback("", "")
            LogUtil.debug("ParseHtmlHelper", "parseWebUrlContent url :$webUrl")
        } else {
            parseUrl(webUrl, callback)
        }
    }

    /**
     * 在jsoup进行网页解析后，仍然获取不到内容，尝试一下方式
     * 自行解析微信公众号文章，获取文章标题、文章作者、公众号名称、文章内容
     */
    fun parseWxDocument(document: Document, callback: (String?, String?) -> Unit) {
        // Only the first div in the document is searched, so every lookup below is limited to that
        // div and its descendants.
        val contentDiv = document.select("div").first()
        LogUtil.debug("ParseHtmlHelper", "document:$document")
        if (contentDiv == null) {
            callback("", "")
        } else {
            //解析后文本
            val contentBld = StringBuilder()
            val queue = LinkedList<Element?>()
            // 识别文章标题
            val title = contentDiv.getElementsByTag("h1").first()?.getElementsByClass("rich_media_title")?.first()?.text()
            // 文章所属公众号
            val account = contentDiv.getElementsByClass("rich_media_meta_list").first()?.getElementsByTag("span")?.first()?.text()
            // 文章作者，属于文章自己设置的，不是所属公众号
            val author =
                contentDiv.getElementsByClass("rich_media_meta_list").first()?.getElementsByClass("profile_inner")?.first()
                    ?.getElementsByTag("strong")?.first()?.text()
            // 当account属性存在时，才有拼接account
            if (!account.isNullOrEmpty()) {
                contentBld.append(account)
                contentBld.append(" ")
            }
            // String interpolation writes a missing author as the literal text null, always
            // followed by a newline.
            contentBld.append("$author" + "\n")
            // 解析 original_area_primary 节点内容
            contentDiv.getElementsByClass("original_area_primary").last()
                ?.let { collectText(contentBld, it, queue) }

            // 正文解析部分
            // 识别正文节点数据
            contentDiv.getElementsByClass("rich_media_content").first()?.let { collectText(contentBld, it, queue) }

            val bTitle = title?.let { it.base64EncodeTwice() }
            val bTextStr = contentBld.toString().let { it.base64EncodeTwice() }
            LogUtil.debug("ParseHtmlHelper", "parseWxHtml, title：$bTitle content:$bTextStr")

            // A missing title becomes an empty string; the text always begins with at least the
            // author line.
            callback(title ?: "", contentBld.toString())
        }
    }
}
