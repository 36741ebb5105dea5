/*
 * Detects share tokens in text by running regex rules. The rules come from the online token
 * client's cached data, or from a bundled asset JSON when that yields nothing. Rules are loaded
 * lazily on the first detection and merged with the rules queued in init(). They are then sorted
 * so that platform type 2 is tried first, and they are published under a lock. Each detection pass
 * walks the rules, emits a TokenItem for the first matching pattern of each rule, and may widen
 * that item's full range to an enclosing web URL.
 */
package com.oplus.ointent.token

import android.content.Context
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.online.TokenClient
import detector.BaseDetector
import model.DetectInput
import model.DetectOutput
import model.DetectTextItem
import app.util2.Logger
import java.io.InputStreamReader
import java.util.Comparator
import java.util.regex.Pattern
import org.json.JSONArray
import url.WebUrlDetector

/**
 * 口令检测器
 */
class TokenDetector(context: Context) : BaseDetector(context, TAG) {
    /**
     * Stays null until loadTokens succeeds, and returns to null after release(); null means the
     * next detection attempts a fresh load.
     */
    private var tokenRules: ArrayList<TokenRule>? = null
    /**
     * Filled by init() and appended to whatever rule list loadTokens builds, so these rules apply
     * whichever source supplied the rest.
     */
    private val pendingRules = ArrayList<TokenRule>()
    private val lock = Object()
    private var tokenClient: TokenClient? = null
    /**
     * Built on first use and reused afterwards, with URL_RULE registered as its only added rule.
     */
    private val urlDetector by lazy {
        WebUrlDetector(context).apply {
            addRule(URL_RULE)
        }
    }

    init {
        try {
            // If this throws, tokenClient stays null, so loadTokens falls back to the asset file
            // and refreshTokens does nothing.
            tokenClient = TokenClient.getInstance(context)
        } catch (ex: Throwable) {
            Logger.error(TAG, "init OnlineClient err. ${ex.message}")
        }
    }

    private fun parseRules(rules: String): ArrayList<TokenRule>? {
        val jsonArray = JSONArray(rules)
        // An empty array returns null rather than an empty list, which loadTokens treats the same
        // as a failed source.
        return if (jsonArray.length() > 0) {
            ArrayList<TokenRule>().apply {
                for (i in 0 until jsonArray.length()) {
                    val rule = jsonArray.getJSONObject(i)
                    val array = rule.optJSONArray("pwdRules")
                    val pwdRules = ArrayList<String>()
                    if (array != null && array.length() > 0) {
                        for (j in 0 until array.length()) {
                            // Null entries are skipped, so a rule can end up with an empty
                            // pwdRules list; process then matches nothing for it.
                            val value = array.optString(j, null)
                            value?.apply {
                                pwdRules.add(this)
                            }
                        }
                    }
                    add(
                        TokenRule(
                            pwdRules = pwdRules,
                            platformType = rule.optInt("platformType"),
                            supplier = rule.optString("supplier")
                        )
                    )
                }
            }
        } else null
    }

    /**
     * Runs URL detection over the whole text and returns the first WEB_URL item in which the token
     * pattern can also be found. Returns null when no URL qualifies.
     */
    private fun processUrl(text: String, pattern: Pattern): DetectTextItem? {
        val input = DetectInput(URL_INTENT_ID, text)
        val output = DetectOutput(URL_INTENT_ID)
        urlDetector.detectAll(input, output)
        output.items()?.forEach {
            if (it.intentType == IntentType.WEB_URL) {
                val textItem = it as DetectTextItem
                val matcher = pattern.matcher(textItem.text)
                if (matcher.find()) {
                    return textItem.also { item ->
                        Logger.debug(TAG, "processUrl find url from token: ${item.text}")
                    }
                }
            }
        }
        return null
    }

    private fun readJsonText() : String? {
        return try {
            Logger.debug(TAG, "readJsonText")
            // Both streams are closed by use even when reading fails; any exception is logged and
            // turned into null.
            context.assets.open(JSON_NAME).use { input ->
                InputStreamReader(input).use {
                    it.readText()
                }
            }
        } catch (exception : Exception) {
            Logger.error(TAG, "readJsonText failed! $exception")
            null
        }
    }

    private fun loadTokens() {
        // This early return makes loading happen once per publish; a later call after release()
        // loads again.
        if (tokenRules != null) return
        val jsonText = try {
            (tokenClient?.read()?.takeIf { !it.isNullOrEmpty() }?.let {
                parseRules(it)
            })
        } catch (ex: Throwable) {
            Logger.error(TAG, "readTokens by cache err. $ex")
            null
        }
        var rules: ArrayList<TokenRule>? = jsonText
        try {
            if (rules.isNullOrEmpty()) {
                rules = readJsonText()?.takeIf { it.isNotEmpty() }?.let {
                        parseRules(it)
                }
            }
        } catch (exception: Exception) {
            Logger.error(TAG, "readFromLocal failed. $exception")
        }
        // 规则获取失败，不进行加载
        if (rules.isNullOrEmpty()) return

        // 发布规则
        synchronized(lock) {
            Logger.info(TAG, "readTokens from local success")
            // Queued rules are added after the loaded ones, and sortTokens then moves any platform
            // type 2 rules to the front.
            rules.addAll(pendingRules)
            tokenRules = rules
            sortTokens()
        }
    }

    private fun sortTokens() {
        // The list sort is stable, so rules compare only on whether their type is 2. For example,
        // types [1, 2, 0, 2] become [2, 2, 1, 0].
        tokenRules?.sortWith(
            Comparator.comparing<TokenRule, Int?>(TokenRule::platformType, PlatformTypeComparator()))
    }

