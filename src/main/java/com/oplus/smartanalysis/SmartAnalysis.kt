/*
 * Runs rule-driven favorite crawls for a given package. analyze hands off to retrieveInfo.
 * retrieveInfo looks up the package's version name and observes matching rules from RuleManager on
 * a main-thread scope. For each non-null rule, crawlFavorites builds a find-favorite command and
 * passes it, with an AnalysisCallback, to OplusFavoriteHelper. Missing versions, null rules and
 * flow exceptions are not thrown but reported through the same block as an AnalysisResult carrying
 * a message. One process-wide instance is created by getOrCreate, and it must exist before
 * requireInstance is called.
 */
package com.oplus.smartanalysis

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.oplus.direct.OplusDirectFindCmds
import com.oplus.favorite.OplusFavoriteHelper
import com.oplus.smartanalysis.callback.AnalysisCallback
import com.oplus.smartanalysis.rule.RuleManager
import com.oplus.smartanalysis.rule.db.Rule
import com.oplus.smartanalysis.util.CommandBuilder
import com.oplus.smartanalysis.util.getVersionName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import model.AnalysisResult

class SmartAnalysis private constructor(context: Context) {

    private val ruleManager: RuleManager = RuleManager(context)
    /**
     * SupervisorJob keeps one failed collection from cancelling the others launched in this scope,
     * and the collections run on the main dispatcher.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds the application context rather than the caller's, and uses it for version-name
     * lookups.
     */
    private val appContext: Context = context.applicationContext
    private val packageName: String = context.packageName
    /**
     * A single main-looper handler, shared by every AnalysisCallback this instance creates.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {

        private val TAG: String = SmartAnalysis::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        private var instance: SmartAnalysis? = null

        // Synchronized, so two concurrent first calls still create only one instance. Once one
        // exists, later calls return it and ignore ctx.
        @Synchronized
        fun getOrCreate(ctx: Context): SmartAnalysis {
            return getInstance() ?: SmartAnalysis(ctx).also { setInstance(it) }
        }

        // Throws until getOrCreate has run at least once.
        fun requireInstance(): SmartAnalysis {
            return getInstance() ?: throw RuntimeException("Please call init(ctx: Context) first")
        }

        private fun getInstance(): SmartAnalysis? {
            return instance
        }

        private fun setInstance(analysis: SmartAnalysis?) {
            instance = analysis
        }

        private fun startAnalysis(self: SmartAnalysis, rule: Rule, packageName: String, stamp: String,
                                  onlyFocusWindow: Boolean, block: (analysisResult: AnalysisResult) -> Unit) {
            self.crawlFavorites(rule, packageName, stamp, onlyFocusWindow, block)
        }
    }

    private fun crawlFavorites(rule: Rule, packageName: String, stamp: String,
                               onlyFocusWindow: Boolean, block: (analysisResult: AnalysisResult) -> Unit) {
        // rule.data goes to both the callback and the command, so each crawl pairs its callback
        // with the rule it was built from.
        val analysisCallback = AnalysisCallback(block, mainHandler, rule.data)
        val cmd = CommandBuilder.build(OplusDirectFindCmds.FIND_FAVORITE.toString(),
            packageName, stamp, onlyFocusWindow, rule.data)
        OplusFavoriteHelper.startCrawl(analysisCallback, cmd)
    }

    private fun retrieveInfo(packageName: String, stamp: String,
                             onlyFocusWindow: Boolean, block: (analysisResult: AnalysisResult) -> Unit) {
        val versionName = appContext.getVersionName(packageName)
        // A null or empty version ends the analysis with a single result sent to block, and no
        // rule flow is observed.
        if (versionName.isNullOrEmpty()) {
            Log.e(TAG, "fail getVersionName, analysis stop!")
            block.invoke(AnalysisResult(stamp = stamp, packageName = packageName,
                msg = "fail getVersionName, analysis stop!"))
            return
        }

        Log.i(TAG, "prepare to analysis: packageName - $packageName; versionName $versionName")
        // The flow is not first()/take(1): every rule it emits starts a new crawl, and each
        // emission reaches block separately, so block may run many times per analyze call. catch
        // sits after onEach, so an exception thrown inside onEach is turned into a result too.
        ruleManager.observeRule(packageName, versionName)
            .onStart { }
            .onEach {
                if (it != null) {
                    Log.i(TAG, "get rule success: $it")
                    startAnalysis(this, it, packageName, stamp, onlyFocusWindow, block)
                } else {
                    Log.e(TAG, "get rule failed: rule null")
                    block.invoke(AnalysisResult(stamp = stamp, packageName = packageName,
                        msg = "get rule failed: rule null"))
                }
            }
            .catch {
                Log.e(TAG, "get rule failed: $it")
                block.invoke(AnalysisResult(stamp = stamp, packageName = packageName,
                    msg = "get rule failed: $it"))
            }
            .launchIn(scope)
    }

    /**
     * Returns at once and reports only through block, with stamp defaulting to empty and
     * onlyFocusWindow to true.
     */
    fun analyze(packageName: String, stamp: String = "", onlyFocusWindow: Boolean = true,
                block: (analysisResult: AnalysisResult) -> Unit) {
        retrieveInfo(packageName, stamp, onlyFocusWindow, block)
    }
}
