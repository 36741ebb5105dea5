package app.translate

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatActivity
import app.databinding.PanelBinding
import app.util2.Logger
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.segment.SegmentWordModel
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar

/**
 * A delegate managing a translation panel in segment selection flow:
 *
 * - when the translation engine is installed, translate and show the result in the panel
 * - when the translation engine is not installed, search the selected text instead
 * - support switching the languages
 */
class TranslatePanelDelegate(
    private val mContext: AppCompatActivity,
    private val mViewModel: SegmentWordModel,
    private var mSelectString: String
) : SegmentPanel {

    companion object {
        private const val KEY_FROM_LANG_INDEX = "FromLanguageIndex"
        private const val KEY_TARGET_LANG_INDEX = "ToLanguageIndex"
    }

    private var dialog: COUIBottomSheetDialog? = null
    private var anchorPoint: Point? = null
    private var contentView: View? = null
    private var binding: PanelBinding? = null

    // Set when a translation is started; the languages are applied again once its result arrives
    private var translating = false

    ////////////////////////////////////////////////////
    // Public interface implementation
    ////////////////////////////////////////////////////

    override fun onRestoreState(savedInstanceState: Bundle) {
        restoreState(savedInstanceState)
    }

    override fun onResume() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun onSaveState(outState: Bundle) {
        saveState(outState)
    }

    override fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        dialog = bottomSheetDialog
        bottomSheetDialog.setIsShowInMaxHeight(true)
    }

    override fun createView(): View {
        val panelBinding = PanelBinding.inflate(LayoutInflater.from(mContext))
        binding = panelBinding
        contentView = panelBinding.root
        setupToolbar()
        // setup expand/collapse toggle
        panelBinding.expandToggle.setOnClickListener {
            val text = panelBinding.originalText
            val icon = panelBinding.expandIcon
            // A max-lines value of Integer.MAX_VALUE means the text is expanded, so the icon
            // rotates back from 180 to 0 degrees; otherwise it rotates from 0 to 180.
            val flipAnim = if (text.maxLines == Integer.MAX_VALUE) {
                RotateAnimation(
                    180f,
                    0f,
                    icon.width / 2.toFloat(),
                    icon.height / 2.toFloat()
                )
            } else {
                RotateAnimation(
                    0f,
                    180f,
                    icon.width / 2.toFloat(),
                    icon.height / 2.toFloat()
                )
            }
            flipAnim.duration = 300
            // fillAfter keeps the icon at its final angle; without it the icon would snap back
            // after 300 ms and no longer match the expanded or collapsed state.
            flipAnim.fillAfter = true
            icon.startAnimation(flipAnim)
            // Toggle between two lines and unlimited; this check must match the one above so the
            // icon and the text agree.
            text.maxLines = if (text.maxLines == Integer.MAX_VALUE) 2 else Integer.MAX_VALUE
        }
        // The words must be set on the view model before results arrive, because updateResultText
        // reads mViewModel.words for the original text and the blank-result fallback.
        mViewModel.setWords(mSelectString)
        bindLanguageSwitch()
        // The panel starts in the loading state; only updateResultText hides the loading view and
        // shows the result area.
        showLoading()
        return panelBinding.root
    }

    ////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////

    /**
     * Translate the given words, then ensure the dialog is set up and showing.
     */
    fun showTranslateDialog(
        view: View,
        selectStringList: List<String>,
    ) {
        // Translation is started before the dialog is created, so the language indices are already
        // set when bindLanguageSwitch attaches its listener.
        translateSelection(selectStringList)
        UserDataCollectionUtil.reportEvent("translate", "event_segment_card")
        showDialog(view)
    }

    fun getSelectString(): String {
        return mSelectString
    }

    /**
     * Translate the given selectedString.
     * Uses the translation engine if it is installed,
     * otherwise, searches the text instead.
     */
    fun translateText(selectedString: String) {
        val translateAvailable =
            CommonUtils.isPackageInstalled("com.coloros.translate.engine")
        if (translateAvailable) {
            // prepare auto language switch
            mViewModel.setBound(CommonUtils.isChineseText(selectedString))
            // Marks a pending translation so observeResult applies the languages again when the
            // first non-empty result arrives.
            translating = true
            // The languages must be applied before translate, which reads the source and target
            // indices from the view model.
            applyLanguageFromIntent()

            mViewModel.translate(
                selectedString,
                mViewModel.sourceLanguageIndex,
                mViewModel.targetLanguageIndex
            )
        } else {
            mViewModel.searchYoudao(selectedString)
        }
    }

    /**
     * Show dialog with the given anchor view as reference.
     */
    private fun showDialog(view: View) {
        // The dialog and its content view are built only once; later calls reuse them and only
        // refresh the anchor point and show again.
        if (dialog == null) {
            contentView = createView()
            dialog = COUIBottomSheetDialog(mContext, R.style.COUIBottomSheetDialog)
            SylaBexDialogManager.setDialogType(dialog)
            dialog?.run {
                setContentView(contentView)
                setIsShowInMaxHeight(true)
                // set dialog drag view visibility to invisible
                dragableLinearLayout?.dragView?.visibility = View.INVISIBLE
            }
        }
        // record the anchor view's location
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        anchorPoint = Point(location[0], location[1])

        // show the dialog
        dialog?.show()
    }

    /**
     * Do a reverse mapping from lanString to index.
     * If the given language string is null or not supported, -1 will be returned.
     *
     * @param lan string like "ZH", "EN", "JA", "KO", "FR", "ES", etc.
     * @return The corresponding index in the language list, or -1 if not found.
     */
    private fun languageToIndex(lan: String?): Int {
        Logger.log("TranslatePanelDelegate", "transformToIndex lanString:$lan")
        // These indices must match the order of the language list in the language view; an unknown
        // or null code gives -1.
        return when (lan) {
            "ZH" -> 0
            "EN" -> 1
            "JA" -> 2
            "KO" -> 3
            "FR" -> 4
            "ES" -> 5
            "VI" -> 6
            else -> -1
        }
    }

    ////////////////////////////////////////////////////
    // internal helpers
    ////////////////////////////////////////////////////

    /**
     * Restore from instance state bundle.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        val fromIndex = savedInstanceState.getInt(KEY_FROM_LANG_INDEX, -1)
        val toIndex = savedInstanceState.getInt(KEY_TARGET_LANG_INDEX, -1)
        // Both indices must be present; a bundle holding only one of them leaves the current
        // languages unchanged.
        if (fromIndex != -1 && toIndex != -1) {
            // On the first creation binding is still null, so only the view model takes the
            // restored indices; the view gets them later through setLanguages.
            binding?.languageView?.setLanguages(fromIndex, toIndex)
            mViewModel.sourceLanguageIndex = fromIndex
            mViewModel.targetLanguageIndex = toIndex
        }
    }

    /**
     * Save the instance state into the given bundle.
     */
    private fun saveState(outState: Bundle) {
        outState.putInt(KEY_FROM_LANG_INDEX, mViewModel.sourceLanguageIndex)
        outState.putInt(KEY_TARGET_LANG_INDEX, mViewModel.targetLanguageIndex)
    }

    /**
     * Update the from/to language selection in the language view and the view model.
     */
    private fun setLanguages(fromIndex: Int, toIndex: Int) {
        binding?.languageView?.setLanguages(fromIndex, toIndex)
        mViewModel.sourceLanguageIndex = fromIndex
        mViewModel.targetLanguageIndex = toIndex
    }

    /**
     * Update result and display.
     *
     * The result text is hidden and the copy button disabled when there is no result.
     */
    private fun updateResultText(result: String?) {
        hideLoading()
        binding?.originalText?.text = mViewModel.words
        // Fall back to the original words when the result is blank
        val actualText = if (result != null && result.isBlank()) {
            mViewModel.words
        } else {
            result
        }
        binding?.resultText?.text = actualText
        // set icon alpha
        if (actualText == null) {
            binding?.resultText?.visibility = View.GONE
            binding?.copyIcon?.alpha = 0.3F
            binding?.copyButton?.alpha = 0.3F
            binding?.copyButton?.isEnabled = false
        } else {
            binding?.resultText?.visibility = View.VISIBLE
            binding?.copyIcon?.alpha = 1F
            binding?.copyButton?.alpha = 1F
            binding?.copyButton?.isEnabled = true
        }
        // Show expand/collapse toggle only when original text exceeds two lines
        binding?.originalText?.let { text ->
            text.post {
                binding?.expandIcon?.visibility = if (text.lineCount > 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Text longer than two lines starts collapsed at two lines, which matches the
                // icon's unrotated state.
                text.maxLines = if (text.lineCount > 2) 2 else Integer.MAX_VALUE
            }
        }
    }

    /**
     * Try to apply language from intent
     */
    private fun applyLanguageFromIntent() {
        val fromLang = languageToIndex(mContext.intent.getStringExtra("language_from"))
        val targetLang = languageToIndex(mContext.intent.getStringExtra("language_target"))
        // An intent language is used only when both codes map to an index, for example "EN" and
        // "ZH" give 1 and 0.
        if (fromLang != -1 && targetLang != -1) { // both language indices are inferred
            setLanguages(fromLang, targetLang)
        } else { // one or more language is not inferred
            // in this case, set the initial languages by viewModel's decision
            if (mViewModel.isBound) {
                setLanguages(0, 1) // From Chinese to English
            } else {
                setLanguages(1, 0) // From English to Chinese
            }
        }
    }

    private fun setupToolbar() {
        // This runs from createView after contentView is assigned; called earlier, every
        // toolbar lookup would be null.
        val toolbar = contentView?.findViewById<COUIToolbar>(R.id.segment_menu_toolbar)
        toolbar?.setIsTitleCenterStyle(true)
        toolbar?.setTitle(ResourceUtil.getString(R.string.segment_translate_name))
        toolbar?.setTitleTextAppearance(mContext, R.style.COUIToolbar_TextAppearance_ColorBold)
        val shareItem: MenuItem? = toolbar?.menu?.findItem(R.id.translation_share)
        shareItem?.setIcon(null)

        val shareEnable: MenuItem? = toolbar?.menu?.findItem(R.id.translation_share)
        shareEnable?.isEnabled = false

        toolbar?.menu?.findItem(R.id.translation_back_to_segment)
            ?.setOnMenuItemClickListener {
                Logger.log("TranslatePanelDelegate", "click translation_back_to_segment")
                dialog?.dismiss()
                true
            }
        // register for copy action
        binding?.run {
            copyButton.setOnClickListener {
                // only copy when the result text is not blank
                val text = binding?.resultText?.text
                // Blank or missing result text is never copied.
                if (text != null && !text.isBlank()) {
                    mViewModel.copyTranslateWords(binding?.resultText?.text.toString())
                }
            }
        }
    }

    private fun bindLanguageSwitch() {
        // When user toggles the language options, language view emits to this listener
        binding?.languageView?.mLanguageSwitchListener =
            { from, to ->
                Logger.log(
                    "TranslatePanelDelegate",
                    "mLanguageSwitchListener  $from  --> $to"
                )
                if (mViewModel.sourceLanguageIndex != from || mViewModel.targetLanguageIndex != to) {
                    mViewModel.sourceLanguageIndex = from
                    mViewModel.targetLanguageIndex = to
                    mViewModel.translate(mViewModel.words, from, to)
                }
            }
    }

    /**
     * Translate the given list of strings using view model.
     */
    private fun translateSelection(list: List<String>) {
        // when translation package installed, join the words in list and use view model to translate
        if (CommonUtils.isPackageInstalled("com.coloros.translate.engine")) {
            // The bound flag here comes from the whole word list, not from the joined string.
            mViewModel.setBound(CommonUtils.isMostlyChineseWordList(list))
            translating = true
            applyLanguageFromIntent()

            val joined: String = mViewModel.joinWords(list)
            mViewModel.translate(
                joined,
                mViewModel.sourceLanguageIndex,
                mViewModel.targetLanguageIndex
            )
        } else {
            // when translation package not installed, search youdao
            mViewModel.searchYoudao(
                mViewModel.joinWords(list)
            )
        }
    }

    private fun showLoading() {
        contentView?.findViewById<View>(app.util2.R.id.window_loading)?.visibility = View.VISIBLE
        binding?.resultArea?.visibility = View.INVISIBLE
    }

    private fun hideLoading() {
        contentView?.findViewById<View>(app.util2.R.id.window_loading)?.visibility = View.GONE
        binding?.resultArea?.visibility = View.VISIBLE
    }

    fun observeResult(activity: AppCompatActivity) {
        // This flag lives in this observer call and is not saved, so each call to observeResult
        // skips its own first empty value again.
        var initialEmpty = false // set after the first empty value has been received
        mViewModel.translationResult.observe(activity) {
            Logger.log("TranslatePanelDelegate", "trans result:$it")
            // Only the first non-empty result clears the pending flag, so the languages are
            // applied again just once for each translation started.
            if (it.isNotEmpty()) { // result received
                // apply the languages again when the pending translation returns
                if (translating) {
                    applyLanguageFromIntent()
                    translating = false
                }
                updateResultText(result = it)
            } else { // no result received yet or result is empty
                // the first empty value is skipped, later ones show the empty state
                if (initialEmpty) {
                    updateResultText(result = null)
                }
                initialEmpty = true
            }
        }
    }
}
