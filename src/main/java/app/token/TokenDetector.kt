/*
 * Finds token passwords in text with regex rules and adds one TokenIntent for each rule that
 * matches. Rules are loaded on first use: from the JSON the TokenClient returns, or else from the
 * bundled asset file. The built-in rules from init() are then appended, and the list is sorted so
 * platform type 2 comes first. Each detectAll or detectOnce call runs process(), which loads rules
 * if needed, asks the client to update, and then tries every rule against the text under the
 * shared lock. When a match covers nearly the whole text, a URL detector may supply a separate
 * link range.
 */
package app.token

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.intent.TextIntent
import web.detect.WebUrlDetector as UrlDetector
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.online.TokenClient
import org.json.JSONArray
import org.json.JSONException
import java.io.InputStreamReader
import java.util.Comparator
import java.util.regex.Pattern

/**
 * @description: 口令识别接口实现类
 */
class TokenDetector(context: Context) : BaseDetector(context, "TokenDetector") {

    /**
     * Null until a load succeeds and again after release(), which makes the next loadTokens() read
     * the sources again; it is assigned and iterated under lock.
     */
    private var cachedRules: ArrayList<RuleVO>? = null
    /**
     * Filled by init() and only appended to a loaded list, so these rules are never used on their
     * own.
     */
    private val builtInRules = ArrayList<RuleVO>()

    /**
     * Guards cachedRules between loading, release() and the matching loop in process().
     */
    private val lock = Any()
    private var tokenClient: TokenClient? = null

    /**
     * Built on first use by processUrl(); the pattern limits what counts as a URL inside a token
     * text.
     */
    private val detector: UrlDetector by lazy {
        val processor = UrlDetector(context)
        processor.setUrlPattern("((https?|ftp|rtspu?|news|file):(//|///|////))?([a-zA-Z0-9-]{1,30}\\.){1,4}(com|cn|top|net|wang|xin|shop|beer|art|luxe|ltd|co|cc|club|vip|fun|online|tech|store|red|pro|kim|ink|group|work|ren|link|biz|mobi|site|org|gov.cn|name|info|tv|chat|zone|company|live|wiki|edu|edu.cn|fit|\u4e2d\u6587\u7f51|me|([a-z]{1,10}))(/[_a-zA-Z0-9-#.]+)*((/{1,2})|(\\?(\\w+=([_a-zA-Z0-9-.#% ]+)?&?)+)*)")
        processor
    }

    init {
        try {
            tokenClient = TokenClient.getInstance(context)
        } catch (t: Throwable) {
            // Any Throwable is logged and not rethrown, so construction still succeeds with
            // tokenClient left null; every later use goes through ?., so the asset file becomes
            // the only source and updates are skipped.
            TagLog.logError("TokenDetector", "init OnlineClient err. " + t.message)
        }
    }

    companion object {
        private const val TAG = "TokenDetector"
    }

    /**
     * Expects a JSON array of objects with optional pwdRules (a string array), platformType and
     * supplier; a missing platformType becomes 0 and a missing supplier an empty string. An empty
     * array returns null so callers treat it as no data, and a malformed element throws
     * JSONException to the caller.
     */
    @Throws(JSONException::class)
    private fun parseRules(ruleStr: String): ArrayList<RuleVO>? {
        val rules = JSONArray(ruleStr)
        if (rules.length() > 0) {
            val list = ArrayList<RuleVO>()
            for (i in 0 until rules.length()) {
                val tokenRuleStr = rules.getJSONObject(i)
                val pwdRuleArray = tokenRuleStr.optJSONArray("pwdRules")
                val pwdRules = ArrayList<String>()
                if (pwdRuleArray != null && pwdRuleArray.length() > 0) {
                    for (j in 0 until pwdRuleArray.length()) {
                        // Entries with no string value fall back to null and are skipped.
                        val rule = pwdRuleArray.optString(j, null)
                        if (rule != null) {
                            pwdRules.add(rule)
                        }
                    }
                }
                val platformType = tokenRuleStr.optInt("platformType")
                val supplier = tokenRuleStr.optString("supplier")
                list.add(RuleVO(pwdRules, platformType, supplier!!))
            }
            return list
        }
        return null
    }

