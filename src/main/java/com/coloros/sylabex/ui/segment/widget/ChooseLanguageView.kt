/*
 * Shows a pair of source and target language labels with a swap button and an expandable pair of
 * wheel pickers, and reports index changes to an owner through mLanguageSwitchListener. The
 * pickers, the swap animation and setSelectedLanguages all go through updateLanguages, which keeps
 * mFirstIndex and mSecondIndex, the label texts and the picker values in step. Picker choices
 * first pass through handlePickerClick, which keeps exactly one side at index 0. The swap animates
 * the labels trading places and then swaps the two indices. Each constructor inflates the layout
 * and wires every listener through initView.
 */
package com.coloros.sylabex.ui.segment.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.util.PrefUtil
import com.garberex.appcompat.picker.COUINumberPicker
import databinding.ChooseLanguageBinding
import java.lang.ref.WeakReference
import kotlin.math.abs
import app.util2.Logger

class ChooseLanguageView : FrameLayout {

    companion object {
        /**
         * Each view adds itself here in initView; the weak references do not keep views alive.
         */
        private val instances = emptyList<WeakReference<ChooseLanguageView>>().toMutableList()

        /**
         * Read from preferences once, when the companion object is first initialized, with 1 as
         * the default.
         */
        private var supportLanguageSize = PrefUtil.getValue("support_language_size", 1)

        /**
         * Loaded through the application context, so it is read once per process and not per view.
         */
        val languageArray = SylaBexApplication.getAppContext().resources.getStringArray(R.array.select_language_array)
    }

    /**
     * Receives the first and second indices into language_name_array after a change made inside
     * the view.
     */
    var mLanguageSwitchListener: ((firstIndex: Int, secondIndex: Int) -> Unit)? = null

    /**
     * Called on every ACTION_DOWN that reaches this view, before any child sees it.
     */
    var mTouchDownListener: (() -> Unit)? = null

    /**
     * The defaults 0 and 1 already fit the rule in handlePickerClick that exactly one side holds
     * index 0.
     */
    private var mFirstIndex = 0
    private var mSecondIndex = 1

    private var mFirstPicker: COUINumberPicker? = null
    private var mSecondPicker: COUINumberPicker? = null

    /**
     * Set in initView, which every constructor calls before any other method can use it.
     */
    private lateinit var mBinding: ChooseLanguageBinding

