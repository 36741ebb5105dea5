/*
 * Drives an article summary panel: once the view exists it reads the article bean from the host
 * activity's intent and asks the activity-scoped SummaryViewModel for a summary in the current
 * style. Streamed results come back through dispatchResult and go to the output, end or error
 * handlers. The summary preference's viewState, holding one of the STATUE_ codes, is the shared
 * state: setStatusGenerating sets it to generating, completeGenerating sets finish, stop or pause,
 * and the handlers read it to drop late output. A default-network callback pauses generation on
 * loss and retries after reconnect. The copy, share, save and style preferences act on the shown
 * summary, and a style change restarts the request.
 */
package com.coloros.sylabex.ui.summary.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.recyclerview.widget.COUIPanelPreferenceLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.collectiondata.SummaryCompleteTypeEum
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.ui.custom.ArticleSummaryErrorPreference
import com.coloros.sylabex.ui.custom.ArticleSummaryPreference
import com.coloros.sylabex.ui.custom.FadeInTextView
import com.coloros.sylabex.ui.summary.activity.ArticleSummaryActivity
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.ui.summary.client.ArticleSummaryClient
import com.coloros.sylabex.ui.summary.client.ArticleSummaryResult
import com.coloros.sylabex.util.LoadTimeAnalyzer
import com.coloros.sylabex.util.getParcelableExtraSafe
import com.coloros.sylabex.util.showToast
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import app.articlesummary.ArticleSummaryPdfUtils
import app.articlesummary.ArticleSummaryShareUtils
import app.articlesummary.ArticleSummaryTrack
import app.summary.ArticleSummaryCacheManager
import app.util2.Logger
import app.util2.NoteUtil
import app.util.base64EncodeTwice
import ui.summary.viewmodel.SummaryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArticleSummaryPreferenceFragment : COUIPreferenceFragment() {

    /**
     * The preference fields are looked up in onViewCreated and stay null before that, so every use
     * in this class goes through safe calls.
     */
    internal var copyPreference: COUIPreference? = null

    internal var sharePreference: COUIPreference? = null

    internal var savePreference: COUIPreference? = null

    internal var formatPreference: COUIMenuPreference? = null

    internal var summaryPreference: ArticleSummaryPreference? = null

    internal var errorPreference: ArticleSummaryErrorPreference? = null

    /**
     * Set only when the host is ArticleSummaryActivity and the intent extra parses as
     * ArticleSummaryBean; otherwise it stays null and is passed on as null to requests, tracking,
     * export and caching.
     */
    internal var summaryBean: ArticleSummaryBean? = null

    /**
     * Created in onCreateView but attached to the list only in setStatusGenerating and detached in
     * completeGenerating, so auto-scrolling happens only while text is being generated.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * Registered with the network callback in onCreateView and unregistered in onDestroyView, so
     * the callback lives with the view, not with the fragment.
     */
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Main-looper handler that holds only the delayed retry; completeGenerating and onDestroy
     * clear all of its callbacks, which drops a pending retry.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Scoped to the activity through requireActivity, so fragments of the same activity share it;
     * the first access must happen while attached, or requireActivity throws.
     */
    internal val viewModel: SummaryViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SummaryViewModel::class.java)
    }

    /**
     * A single instance, so removeCallbacks can cancel an earlier posting of the same retry.
     */
    private val retryRunnable = Runnable { onRetryRunnable() }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Logger.debug(TAG, "onAvailable: network")
            // Only the start and pause states restart on reconnect. Removing before posting merges
            // bursts: three onAvailable calls within 1000 ms give one retry, 1000 ms after the
            // last call.
            if (summaryPreference?.viewState == STATUE_START ||
                summaryPreference?.viewState == STATUE_PAUSE
            ) {
                ArticleSummaryTrack.updateStartRecognizeTime()
                handler.removeCallbacks(retryRunnable)
                handler.postDelayed(retryRunnable, FAIL_RE_TRY_DELAY)
            }
        }

        override fun onLost(network: Network) {
            Logger.debug(TAG, "onLost: network")
            // The callback was registered without a handler, so it does not run on the main
            // thread; the state check and pause are moved to Dispatchers.Main before touching the
            // preference.
            CoroutineScope(Dispatchers.Main).launch {
                if (summaryPreference?.viewState == STATUE_GENERATING) {
                    completeGenerating(STATUE_PAUSE)
                }
            }
        }
    }

    /**
     * fragment onCreate的回调
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info(TAG, "onCreate")
        LoadTimeAnalyzer.addNode("article_summary_first_word", "fragment_on_created")
    }

    /**
     * fragment onCreatePreference的回调
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        Logger.info(TAG, "onCreatePreferences")
        setPreferencesFromResource(R.xml.article_summary_preference, rootKey)
    }

    /**
     * Creates a new PreferenceFragmentCompat RecyclerView instance.
     */
    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?,
    ): RecyclerView {
        Logger.info(TAG, "onCreateRecyclerView")
        val view = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        // The cast in onScrolled relies on this layout manager being a LinearLayoutManager.
        view.layoutManager = COUIPanelPreferenceLinearLayoutManager(view.context)
        return view
    }

    /**
     * fragment onCreateView的回调
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Logger.info(TAG, "onCreateView")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        (view as ViewGroup).also {
            // Removes the view found under COUI_SETTINGS_TITLE from the root; the cast assumes
            // super returns a ViewGroup.
            it.removeView(it.findViewById(COUI_SETTINGS_TITLE))
        }
        // With itemAnimator null, updates to items while text streams in are applied without
        // change animations.
        listView?.apply {
            clipToPadding = true
            setBackgroundColor(Color.TRANSPARENT)
            itemAnimator = null
        }
        // Only forwards to scrollToLastItem; nothing attaches it here.
        layoutChangeListener = View.OnLayoutChangeListener {
            v,
            left,
            top,
            right,
            bottom,
            oldLeft,
            oldTop,
            oldRight,
            oldBottom,
            ->

            scrollToLastItem(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        listView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Hides the parent's top view while item 0 is the first visible and shows it
                // otherwise; an empty list reports NO_POSITION (-1), which shows it. The unchecked
                // cast throws unless the parent is ArticleSummaryPanelFragment.
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    == FIRST_ITEM_POSITION
                ) {
                    (parentFragment as ArticleSummaryPanelFragment).setTopViewVisible(false)
                } else {
                    (parentFragment as ArticleSummaryPanelFragment).setTopViewVisible(true)
                }
            }
        })
        // The safe cast yields null without a context, in which case both registration and the
        // later unregistration are skipped.
        connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        return view
    }

    /**
     * fragment onDestroy的回调
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        // A standalone scope is used because lifecycleScope is already cancelled once the fragment
        // reaches DESTROYED.
        CoroutineScope(Dispatchers.IO).launch {
            ArticleSummaryClient.release()
        }
        // Drops a pending retry so it cannot start a summary after destruction.
        handler.removeCallbacksAndMessages(null)
        (parentFragment as? COUIPanelFragment)?.setPanelDragListener(null)
        ArticleSummaryTrack.clear()
    }

    /**
     * fragment onDestroyView的回调
     */
    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
        // Leaving while still in init or generating shows the exit toast, tracks an EXIT and
        // discards the cached content for the current style; the finish, stop, start and pause
        // states keep the cache.
        if (summaryPreference?.viewState == STATUE_INIT) {
            showToast(R.string.article_summary_exit_toast)
            ArticleSummaryTrack.trackSummaryOperate(context, SummaryCompleteTypeEum.EXIT, summaryPreference, summaryBean)
            ArticleSummaryCacheManager.clearSummaryContent(viewModel.summaryStyle)
        } else if (summaryPreference?.viewState == STATUE_GENERATING) {
            showToast(R.string.article_summary_exit_toast)
            ArticleSummaryTrack.trackSummaryOperate(context, SummaryCompleteTypeEum.EXIT, summaryPreference, summaryBean)
            ArticleSummaryCacheManager.clearSummaryContent(viewModel.summaryStyle)
        }
        connectivityManager?.unregisterNetworkCallback(networkCallback)
        super.onDestroyView()
    }

    /**
     * preference点击的回调
     */
    @SuppressLint("ClipboardManagerDetector")
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        Logger.info(TAG, "onPreferenceTreeClick: preference.key: ${preference.key}")

        // Without a context the click is reported as unhandled and super is not called.
        val context = context
        if (context == null) {
            Logger.error(TAG, "context is null")
            return false
        }
        when (preference.key) {
            ET_COPY_SUMMARY -> {
                ArticleSummaryShareUtils.copySummary(context, summaryPreference)
            }
            ET_SUMMARY_SHARE -> {
                ArticleSummaryShareUtils.shareSummary(context, summaryPreference)
            }
            ET_SAVE_SUMMARY -> {
                // Captured by the listener below; it stays null until drawViewAsPdf returns after
                // the dialog is shown.
                var pdfDocument: PdfDocument? = null
                val dialogLister = DialogInterface.OnClickListener { dialogInterface, i ->
                    if (i == SAVE_ITEM_EXPORT) {
                        NoteUtil.exportNote(context, summaryPreference, viewModel.summaryStyle, summaryBean)
                    }
                    if (i == SAVE_ITEM_PDF) {
                        val articleSummary = summaryPreference?.summaryText?.originText?.base64EncodeTwice()
                        // The summary text and bean are logged only in their base64EncodeTwice
                        // form.
                        Logger.info(TAG, "onPreferenceTreeClick: articleSummary = $articleSummary,articleSummaryBean=${summaryBean.toString().base64EncodeTwice()}")
                        // Saving runs on IO inside lifecycleScope, so it is cancelled if the
                        // fragment is destroyed.
                        lifecycleScope.launch(Dispatchers.IO) {
                            ArticleSummaryPdfUtils.savePdfToFile(context, pdfDocument, summaryPreference, summaryBean)
                        }
                    }
                    if (i == SAVE_ITEM_CANCEL) {
                        Logger.info(TAG, "onPreferenceTreeClick: click cancel")
                    }
                }
                val builder = COUIAlertDialogBuilder(context).apply {
                    setTitle(R.string.article_summary_save_title)
                    setItems(R.array.article_summary_save_list, dialogLister)
                    setBlurBackgroundDrawable(true)
                }
                builder.show()
                // The document is built after the dialog is shown; the listener reads it when an item is chosen.
                pdfDocument = ArticleSummaryPdfUtils.drawViewAsPdf((parentFragment as? ArticleSummaryPanelFragment)?.getSummaryView(), context, summaryBean, summaryPreference)
            }
        }
        // Every key, handled or not, returns the super result.
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * onViewCreated的回调
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")

        LoadTimeAnalyzer.addNode("article_summary_first_word", "fragment_on_view_created")

        // LiveData delivers only once the view owner is at least STARTED, which comes after
        // onViewCreated returns, so formatPreference is assigned below before the first call.
        viewModel.summaryStyleLiveData.observe(viewLifecycleOwner) { style: SummaryStyle ->
            Logger.info(TAG, "onViewCreated, summaryStyleLiveData observe, style=$style")
            formatPreference?.run {
                // Label and value are both the localized style name; onStyleChanged compares new
                // values against the same localized string.
                setAssignment(context.getString(style.stringId))
                value = context.getString(style.stringId)
            }
        }

        formatPreference = preferenceManager.findPreference(ET_FORMAT_SUMMARY)
        formatPreference?.run {
            setOnPreferenceChangeListener { preference, newValue ->
                onStyleChanged(preference, newValue)
            }
        }
        copyPreference = findPreference(ET_COPY_SUMMARY)
        sharePreference = findPreference(ET_SUMMARY_SHARE)

        savePreference = findPreference(ET_SAVE_SUMMARY)
        summaryPreference = findPreference(ET_ARTICLE_SUMMARY)
        errorPreference = findPreference(ET_ARTICLE_SUMMARY_ERROR)
        errorPreference?.setRefreshDataRunnable {
            onErrorRetryClick()
        }
        // The first request is not a retry, so the try-again flag is reset before
        // startSummary(false).
        ArticleSummaryTrack.setIsTryAgain(false)
        val activity = activity
        if (activity is ArticleSummaryActivity) {
            val intent = activity.intent
            summaryBean = getParcelableExtraSafe(intent, "article_data_bean") as? ArticleSummaryBean
            Logger.info(TAG, "onViewCreated，articleSummaryBean=${summaryBean.toString().base64EncodeTwice()}")
        }
        startSummary(false)
    }

    /**
     * 停止生成时status的回调
     */
    fun setStatusStopGenerating() {
        // Runs on Main in this order: track the stop, switch to STOP (cancelling retry and
        // client), show the action preferences, hide the error, then clear the animation listener
        // so the next output installs a fresh one, and clear the style's cache.
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "setStatusStopGenerating")
            ArticleSummaryTrack.trackSummaryOperate(context, SummaryCompleteTypeEum.STOP_REGENERATE, summaryPreference, summaryBean)
            completeGenerating(STATUE_STOP)
            summaryPreference?.isVisible = true
            formatPreference?.isVisible = true
            copyPreference?.isVisible = true
            sharePreference?.isVisible = true
            savePreference?.isVisible = true
            errorPreference?.isVisible = false
            summaryPreference?.summaryText?.clearTextAnimationListener()
            ArticleSummaryCacheManager.clearSummaryContent(viewModel.summaryStyle)
        }
    }

    /**
     * 选择style的回调
     */
    private fun onStyleChanged(preference: Preference, newValue: Any): Boolean {
        Logger.info(TAG, "onPreferenceChange, newValue=$newValue")

        val context = context
        if (context == null) {
            Logger.error(TAG, "onPreferenceChange, context is null")
            // Returning true without a context still lets the preference take the new value, but
            // no new request starts.
            return true
        }

        // Re-choosing the shown style returns early: if both strings are the same label, no
        // request is made and the thumbs are kept.
        val styleCurrent = context.getString(viewModel.summaryStyle.stringId)
        if (styleCurrent == newValue) {
            Logger.info(TAG, "onPreferenceChange, styleCurrent=$styleCurrent")
            return true
        }

        // Maps the localized label back to a style, stores it in the view model and restarts the
        // summary; resetThumbs runs after the restart is only scheduled.
        val style = SummaryStyle.fromLocalizedString(newValue.toString(), context)
        viewModel.updateSummaryStyle(style, false)
        startSummary(false)

        summaryPreference?.resetThumbs()
        return true
    }

    /**
     * Hides the error page and shows the summary before retrying; the try-again flag makes
     * tracking report this run as a retry.
     */
    private fun onErrorRetryClick() {
        errorPreference?.isVisible = false
        summaryPreference?.isVisible = true
        ArticleSummaryTrack.setIsTryAgain(true)
        startSummary(true)
    }

    private fun onRetryRunnable() {
        Logger.debug(TAG, "retryRunnable: retry")
        startSummary(true)
    }

    /**
     * Reports the run with the current try-again flag, then resets it; FINISH rebinds the action
     * button to retry and the parent is told to update its buttons.
     */
    internal fun setStatusAfterGenerating() {
        Logger.info(TAG, "setStatusAfterGenerating")
        ArticleSummaryTrack.run {
            trackSummaryOperateByTryAgain(context, summaryPreference, summaryBean)
            setIsTryAgain(false)
        }
        completeGenerating(STATUE_FINISH)
        summaryPreference?.isVisible = true
        formatPreference?.isVisible = true
        copyPreference?.isVisible = true
        sharePreference?.isVisible = true
        savePreference?.isVisible = true
        errorPreference?.isVisible = false
        (parentFragment as? ArticleSummaryPanelFragment)?.updateButtonVisibility(STATUE_FINISH)
    }

    private fun dispatchResult(result: ArticleSummaryResult, summaryStyle: SummaryStyle) {
        // Every result kind goes to its own handler; all three carry the style of the request that
        // produced them.
        when (result) {
            is ArticleSummaryResult.Output -> handleResultOutput(result, summaryStyle)
            is ArticleSummaryResult.End -> handleResultEnd(result, summaryStyle)
            is ArticleSummaryResult.EndByError -> handleResultEndByError(result, summaryStyle)
        }
    }

    private fun startSummary(tryAgain: Boolean) {
        // All starts, whether initial, style change or either retry, go through
        // setStatusBeforeGenerating on Main with the given tryAgain flag.
        lifecycleScope.launch(Dispatchers.Main) {
            setStatusBeforeGenerating(tryAgain)
        }
    }

    internal suspend fun generateSummary(tryAgain: Boolean, style: SummaryStyle) {
        // The callback captures the style of this request, so results keep being handled with the
        // style they were asked for.
        viewModel.requestSummary(summaryBean, style, tryAgain) { result ->
            dispatchResult(result, style)
        }
    }

    /**
     * Content errors and errors from local go to two different state setters, each launched on
     * Main.
     */
    private fun showErrorPreference(errorType: ArticleSummaryErrorPreference.ErrorType) {
        lifecycleScope.launch(Dispatchers.Main) {
            setStatusContentErrorStopGenerating(errorType)
        }
    }

    private fun showErrorTip(errorType: ArticleSummaryErrorPreference.ErrorType) {
        lifecycleScope.launch(Dispatchers.Main) {
            setStatusErrorStopGenerating(errorType)
        }
    }

    /**
     * Used for error code 105: shows the too-few-words error page and, as after a success, reports
     * the run and resets the try-again flag.
     */
    private fun showArticleSummaryContentLittle() {
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "showArticleSummaryContentLittle")
            showErrorPreference(ArticleSummaryErrorPreference.ErrorType.ARTICLE_WORDS_LITTLE)
            ArticleSummaryTrack.run {
                trackSummaryOperateByTryAgain(context, summaryPreference, summaryBean)
                setIsTryAgain(false)
            }
        }
    }

    private fun handleResultOutput(result: ArticleSummaryResult.Output, summaryStyle: SummaryStyle) {
        Logger.info(TAG, "handleResultOutput, summaryStyle=$summaryStyle, result=$result")
        // Output is dropped in the finish, stop, start and pause states, so chunks arriving after
        // a stop or while paused are ignored; init, generating and any other value go on to
        // display.
        if (summaryPreference?.viewState == STATUE_FINISH ||
            summaryPreference?.viewState == STATUE_STOP ||
            summaryPreference?.viewState == STATUE_START ||
            summaryPreference?.viewState == STATUE_PAUSE
        ) {
            Logger.info(TAG, "handleResultOutput, generateSummary: getSummaryStatus is stopped")
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                // The first chunk switches to generating, which attaches auto-scroll and turns the
                // action button into stop; later chunks skip this.
                if (summaryPreference?.viewState != STATUE_GENERATING) {
                    setStatusGenerating()
                }
                summaryPreference?.stopBlink()
                summaryPreference?.summaryText?.displayWordByWord(result, summaryStyle)
                // A listener is installed only when none exists; on each text chunk it caches the
                // text under the article content and style and runs the finish path.
                if (summaryPreference == null || summaryPreference?.summaryText == null ||
                    summaryPreference?.summaryText?.getTextAnimationListener() == null
                ) {
                    summaryPreference?.run {
                        summaryText?.setTextAnimationListener(object : FadeInTextView.TextAnimationListener {
                            override fun onTextChunk(text: String, summaryStyle: SummaryStyle) {
                                ArticleSummaryCacheManager.saveSummaryContent(summaryBean?.articleContent, summaryStyle, text)
                                setStatusAfterGenerating()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Passes the end marker to the text view and tracks it by task id; the state is not changed
     * here, since FINISH is reached through the text animation listener.
     */
    private fun handleResultEnd(end: ArticleSummaryResult.End, summaryStyle: SummaryStyle) {
        Logger.info(TAG, "handleResultEnd, summaryStyle=$summaryStyle, result=$end")
        summaryPreference?.summaryText?.setEnd(end)
        ArticleSummaryTrack.trackRequestSummaryEnd(context, end.taskId)
    }

    private fun handleResultEndByError(result: ArticleSummaryResult.EndByError, summaryStyle: SummaryStyle) {
        Logger.error(TAG, "handleResultEndByError, summaryStyle=$summaryStyle, result=$result")
        val taskId = result.taskId
        val errorCode = result.errorData.errorCode
        val fromLocal = result.errorData.fromLocal
        ArticleSummaryTrack.run {
            trackRequestSummaryError(context, errorCode, taskId, summaryBean?.activityName)
        }
        // Code 105 goes to the too-few-words page; any other code ends the text and picks an error
        // type from the code.
        if (errorCode == 105) {
            showArticleSummaryContentLittle()
        } else {
            summaryPreference?.summaryText?.setEnd(result)
            lifecycleScope.launch(Dispatchers.Main) {
                val errorType = ArticleSummaryErrorPreference.ErrorType.fromErrorCode(errorCode)
                // Errors flagged fromLocal end in the generic error state, the others in the content
                // error state; both hide the summary and show the error page.
                if (fromLocal) {
                    showErrorTip(errorType)
                } else {
                    showErrorPreference(errorType)
                }
            }
        }
    }

    /**
     * Exposes the private completeGenerating to other code in the module.
     */
    internal fun callCompleteGenerating(statusCode: Int) = completeGenerating(statusCode)

    private fun completeGenerating(statusCode: Int) {
        Logger.info(TAG, "completeGenerating, statusCode=$statusCode")
        // Clearing the handler first keeps a pending retry from restarting generation after it has
        // been ended; the client stop runs on IO.
        handler.removeCallbacksAndMessages(null)
        lifecycleScope.launch(Dispatchers.IO) {
            ArticleSummaryClient.stopSummary()
        }
        listView?.removeOnLayoutChangeListener(layoutChangeListener)
        summaryPreference?.apply {
            viewState = statusCode
            // In every final state the action button becomes a retry that starts a try-again
            // request.
            getActionButton()?.setOnClickListener { v -> onRetryClick(v) }
        }
    }

    private fun onRetryClick(view: View) {
        ArticleSummaryTrack.setIsTryAgain(true)
        startSummary(true)
    }

    /**
     * 开始请求时status的回调
     */
    private fun setStatusGenerating() {
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "setStatusGenerating")
            // The layout listener keeps the list scrolled down as text grows; completeGenerating
            // removes it again.
            listView?.addOnLayoutChangeListener(layoutChangeListener)
            summaryPreference?.apply {
                viewState = STATUE_GENERATING
                getActionButton()?.setOnClickListener { setStatusStopGenerating() }
            }
            (parentFragment as? ArticleSummaryPanelFragment)?.updateButtonVisibility(STATUE_GENERATING)
        }
    }

    private fun scrollToLastItem(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val rv = listView ?: return
        val totalHeight = rv.computeVerticalScrollRange()
        val containerHeight = rv.height
        // Scrolls only when content is taller than the list, and then to the second-to-last item:
        // with 6 items, position 4.
        if (totalHeight > containerHeight) {
            val mAdapter = rv.adapter
            if (mAdapter != null) {
                rv.scrollToPosition(mAdapter.itemCount - 2)
            }
        }
    }

    companion object {
        private const val TAG = "ArticleSummaryPreferenceFragment"

        /**
         * Values stored in summaryPreference.viewState and passed to the parent's
         * updateButtonVisibility.
         */
        private const val STATUE_INIT = 0
        private const val STATUE_GENERATING = 1
        private const val STATUE_FINISH = 2
        private const val STATUE_STOP = 3
        private const val STATUE_START = 4
        private const val STATUE_PAUSE = 5

        /**
         * Delay in milliseconds between a reconnect and the retry.
         */
        private const val FAIL_RE_TRY_DELAY = 1000L

        private const val FIRST_ITEM_POSITION = 0

        /**
         * Id of the view removed from the root in onCreateView.
         */
        private const val COUI_SETTINGS_TITLE = 2131296355

        /**
         * Item indices of the save dialog list.
         */
        private const val SAVE_ITEM_EXPORT = 0
        private const val SAVE_ITEM_PDF = 1
        private const val SAVE_ITEM_CANCEL = 2

        /**
         * Keys looked up in R.xml.article_summary_preference; the copy, share and save keys also
         * select the click action.
         */
        private const val ET_COPY_SUMMARY = "copy_summary"
        private const val ET_SUMMARY_SHARE = "summary_share"
        private const val ET_SAVE_SUMMARY = "save_summary"
        private const val ET_FORMAT_SUMMARY = "format_summary"
        private const val ET_ARTICLE_SUMMARY = "article_summary"
        private const val ET_ARTICLE_SUMMARY_ERROR = "article_summary_error"
    }
}

/**
 * Reading viewModel here creates it lazily if needed, so it must be called while the fragment is
 * attached.
 */
internal fun getViewModelOf(fragment: ArticleSummaryPreferenceFragment): SummaryViewModel = fragment.viewModel

/**
 * Shows the cached summary [content] of [summaryStyle] once the summary preference is bound in its
 * loading state, and finishes the run as a generated summary would.
 */
internal class PreferenceClickCallback(
    private val fragment: ArticleSummaryPreferenceFragment,
    private val content: String?,
    private val summaryStyle: SummaryStyle,
) : ArticleSummaryPreference.BindCallback {
    /**
     * Shows the whole cached text at once instead of streaming it, then calls
     * setStatusAfterGenerating directly, so tracking, FINISH and visibility match a streamed run.
     */
    override fun onViewBound() {
        fragment.summaryPreference?.summaryText?.displayAll(content, summaryStyle)
        fragment.setStatusAfterGenerating()
    }
}