    /**
     * Runs the URL detector over the whole text and returns the first WEB_URL intent whose own
     * text also matches the token pattern, so the link range only ever comes from a URL that
     * carries the token; returns null when no URL qualifies.
     */
    private fun processUrl(text: String, tokenPwd: Pattern): TextIntent? {
        val input = IntentInput("token_url_id", text)
        val urlOutput = IntentOutput("token_url_id")
        detector.detectAll(input, urlOutput)
        val intents = urlOutput.intents
        if (intents != null) {
            for (intent in intents) {
                if (intent.intentType == IntentType.WEB_URL) {
                    val textIntent = intent as TextIntent
                    if (tokenPwd.matcher(textIntent.text).find()) {
                        TagLog.logDebug(TAG, "processUrl find url from token: " + textIntent.text)
                        return textIntent
                    }
                }
            }
        }
        return null
    }

    /**
     * Any failure, a missing asset included, is logged and gives null; the reader uses the
     * platform default charset.
     */
    private fun readJsonText(): String? {
        try {
            TagLog.logDebug(TAG, "readJsonText")
            context.assets.open("ointent_token.json").use { inputStream ->
                return InputStreamReader(inputStream).use { reader -> reader.readText() }
            }
        } catch (e: Exception) {
            TagLog.logError(TAG, "readJsonText failed! $e")
        }
        return null
    }

    // 本地加载
    private fun loadTokens() {
        // After one successful load this returns at once until release() clears the cache.
        if (cachedRules != null) {
            return
        }
        var list: ArrayList<RuleVO>? = null
        try {
            val json = tokenClient?.read()
            if (json != null && json.isNotEmpty()) {
                list = parseRules(json)
            }
        } catch (t: Throwable) {
            TagLog.logError(TAG, "readTokens by cache err. " + t)
        }

        try {
            // The asset is the fallback when the client gave nothing, threw, or parsed to an empty
            // list.
            if (list.isNullOrEmpty()) {
                val str = readJsonText()
                if (str != null && str.isNotEmpty()) {
                    list = parseRules(str)
                }
            }
        } catch (e: Exception) {
            TagLog.logError(TAG, "readFromLocal failed. $e")
        }

        // If both sources come up empty, cachedRules stays null, the built-in rules are skipped
        // too, and process() matches nothing.
        if (!list.isNullOrEmpty()) {
            synchronized(lock) {
                TagLog.logInfo(TAG, "readTokens from local success")
                list.addAll(builtInRules)
                cachedRules = list
                // The sort order is also the order in which process() adds intents to the output.
                sortRules()
            }
        }
    }

    private fun sortRules() {
        if (cachedRules != null) {
            // sortWith is stable, so rules that rank equal keep load order, with built-in rules
            // after the loaded ones.
            cachedRules!!.sortWith(
                Comparator.comparing(
                    RuleVO::platformType,
                    PlatformTypeComparator()
                )
            )
        }
    }

    // 平台类型为 2 的规则排在前面
    private class PlatformTypeComparator : Comparator<Int> {
        /**
         * Only type 2 ranks ahead; every other pair compares equal, so types [1, 2, 0, 2] sort to
         * [2, 2, 1, 0].
         */
        override fun compare(i1: Int, i2: Int): Int {
            return if (i1 == i2) {
                0
            } else if (2 == i1) {
                -1
            } else if (2 == i2) {
                1
            } else 0
        }
    }


    override fun init() {
        super.init()
        // These rules end up after whichever list loadTokens() loads.
        builtInRules.add(
            RuleVO(
                arrayListOf(
                    "^\\d{2}\\s+[A-Z]{2}\\d+\\s+\\d:/[^\\s]+",
                    "^\\d+[^\\s]+元\\s?【[^\\s]+】\\s?[^\\s]+￥\\s?\\w+\\s?￥\\s?/\\s?\\w+\\s?/\\s?[^\\s]+",
                ),
                platformType = 1,
                supplier = "BIJIAGOU"
            )
        )
    }

