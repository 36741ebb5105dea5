/*
 * Takes another app's package name and reports what is read from that app's screen to a callback.
 * It reads the app's installed version, asks RuleManager for a rule matching that package and
 * version, and collects the answer on a background scope. A found rule is handed to
 * OplusFavoriteHelper as a find-favorite crawl command. A missing version, a null rule or a failed
 * lookup is reported to the caller's block as a PageResult with error set. The object is a single
 * process-wide instance: getOrCreate must run before requireInstance.
 */
package app.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.rule2.RuleManager
import app.utils.getVersionName
import app.utils.WebViewConstants
import com.oplus.direct.OplusDirectFindCmds
import com.oplus.favorite.OplusFavoriteHelper
import com.oplus.smartanalysis.callback.AnalysisCallback
import com.oplus.smartanalysis.rule.db.Rule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import page.PageResult

/**
 * 智慧分析：
 *      - 用于解析界面上第三方App的数据
 */
class SmartAnalysis private constructor(_context: Context) {
    companion object {
        private val TAG: String = SmartAnalysis::class.java.simpleName

        /**
         * The static field keeps the SmartAnalysis object, which holds the application context
         * taken from the constructor argument rather than the context passed in.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: SmartAnalysis? = null
        private fun getInstance(): SmartAnalysis? {
            return this.instance
        }
        private fun setInstance(g: SmartAnalysis?) {
            this.instance = g
        }
        /**
         * Synchronized so that two first calls at the same time cannot build two instances; once
         * an instance exists, the context passed to later calls is ignored.
         */
        @Synchronized
        fun getOrCreate(ctx: Context): SmartAnalysis {
            this.getInstance()?.let {
                return it
            }
            val h = SmartAnalysis(ctx)
            this.setInstance(h)
            return h
        }
        /**
         * Throws until getOrCreate has been called at least once in this process.
         */
        fun requireInstance(): SmartAnalysis {
            val req = this.getInstance()
                ?: throw RuntimeException("Please call init(ctx: Context) first")
            return req
        }
        /**
         * Lets companion code reach the private startCrawl of a given instance; it only forwards
         * its arguments.
         */
        private fun crawlRule(
            smartAnalysis: SmartAnalysis,
            rule: Rule,
            packageName: String,
            stamp: String,
            needData: Boolean,
            block: (PageResult) -> Unit
        ) {
            smartAnalysis.startCrawl(rule, packageName, stamp, needData, block)
        }
    }

    /**
     * SupervisorJob keeps one failed rule collection from cancelling the scope, so later analyze
     * calls can still launch.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val store: RuleManager = RuleManager(_context)
    private val context: Context = _context.applicationContext
    private val packageName: String = this.context.packageName
    /**
     * Each AnalysisCallback is given this main-looper handler together with the caller's block.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    // 定义进行第三方App数据爬取
    private fun startCrawl(
        rule: Rule,
        packageName: String,
        stamp: String,
        needData: Boolean,
        block: (PageResult) -> Unit
    ) {
        // 爬取数据的回调
        val callback = AnalysisCallback(block, this.handler, rule.data)
        // 构建爬取命令
        val command = WebViewConstants.buildCommand(
            OplusDirectFindCmds.FIND_FAVORITE.toString(), packageName, stamp, needData, rule.data
        )
        // The command carries the find-favorite command name, target package, stamp, needData flag
        // and the rule's data, in the order buildCommand receives them.
        OplusFavoriteHelper.startCrawl(callback, command)
    }
    // 请求第三方App界面上的数据
    private fun analyzeInternal(
        packageName: String,
        stamp: String,
        needData: Boolean,
        block: (PageResult) -> Unit
    ) {
        val versionName = this.context.getVersionName(packageName)
        // A null or empty version means the target package's version could not be read, so no rule
        // lookup is attempted.
        if (!versionName.isNullOrEmpty()) {
            Log.i(TAG, "prepare to analysis: packageName - $packageName; versionName $versionName")
            // The rule lookup is keyed by package and version; every value the flow emits passes
            // through onEach, so block may be reached more than once per call.
            this.store
                .getRule(packageName = packageName, configVersion = versionName)
                .onStart {
                }
                .onEach { rule ->
                    if (rule != null) {
                        Log.i(TAG, "get rule success: $rule")
                        // A non-null rule starts the crawl right away, on the collecting
                        // coroutine's thread.
                        crawlRule(this, rule, packageName, stamp, needData, block)
                    } else {
                        val errorStr = "get rule failed: rule null"
                        Log.e(TAG, errorStr)
                        // A null rule is not an exception, so it is reported here rather than by
                        // catch.
                        val result = PageResult(
                            stamp = stamp,
                            packageName = packageName,
                            error = errorStr,
                        )
                        block.invoke(result)
                    }
                }
                .catch { error ->
                    val errorStr = "get rule failed: $error"
                    Log.e(TAG, errorStr)
                    val result = PageResult(
                        stamp = stamp,
                        packageName = packageName,
                        error = errorStr,
                    )
                    // Errors of the lookup and of a crawl started in onEach reach block on a
                    // Dispatchers.Default thread, not the main thread.
                    block.invoke(result)
                }
                .launchIn(this.scope)
        } else {
            Log.e(TAG, "fail getVersionName, analysis stop!")
            // This error path calls block synchronously, on the caller's thread, before analyze
            // returns.
            val result = PageResult(
                stamp = stamp,
                packageName = packageName,
                error = "fail getVersionName, analysis stop!",
            )
            block.invoke(result)
        }
    }

    /**
     * Returns at once when a version is found; results arrive later through block. stamp defaults
     * to empty and needData to true.
     */
    fun analyze(
        packageName: String,
        stamp: String = "",
        needData: Boolean = true,
        block: (PageResult) -> Unit,
    ) {
        analyzeInternal(packageName, stamp, needData, block)
    }
}