    private fun refreshTokens() {
        // Called on every detection pass with an empty callback, so whatever the client fetches is
        // not applied here; loadTokens only reads the client again after tokenRules is null.
        tokenClient?.updateTokenDiscrete(object: TokenClient.OnlineCallback{})
    }

    private fun process(input: DetectInput, output: DetectOutput, scanAll: Boolean) {
        if (checkSkip(input, output)) return
        // A caller can turn off token detection through the disabledTypes option while the
        // detector itself stays enabled.
        if (input.options.disabledTypes?.contains(IntentType.TOKEN) == true) {
            Logger.warn(TAG, "process skip [${IntentType.TOKEN}] for disable.")
            return
        }

        var text = input.text
        Logger.debug(TAG, "process [intentId = ${input.intentId}] start.")
        val startTime = System.currentTimeMillis()

        // 加载规则
        loadTokens()
        // 尝试刷新规则
        refreshTokens()

        synchronized(lock) {
            // Holding the lock for the whole scan keeps release() from clearing the list
            // mid-iteration.
            tokenRules?.forEach { rule ->
                rule.pwdRules?.let { patterns ->
                    for (pattern in patterns) {
                        if (pattern.isNotEmpty()) {
                            try {
                                // Patterns are compiled on every pass; one invalid pattern is
                                // logged and skipped without stopping the other patterns.
                                val compiler = Pattern.compile(pattern)
                                val matcher = compiler.matcher(text)
                                if (matcher.find()) {
                                    val group = matcher.group()
                                    val startIndex = matcher.start()
                                    // The end index is inclusive, one less than Matcher.end().
                                    val endIndex = matcher.end() - 1
                                    // 口令接近整段文本时，尝试按网址确定范围
                                    val urlItem = if (text.length - group.length <= 4){
                                        processUrl(text, compiler)
                                    } else {
                                        null
                                    }
                                    val item = TokenItem().also {
                                        // When a URL is found, the full range takes the URL's
                                        // bounds while startIndex and endIndex keep the token's
                                        // own bounds.
                                        it.fullStartIndex = if (urlItem != null) {
                                            urlItem.startIndex
                                        } else {
                                            startIndex
                                        }
                                        it.fullEndIndex = if (urlItem != null){
                                            urlItem.endIndex
                                        } else {
                                            endIndex
                                        }
                                        it.text = group
                                        it.platformType = rule.platformType
                                        it.supplier = rule.supplier
                                        it.startIndex = startIndex
                                        it.endIndex = endIndex
                                    }
                                    output.addItem(item, scanAll)
                                    Logger.debug(
                                        TAG,"match rule --> $pattern , platformType:${item.platformType}, supplier:${item.supplier}"
                                    )
                                    // Only the first matching pattern of a rule produces an item,
                                    // so each rule adds at most one item per pass.
                                    break
                                }
                            } catch (ex: Exception) {
                                Logger.error(TAG, "process parse failed for $pattern. $ex")
                            }
                        }
                    }
                }
            }
        }

        val endTime = System.currentTimeMillis()
        output.recordDetector(name, 0)
        output.recordCost(IntentType.TOKEN, endTime - startTime)
        Logger.debug(TAG, "process [intentId = ${input.intentId}] end. cost [${endTime - startTime}].")
    }

    override fun detectAll(input: DetectInput, output: DetectOutput) {
        // Token matching runs before the base detection; scanAll tells the output whether this is
        // a detect-all pass.
        this.process(input, output, true)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: DetectInput, output: DetectOutput) {
        this.process(input, output, false)
        super.detectOnce(input, output)
    }

    override fun init() {
        super.init()
        // Each init() call adds these two patterns to the queue under platform type 1, and they
        // are merged into the rule list on the next load.
        pendingRules.add(
            TokenRule(
                arrayListOf(
                    "^\\d{2}\\s+[A-Z]{2}\\d+\\s+\\d:/[^\\s]+",
                    "^\\d+[^\\s]+元\\s?【[^\\s]+】\\s?[^\\s]+￥\\s?\\w+\\s?￥\\s?/\\s?\\w+\\s?/\\s?[^\\s]+"
                ),
                1,
                "BIJIAGOU")
        )
    }

    override fun release() {
        // Only the published list is cleared; pendingRules and the URL detector are kept.
        synchronized(lock) {
            tokenRules = null
        }
    }

    class PlatformTypeComparator : Comparator<Int?> {
        override fun compare(p0: Int?, p1: Int?): Int {
            // Type-2 rules sort ahead of the rest; all other values compare equal, so the
            // ordering is symmetric and otherwise keeps the original order.
            val r0 = if (p0 == 2) 0 else 1 // 平台类型为 2 的规则优先匹配
            val r1 = if (p1 == 2) 0 else 1
            return r0.compareTo(r1)
        }
    }

    companion object {
        const val TAG = "TokenDetector"
        const val URL_INTENT_ID = "token_url_id"
        /**
         * Matches an optional scheme, followed by one to four dot-terminated labels, a listed or
         * short lowercase top-level domain, and optional path segments and query pairs.
         */
        const val URL_RULE =
            "((https?|ftp|rtspu?|news|file):(//|///|////))?([a-zA-Z0-9-]{1,30}\\.){1,4}(com|cn|top|net|wang|xin|shop|beer|art|luxe|ltd|co|cc|club|vip|fun|online|tech|store|red|pro|kim|ink|group|work|ren|link|biz|mobi|site|org|gov.cn|name|info|tv|chat|zone|company|live|wiki|edu|edu.cn|fit|中文网|me|([a-z]{1,10}))(/[_a-zA-Z0-9-#.]+)*((/{1,2})|(\\?(\\w+=([_a-zA-Z0-9-.#% ]+)?&?)+)*)"
        //json文件名
        const val JSON_NAME = "ointent_token.json"
    }
}
