// Stand-in for the card ("wisdom") server, the questionnaire service and the app store's proxy: the tool card catalogue
// of each card group, the card order of a scene, the questionnaires of a module (those of a data file), the market
// page of an app (by its package name) and the online (NLP) cards of a text. The NLP answer is computed from the
// request's text: its words, and a card for each
// phone number, e-mail address and web address in it.
package stubs.cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLEncoder

object CardServer {
    private val gson = Gson()

    /** The tool cards of each card group: text tools, picture tools, the tools of a product text. */
    private val toolCards = mapOf(
        "/wisdom/v2/getToolCard" to listOf("search_intent", "segmentation_segment", "translation_translate", "read_aloud", "Article_Summary"),
        "/wisdom/v2/getPicCard" to listOf("ocr", "translateTextInImage", "buyItemInImage", "collection_collect"),
        "/wisdom/v2/getOtherTextCard" to listOf("bjg_coupon", "bjg_his_price", "bjg_low_price"),
    )

    private val url = Regex("""(?:https?://|www\.)[\w.~:/?#\[\]@!$&'()*+,;=%-]+""")
    private val email = Regex("""[\w.%+-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,}""")
    /** Digits (spaced or dashed) that neither continue a number nor start a date such as 2024-05-01. */
    private val phone = Regex("""(?<![\d+-])(?!\d{4}-\d{1,2}-\d{1,2})\+?\d[\d -]{5,}\d""")
    private val word = Regex("""[\p{IsHan}]|[\p{L}\p{Nd}]+""")

    fun register() {
        toolCards.forEach { (path, ids) ->
            LocalCloud.route(path) { ok(ids.mapIndexed { i, id -> mapOf("cardId" to id, "position" to (i + 1).toDouble()) }) }
        }
        LocalCloud.route("/wisdom/v2/sort") { req -> ok(sort(JsonParser.parseString(req.text).asJsonObject)) }
        LocalCloud.route("/wisdom/screen/v2/nlpCard") { req -> ok(nlp(JsonParser.parseString(req.text).asJsonObject)) }
        LocalCloud.route("/operate_service/") { req ->
            val body = JsonParser.parseString(req.text).asJsonObject
            val module = body.get("moduleId")?.asString.orEmpty()
            ok(mapOf("code" to 0, "moduleId" to module,
                "timestamp" to (req.headers["Ts"]?.toLongOrNull() ?: 0L), "serviceContentsInfos" to questionnaires(module)))
        }
        LocalCloud.route("/appStore/proxy") { req ->
            val app = JsonParser.parseString(req.text).asJsonObject.get("appName")?.asString.orEmpty()
            ok(mapOf("start" to 0, "end" to 1, "total" to 1, "itemList" to listOf(mapOf("key" to app,
                "detail" to mapOf("downloadAction" to mapOf("url" to "market://details?id=$app"))))))
        }
    }

    /** The questionnaires of the data file (resources stubs/cloud/questionnaires.tsv) published for [module]. */
    private fun questionnaires(module: String) =
        CardServer::class.java.getResourceAsStream("/stubs/cloud/questionnaires.tsv")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split('\t') }.filter { it[0] == module }
            .map { f ->
                val attributes = mapOf("linkUrl" to f[6], "masterTitle" to mapOf("zh-CN" to f[4]), "slaveTitle" to mapOf("zh-CN" to f[5]))
                val content = mapOf("antifatigueExposureMax" to f[3].toInt(), "picUrl" to f[7], "attributes" to gson.toJson(attributes))
                mapOf("serviceId" to f[1].toInt(), "version" to f[2].toInt(), "content" to gson.toJson(content))
            }

    private fun ok(data: Any) = LocalCloud.Response(gson.toJson(mapOf("code" to 200, "data" to data)))

    /** No order without a scene; else the scene's own cards first, then every tool card in catalogue order. */
    private fun sort(request: JsonObject): List<Map<String, Any>> {
        val scene = request.get("scene")?.asString.orEmpty()
        if (scene.isEmpty()) return emptyList()
        val all = toolCards.values.flatten()
        val ordered = all.filter { scene.contains(it, ignoreCase = true) } + all.filterNot { scene.contains(it, ignoreCase = true) }
        return ordered.mapIndexed { i, id -> mapOf("cardId" to id, "orderNumber" to (i + 1).toDouble()) }
    }

    private fun nlp(request: JsonObject): Map<String, Any> {
        val query = request.get("query")?.asString.orEmpty()
        val cards = mutableListOf<Map<String, Any>>()
        val terms = mutableListOf<Map<String, Any>>()
        val taken = mutableListOf<IntRange>()
        fun add(match: MatchResult, ner: String, cardId: String, title: String, subTitle: String, link: String) {
            if (taken.any { it.first <= match.range.last && match.range.first <= it.last }) return
            taken += match.range
            terms += mapOf("ner" to ner, "token" to match.value)
            // each card of the answer has its own id (the app keeps one card of each id)
            cards += customInfo("${cardId}_${cards.size + 1}", title, subTitle, h5Url = if (link.startsWith("http")) link else "", intent = link,
                rank = 0.1 * (cards.size + 1), ref = mapOf("ner" to ner, "text" to match.value))
        }
        url.findAll(query).forEach {
            val link = if (it.value.startsWith("www.")) "http://${it.value}" else it.value
            add(it, "URL", "web_url", it.value, "Open the web page", link)
        }
        email.findAll(query).forEach { add(it, "EMAIL", "email", it.value, "Write an e-mail", "mailto:${it.value}") }
        phone.findAll(query).forEach {
            val number = it.value.filter { c -> c.isDigit() || c == '+' }
            add(it, "PHONE", "phone_number", it.value.trim(), "Call this number", "tel:$number")
        }
        val words = word.findAll(query).map { it.value }.toList()
        val searchWords = words.filter { w -> w.length > 1 && taken.none { query.indexOf(w) in it } }.distinct().take(5)
        if (searchWords.isNotEmpty()) {
            cards += mapOf(
                "card_id" to "search_intent", "rank_score" to 0.1 * (cards.size + 1),
                "data" to mapOf("cluster" to searchWords.map { w ->
                    mapOf("title" to mapOf("content" to w), "urls" to listOf(mapOf("h5Url" to searchUrl(w))))
                })
            )
        }
        val result = mapOf("term_list" to terms, "custom_info_list" to cards, "divided_list" to words)
        return mapOf(
            "card_num" to cards.size, "error_code" to 0, "error_msg" to "", "language" to request.get("language")?.asString.orEmpty(),
            "log_id" to Integer.toHexString(query.hashCode()), "query" to query, "result_list" to listOf(result)
        )
    }

    private fun customInfo(cardId: String, title: String, subTitle: String, h5Url: String, intent: String, rank: Double, ref: Map<String, String>) =
        mapOf(
            "card_id" to cardId, "rank_score" to rank, "ref" to ref,
            "data" to mapOf(
                "title" to mapOf("content" to title),
                "subTitles" to listOf(mapOf("content" to subTitle)),
                "urls" to listOf(mapOf("h5Url" to h5Url, "intent" to intent)),
            )
        )

    private fun searchUrl(word: String) = "https://m.baidu.com/s?word=" + URLEncoder.encode(word, "UTF-8")
}