    override fun release() {
        // Only the cache is dropped; builtInRules and the client stay, so the next process()
        // reloads from the sources.
        synchronized(lock) {
            cachedRules = null
        }
    }

    private fun updateTokens() {
        // Runs on every process() call; the callback overrides nothing, so no outcome is handled
        // here.
        tokenClient?.updateTokenDiscrete(object : TokenClient.OnlineCallback {})
    }

    /**
     * deDuplication goes straight to output.addIntent: true from detectAll, false from detectOnce.
     */
    private fun process(input: IntentInput, output: IntentOutput, deDuplication: Boolean) {
        if (checkSkip(input, output)) {
            return
        }
        val disable = input.config.disabledTypes
        // A disabled TOKEN type returns before rules load, so no cost or detector state is
        // recorded.
        if (disable != null && disable.contains(IntentType.TOKEN)) {
            TagLog.logWarn(TAG, "process skip [" + IntentType.TOKEN + "] for disable.")
            return
        }
        val text = input.text
        TagLog.logDebug(TAG, "process [intentId = " + input.intentId + "] start.")
        val start = System.currentTimeMillis()
        loadTokens()
        updateTokens()
        // The lock is held for the whole loop, so release() cannot clear the list partway through.
        synchronized(lock) {
            if (cachedRules != null) {
                for (token in cachedRules!!) {
                    if (token.pwdRules != null) {
                        for (pwdRule in token.pwdRules) {
                            if (pwdRule.isNotEmpty()) {
                                try {
                                    // Patterns are compiled on every call; an invalid one throws,
                                    // the catch below logs it, and the loop moves on to the rule's
                                    // next pattern.
                                    val tokenPwd = Pattern.compile(pwdRule)
                                    val matcher = tokenPwd.matcher(text)
                                    if (matcher.find()) {
                                        val tokenWord = matcher.group()
                                        val startIndex = matcher.start()
                                        // endIndex is inclusive: a match over [3, 9) gives
                                        // startIndex 3 and endIndex 8.
                                        var endIndex = matcher.end() - 1
                                        var linkStart = startIndex
                                        var linkEnd = endIndex
                                        // A URL is looked for only when at most 4 characters of
                                        // the text fall outside the match; for example, a
                                        // 17-character match in 20 characters leaves 3. Otherwise
                                        // the link range equals the token range.
                                        if (text!!.length - tokenWord!!.length <= 4) {
                                            val url = processUrl(text, tokenPwd)
                                            if (url != null) {
                                                linkStart = url.startIndex
                                                linkEnd = url.endIndex
                                            }
                                        }
                                        val tIntent = TokenIntent()
                                        tIntent.startIndex = startIndex
                                        tIntent.endIndex = endIndex
                                        tIntent.text = tokenWord
                                        tIntent.platformType = token.platformType
                                        tIntent.supplier = token.supplier
                                        tIntent.setLinkStart(linkStart)
                                        tIntent.setLinkEnd(linkEnd)
                                        output.addIntent(tIntent, deDuplication)
                                        TagLog.logDebug(
                                            TAG,
                                            "match rule --> " + pwdRule + " , platformType:" + tIntent.platformType + ", supplier:" + tIntent.supplier
                                        )
                                        // Stops at the first matching pattern of this rule only;
                                        // later rules are still tried, so one text can yield
                                        // several intents.
                                        break
                                    }
                                } catch (e: Exception) {
                                    TagLog.logError(
                                        TAG,
                                        "process parse failed for $pwdRule. $e"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val end = System.currentTimeMillis()
        // State 0 and the cost are recorded even when nothing matched or no rules loaded.
        output.updateDetectorState(name, 0)
        output.recordCost(IntentType.TOKEN, end - start)
        TagLog.logDebug(TAG, "process [intentId = " + input.intentId + "] end. cost [" + (end - start) + "].")
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        // Token intents are added before the base class runs its own step.
        process(input, output, true)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

}