    /**
     * Lazy, so the resources are read on first use, which is in initPickers during construction.
     */
    private val mLanguageArray: Array<String> by lazy { resources.getStringArray(R.array.language_name_array) }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Each button stores its own click time in its tag, so the one-second guard applies to each
     * button separately.
     */
    private fun animateLanguageSwitch(view: View) {
        val curTm = System.currentTimeMillis()
        val lastClick = view.tag as? Long ?: 0L
        // Ignore clicks within a second of the previous one
        if (abs(curTm - lastClick) < 1_000) {
            return
        }
        view.tag = System.currentTimeMillis()

        val pathInterpolator = PathInterpolator(0.71f, 0f, 0f, 1f)

        val objectAnimator1 = ObjectAnimator.ofFloat(mBinding.swapButton, "rotation", 0f, 180f).apply {
            setDuration(333)
            interpolator = pathInterpolator
        }

        // Moves the first label by the gap between the two left edges, so its left edge ends on
        // the second label's left edge.
        val objectAnimator2 = ObjectAnimator.ofFloat(mBinding.firstLanguageText, "translationX", 0f, (mBinding.secondLanguageText.left * 1.0f - mBinding.firstLanguageText.left)).apply {
            setDuration(333)
            interpolator = pathInterpolator
        }

        // Mirrors the first label's move using right edges, so the second label ends flush with
        // the first label's right edge.
        val objectAnimator3 = ObjectAnimator.ofFloat(mBinding.secondLanguageText, "translationX", 0f, (mBinding.firstLanguageText.right * 1.0f - mBinding.secondLanguageText.right)).apply {
            setDuration(333)
            interpolator = pathInterpolator
        }

        val alphaUpdate = ValueAnimator.AnimatorUpdateListener { ani -> updateFadeAlpha(ani) }

        // Fades both labels out over 67 ms, holds them hidden for 67 ms, then fades them in over
        // 100 ms, for 234 ms in all, which ends before the 333 ms moves.
        val valueAnimator1 = ValueAnimator.ofFloat(1f, 0f).apply {
            setDuration(67)
            addUpdateListener(alphaUpdate)
            interpolator = LinearInterpolator()
        }

        val valueAnimator2 = ValueAnimator.ofFloat(0f, 0f).apply {
            setDuration(67)
            addUpdateListener(alphaUpdate)
            interpolator = LinearInterpolator()
        }

        val valueAnimator3 = ValueAnimator.ofFloat(0f, 1f).apply {
            setDuration(100)
            addUpdateListener(alphaUpdate)
            interpolator = LinearInterpolator()
        }

        val animationUpdate = AnimatorSet().apply {
            play(valueAnimator1).before(valueAnimator2).before(valueAnimator3)
        }

        val animatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                // Clears the translations so the labels return to their layout places, then swaps
                // the indices; for example first=2 and second=0 become first=0 and second=2, and
                // the listener is told.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mBinding.firstLanguageText.translationX = 0f
                    mBinding.secondLanguageText.translationX = 0f
                    updateLanguages(mSecondIndex, mFirstIndex)
                }
            })
            play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(animationUpdate)
            // The picker's own swap button rotates only while the pickers are shown.
            if (mBinding.pickerLayout.visibility == View.VISIBLE) {
                val objectAnimator4 = ObjectAnimator.ofFloat(mBinding.pickerSwapButton, "rotation", 0f, 180f).apply {
                    setDuration(333)
                    interpolator = pathInterpolator
                }
                play(objectAnimator4)
            }
        }
        animatorSet.start()
    }

    /**
     * Both labels share one alpha value taken from whichever fade step is running.
     */
    private fun updateFadeAlpha(ani: ValueAnimator) {
        mBinding.firstLanguageText.alpha = ani.animatedValue as Float
        mBinding.secondLanguageText.alpha = ani.animatedValue as Float
    }

    private fun initPickers(root: View) {
        mFirstPicker = root.findViewById(R.id.first_language_picker)
        mSecondPicker = root.findViewById(R.id.second_language_picker)

        // Each wheel shows three rows, and its values 0 to size-1 index straight into
        // mLanguageArray.
        mFirstPicker?.setPickerRowNumber(3)
        mSecondPicker?.setPickerRowNumber(3)

        mFirstPicker?.setDisplayedValues(mLanguageArray)
        mSecondPicker?.setDisplayedValues(mLanguageArray)

        mFirstPicker?.minValue = 0
        mSecondPicker?.minValue = 0

        mFirstPicker?.maxValue = mLanguageArray.size - 1
        mSecondPicker?.maxValue = mLanguageArray.size - 1

        mFirstPicker?.value = mFirstIndex
        mSecondPicker?.value = mSecondIndex

        mFirstPicker?.setOnValueChangedListener { picker, oldVal, newVal -> handlePickerClick(isFirst = true, select = newVal) }

        mSecondPicker?.setOnValueChangedListener { picker, oldVal, newVal -> handlePickerClick(isFirst = false, select = newVal) }

        // Showing the pickers disables the main swap button and dims it to 0.3 alpha; hiding them
        // restores it. fillAfter keeps the arrow at its end angle.
        mBinding.expandButton.setOnClickListener {
            val animation = if (mBinding.pickerLayout.visibility == View.VISIBLE) {
                mBinding.swapButton.isEnabled = true
                mBinding.swapButton.alpha = 1f
                mBinding.pickerLayout.visibility = View.GONE
                RotateAnimation(180f, 0f, mBinding.expandArrow.width / 2f, mBinding.expandArrow.height / 2f)
            } else {
                mBinding.swapButton.isEnabled = false
                mBinding.swapButton.alpha = 0.3f
                mBinding.pickerLayout.visibility = View.VISIBLE
                RotateAnimation(0f, 180f, mBinding.expandArrow.width / 2f, mBinding.expandArrow.height / 2f)
            }
            animation.duration = 300
            animation.fillAfter = true
            mBinding.expandArrow.startAnimation(animation)
        }
    }

    private fun initView() {
        mBinding = ChooseLanguageBinding.inflate(LayoutInflater.from(context), this, true)
        val root: View = mBinding.root

        initPickers(root)

        // Opens whatever activity handles this action, using the view's own context.
        mBinding.downloadButton.setOnClickListener {
            val intent = Intent("coloros.intent.action.TRANSLATE_DOWNLOADS")
            context.startActivity(intent)
        }
        mBinding.pickerSwapButton.setOnClickListener { animateLanguageSwitch(it) }
        mBinding.swapButton.setOnClickListener { animateLanguageSwitch(it) }

        instances.add(WeakReference(this))
    }

    private fun updateLanguages(first: Int, second: Int, callSwitchListener: Boolean = true) {
        Logger.debug("ChooseLanguageView", "onLanguageChange  $first  --  $second   $callSwitchListener")
        // A change that leaves both indices as they are returns here, before any view update or
        // listener call.
        if (first == mFirstIndex && second == mSecondIndex) return

        // An index out of range leaves only that side unchanged; setSelectedLanguages(3, -1) with
        // at least four names sets the first side to 3 and keeps the second.
        if (first >= 0 && first < mLanguageArray.size) {
            mFirstIndex = first
            mBinding.firstLanguageText.text = mLanguageArray[mFirstIndex]
            mFirstPicker?.value = mFirstIndex
        }

        if (second >= 0 && second < mLanguageArray.size) {
            mSecondIndex = second
            mBinding.secondLanguageText.text = mLanguageArray[mSecondIndex]
            mSecondPicker?.value = mSecondIndex
        }

        // setSelectedLanguages passes false, so updates set from outside the view never echo back to
        // mLanguageSwitchListener.
        if (callSwitchListener) {
            mLanguageSwitchListener?.invoke(mFirstIndex, mSecondIndex)
        }
    }

    // Exactly one side keeps index 0: picking a non-zero entry on one side resets the other to 0,
    // picking 0 keeps the other side's entry (or 1 if it was 0 too).
    private fun handlePickerClick(isFirst: Boolean, select: Int) {
        Logger.debug("ChooseLanguageView", "onLanguagePickerClick  $isFirst  --  $select")
        val currentFirst = mFirstIndex
        val currentSecond = mSecondIndex
        val newFirst: Int
        val newSecond: Int
        // For example, with first=2 and second=0, choosing 0 on the first wheel gives first=0 and
        // second=1, because the second side was also 0.
        if (isFirst) {
            newFirst = select
            newSecond = if (select == 0) {
                if (currentSecond == 0) 1 else currentSecond
            } else 0
        } else {
            newSecond = select
            newFirst = if (select == 0) {
                if (currentFirst == 0) 1 else currentFirst
            } else 0
        }
        updateLanguages(newFirst, newSecond)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The event is always passed on to super, so the touch handling of the children stays the
        // same.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            mTouchDownListener?.invoke()
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Lets an owner set both indices without the change being reported back to it.
     */
    fun setSelectedLanguages(firstIndex: Int, secondIndex: Int) {
        updateLanguages(firstIndex, secondIndex, false)
    }
}
