/*
 * Bottom-sheet translation panel for selected text. showTranslatePanel or translateSelectedString
 * sends the text to SegmentWordModel for translation. showDialog builds the view through
 * createView once and shows the sheet. Results reach the view only through the LiveData observer
 * registered in observeTranslateResult, which hides the loading state and fills in the original
 * and translated text. The from and to language indices live in the view model: they are seeded
 * from the host's intent extras or a default, changed by the language view's listener, and saved
 * to or restored from a Bundle.
 */
package com.coloros.sylabex.ui.segment

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.translate.SegmentPanel
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import app.util2.Logger as AppLogger
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.sylabex.ui.segment.TranslatePanelBinding

class TranslatePanelActivity(
    private val mContext: AppCompatActivity,
    private val mViewModel: SegmentWordModel,
    private var mSelectString: String
): SegmentPanel {

    companion object {
        /**
         * Line count shown while collapsed; a longer original text gets the expand icon.
         */
        private const val MAX_LINES_LIMIT = 2
        private const val TRANSLATE_PANEL_TAG = "TranslatePanelDelegate"
        /**
         * Bundle keys for the saved language indices; onSaveState writes them and onRestoreState
         * reads them back.
         */
        private const val FROM_LANGUAGE_INDEX = "FromLanguageIndex"
        private const val TO_LANGUAGE_INDEX = "ToLanguageIndex"
    }

    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    private var anchorPoint: Point? = null
    private var rootView: View? = null
    private var binding: TranslatePanelBinding? = null
    /**
     * Set when a translation request is sent. The first non-empty result afterwards re-applies the
     * languages and clears it.
     */
    private var isTranslating = false

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    private fun restoreLanguageState(savedInstanceState: Bundle) {
        val fromIndex = savedInstanceState.getInt(FROM_LANGUAGE_INDEX, -1)
        val toIndex = savedInstanceState.getInt(TO_LANGUAGE_INDEX, -1)

        // A missing key reads as -1. If either index is missing, nothing is restored, so the view
        // and the model keep their current pair.
        if (fromIndex == -1 || toIndex == -1) {
            return
        }

        binding?.languageView?.setSelectedLanguages(fromIndex, toIndex)
        mViewModel.setFromLanguageIndex(fromIndex)
        mViewModel.setToLanguageIndex(toIndex)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        restoreLanguageState(savedInstanceState)
    }

    override fun onSaveState(outState: Bundle) {
        saveLanguageState(outState)
    }

    private fun setupLanguageSwitch() {
// Retranslates the model's selected text only when the chosen pair differs from the model's, so
// picking the same pair again sends no request.
binding?.languageView?.mLanguageSwitchListener = { fromIndex, toIndex ->
            AppLogger.debug(TRANSLATE_PANEL_TAG, "mLanguageSwitchListener  $fromIndex  --> $toIndex")
            if (mViewModel.getFromLanguageIndex() != fromIndex || mViewModel.getToLanguageIndex() != toIndex) {
                mViewModel.setFromLanguageIndex(fromIndex)
                mViewModel.setToLanguageIndex(toIndex)
                mViewModel.translate(mViewModel.getSelectedText(), fromIndex, toIndex)
            }
        }
    }

    /**
     * Sets the language view and the model together so the shown pair and the pair used for
     * requests stay the same.
     */
    private fun applyLanguageSelection(fromIndex: Int, toIndex: Int) {
        binding?.languageView?.setSelectedLanguages(fromIndex, toIndex)


        mViewModel.setFromLanguageIndex(fromIndex)
        mViewModel.setToLanguageIndex(toIndex)
    }
    private fun translateSelectedWords(words : List<String>) {
        // Without the engine package, the joined words become the result unchanged, with no
        // request sent.
        if (OsVersionUtil.isPackageInstalled("com.coloros.translate.engine")) {
            mViewModel.setWordList(OsVersionUtil.isMostlyChineseWordList(words))
            isTranslating = true
            // Languages are chosen before translate, so the call uses the indices just applied.
            initLanguagesFromIntent()
            val selectString = mViewModel.buildSelectedText(words)
            mViewModel.translate(selectString, mViewModel.getFromLanguageIndex(), mViewModel.getToLanguageIndex())
        } else {
            mViewModel.applyResult(mViewModel.buildSelectedText(words))
        }
    }

    /**
     * Starts the translation before showing the sheet; the text appears later, when the observer
     * from observeTranslateResult receives it.
     */
    fun showTranslatePanel(view: View,selectStringList:List<String> ) {
        translateSelectedWords(selectStringList)
        UserDataCollectionUtil.reportCardOperate("translate", "event_segment_card")
        showDialog(view)
    }

    private fun saveLanguageState(outState: Bundle) {
        outState.putInt(FROM_LANGUAGE_INDEX, mViewModel.getFromLanguageIndex())
        outState.putInt(TO_LANGUAGE_INDEX, mViewModel.getToLanguageIndex())
    }
    /**
     * Keeps the sheet that hosts this panel so the back menu can dismiss it.
     */
    override fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog
        bottomSheetDialog?.setIsShowInMaxHeight(true)
    }

    fun getSelectString(): String {
        return mSelectString
    }

    /**
     * setupToolbar reads rootView and binding, so both are assigned before it runs. The panel
     * opens in the loading state until a result arrives.
     */
    override fun createView(): View {
        val inflatedBinding = TranslatePanelBinding.inflate(LayoutInflater.from(mContext))
        binding = inflatedBinding
        rootView = inflatedBinding.root
        setupToolbar()
        inflatedBinding.expandButton.setOnClickListener { toggleExpand(inflatedBinding,it) }
        mViewModel.setSelectString(mSelectString)
        setupLanguageSwitch()
        showLoadingView()
        return inflatedBinding.root
    }

    private fun showLoadingView() {
        val loadingView = rootView?.findViewById<View>(R.id.loading_container)
        loadingView?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the content's layout space while loading.
        binding?.contentView?.visibility = View.INVISIBLE
    }

    private fun hideLoadingView() {
        val loadingView = rootView?.findViewById<View>(R.id.loading_container)
        loadingView?.visibility = View.GONE
        binding?.contentView?.visibility = View.VISIBLE
    }

    /**
     * Same flow as translateSelectedWords, but for one string, using the single-text Chinese
     * check.
     */
    fun translateSelectedString(selectedString: String) {
        if (OsVersionUtil.isPackageInstalled("com.coloros.translate.engine")) {
            mViewModel.setWordList(OsVersionUtil.isChineseText(selectedString))
            isTranslating = true
            initLanguagesFromIntent()
            mViewModel.translate(selectedString, mViewModel.getFromLanguageIndex(), mViewModel.getToLanguageIndex())
        } else {
            mViewModel.applyResult(selectedString)
        }
    }

    fun observeTranslateResult(activity: AppCompatActivity) {
        val liveData = mViewModel.getTranslateResult()
        // Captured by the observer. The first empty result is ignored, and every later empty
        // result shows the no-translation state.
        var controlShowFlag = false
        liveData.observe(activity,Observer<String?>{ result ->
            AppLogger.debug(TRANSLATE_PANEL_TAG, "trans result:" + result)
            if(result!!.isNotEmpty()){
                // Runs only once per request, when its first non-empty result arrives.
                if (isTranslating) {
                    initLanguagesFromIntent()
                    isTranslating = false
                }
                updateTranslateText(result)
            }else{
                if(controlShowFlag){
                    updateTranslateText(null)
                }
                controlShowFlag = true
            }
        })
    }

    /**
     * A blank result falls back to the original text. A null result means no translation: the
     * translated text is hidden, the icon and the confirm button are dimmed to 0.3, and confirm is
     * disabled.
     */
    private fun updateTranslateText(result: String?) {
        hideLoadingView()
        binding?.originalText?.text = mViewModel.getSelectedText()
        var result:String? = result
        if(null != result && result.isBlank()){
            result = mViewModel.getSelectedText()
        }
        binding?.translatedText?.text = result
        if (result == null) {
            binding?.translatedText?.visibility = View.GONE
            binding?.translationIcon?.alpha = 0.3f
            binding?.confirmButton?.alpha = 0.3f
            binding?.confirmButton?.isEnabled = false
        } else {
            binding?.translatedText?.visibility = View.VISIBLE
            binding?.translationIcon?.alpha = 1f
            binding?.confirmButton?.alpha = 1f
            binding?.confirmButton?.isEnabled = true
        }

// The line count is known only after layout, so the collapse check is posted to the view.
binding?.originalText?.let { originalText ->
            originalText.post {
                refreshTextLines(this, originalText)
            }
        }
    }

    /**
     * Both extras must map to known codes to be used. For example, "EN" with "XX" gives 1 and -1,
     * so the model's source check picks the default pair instead.
     */
    private fun initLanguagesFromIntent() {
        val fromLan = mContext.intent.getStringExtra("language_from")
        val toLan = mContext.intent.getStringExtra("language_target")
        
        val intentFromIndex = languageCodeToIndex(fromLan)
        val intentToIndex = languageCodeToIndex(toLan)
        
        if (intentFromIndex != -1 && intentToIndex != -1) {
            applyLanguageSelection(intentFromIndex, intentToIndex)
        } else {
            // Apply default language selection if intent data is invalid
            if (mViewModel.isChineseSource()) {
                applyLanguageSelection(0, 1) // Chinese -> English
            } else {
                applyLanguageSelection(1, 0) // English -> Chinese
            }
        }
    }

    private fun languageCodeToIndex(lanString: String?) : Int {
        AppLogger.debug(TRANSLATE_PANEL_TAG, "transformToIndex lanString:" + lanString)
        // Only these upper-case codes match; null, lower case or any other value gives -1.
        return when (lanString) {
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

    /**
     * A text of up to two lines shows in full without the expand icon, while a longer one is
     * collapsed to two lines with the icon shown. maxLines of Integer.MAX_VALUE is the expanded
     * marker that toggleExpand checks.
     */
    private fun refreshTextLines(activity: TranslatePanelActivity, originalText: TextView) {
        if (originalText.lineCount <= MAX_LINES_LIMIT) {
            activity.binding?.expandIcon?.visibility = View.GONE
            originalText.maxLines = Integer.MAX_VALUE
        } else {
            activity.binding?.expandIcon?.visibility = View.VISIBLE
            originalText.maxLines = MAX_LINES_LIMIT
        }
    }

    private fun showDialog(view: View) {
        // The sheet and its view are built once and reused on later calls; the drag handle is
        // hidden.
        if (null == this.bottomSheetDialog) {
            rootView = createView()
bottomSheetDialog = COUIBottomSheetDialog(mContext, R.style.TranslateBottomSheetDialog).also {
                SylaBexDialogManager.setDialogType(it)
                it.setContentView(rootView!!)
                it.setIsShowInMaxHeight(true)
                it.dragableLinearLayout?.dragView?.visibility = View.INVISIBLE
            }
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Recorded again on every call from the view's on-screen position.
        anchorPoint = Point(location[0], location[1])

        bottomSheetDialog?.show() // 弹框
    }

    private fun toggleExpand(binding: TranslatePanelBinding, v: View) {
        val originalText = binding.originalText
        val expandIcon = binding.expandIcon

        // Create and run rotation animation

val rotateAnim = if (originalText.maxLines == Integer.MAX_VALUE) {
            RotateAnimation(
                180f, 0f, // Rotate back from 180 degrees
                expandIcon.width / 2f,
                expandIcon.height / 2f
            )
        } else {
            RotateAnimation(
                0f, 180f, // Rotate to 180 degrees
                expandIcon.width / 2f,
                expandIcon.height / 2f
            )
        }.apply {
                duration = 300
                fillAfter = true
            }
            expandIcon.startAnimation(rotateAnim)
// Flips between collapsed and expanded after the animation starts; the next click reads this value
// to pick the direction.
originalText.maxLines =
            if (originalText.maxLines == Integer.MAX_VALUE) MAX_LINES_LIMIT else Integer.MAX_VALUE
    }

    /**
     * The action item loses its icon and is disabled. Confirm is wired here, so binding must
     * already be set.
     */
    private fun setupToolbar() {
        val toolbar = rootView?.findViewById<COUIToolbar>(R.id.toolbar)
        toolbar?.setIsTitleCenterStyle(true)
        toolbar?.title = ResourceUtil.getString(R.string.translation_title)
        toolbar?.setTitleTextAppearance(mContext, R.style.TranslateToolbarTitleStyle)
        toolbar?.menu?.findItem(R.id.translation_toolbar_action)?.icon = null
        toolbar?.menu?.findItem(R.id.translation_toolbar_action)?.isEnabled = false
        toolbar?.menu?.findItem(R.id.translation_back_to_segment)?.setOnMenuItemClickListener {
            onBackMenuClick(this, it)
        }
        binding?.confirmButton?.setOnClickListener {
            onConfirmClick(this, it)
        }
    }

    private fun onBackMenuClick(
        activity: TranslatePanelActivity,
        item: MenuItem
    ): Boolean {
        // Dismisses the sheet and returns true to mark the click handled.
        AppLogger.debug(TRANSLATE_PANEL_TAG, "click translation_back_to_segment")
        activity.bottomSheetDialog?.dismiss()
        return true
    }

    private fun onConfirmClick(activity: TranslatePanelActivity, it: View) {
        // Blank or empty text, as in the no-translation state, sends nothing; otherwise the shown
        // translation goes to the model.
        if (binding?.translatedText?.text.isNullOrBlank()) {
            return
        }
        activity.mViewModel.submitText(binding?.translatedText?.text.toString())
    }
}
