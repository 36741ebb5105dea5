/*
 * Runs RecyclerView item animations for cards that slide in and out sideways, toward negative X
 * when mIsLeft is true and positive X otherwise. The animate* overrides only queue the holder in a
 * pending list and set its starting offset or alpha; runPendingAnimations then starts removals at
 * once, moves and changes after the remove duration if removals ran, and additions last. Each
 * started batch is kept in a batch list until its Runnable runs, and each holder with a running
 * animation sits in a tracking list. isRunning reads all of these, and every end callback calls
 * dispatchFinishedWhenDone, so dispatchAnimationsFinished fires once all of them are empty.
 * endAnimation and endAnimations jump holders straight to their final state.
 */
package com.coloros.sylabex.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.PathInterpolator
import androidx.core.animation.addListener
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.coloros.sylabex.util.CommonUtils
import kotlin.math.max

/**
 * mIsLeft picks the side: true moves added cards in from the left and removed cards out to the
 * left, false mirrors both to the right.
 */
class CardUiItemAnimator(private var mIsLeft: Boolean) : SimpleItemAnimator() {
    /**
     * Optional callback passed every holder that onAnimationFinished receives; set through
     * setOnCardAnimationFinished.
     */
    private var mOnCardAnimationFinished: OnCardAnimationFinished? = null
    /**
     * Pending lists are filled by the animate* calls and drained by runPendingAnimations,
     * endAnimation or endAnimations.
     */
    private val mPendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val mPendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val mPendingMoves = ArrayList<MoveInfo>()
    private val mPendingChanges = ArrayList<ChangeInfo>()
    /**
     * One AnimatorSet per added holder, so endAnimation and endAnimations can end() it; each entry
     * is dropped by the set's own end listener.
     */
    private val mAddAnimators = HashMap<RecyclerView.ViewHolder, AnimatorSet>()
    /**
     * Batches already handed to a Runnable but not yet started; a batch leaves this list when its
     * Runnable runs, and endAnimation can still find holders here before that.
     */
    var mAdditionsList = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    private var mMovesList = ArrayList<ArrayList<MoveInfo>>()
    private var mChangesList = ArrayList<ArrayList<ChangeInfo>>()
    /**
     * Holders whose animation has been started and not yet ended; isRunning keeps returning true
     * while any of these lists holds a holder.
     */
    var mAddAnimations = ArrayList<RecyclerView.ViewHolder>()
    var mMoveAnimations = ArrayList<RecyclerView.ViewHolder>()
    var mRemoveAnimations = ArrayList<RecyclerView.ViewHolder>()
    var mChangeAnimations = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Curve shared by the add AnimatorSets and the removal slides.
     */
    private val mOutInterpolator = PathInterpolator(0.33f, 0.0f, 0.2f, 1.0f)

    companion object {
        // Fade length for added cards, the same 350 ms as their slide.
        private const val ALPHA_DURATION = 350L
        private const val ANIM_IN_DURATION = 350L
        private const val ANIM_OUT_DURATION = 350L
        private const val DEBUG = false
        // Every removal slide waits this many milliseconds before it starts.
        private const val REMOVE_DELAY = 50L

        // Shared by all instances and filled lazily by resetAnimation with the interpolator a new
        // ValueAnimator has.
        private var sDefaultInterpolator: TimeInterpolator? = null
    }

    /**
     * Only add and remove durations are changed; move and change durations keep the ItemAnimator
     * defaults.
     */
    init {
        addDuration = ANIM_IN_DURATION
        removeDuration = ANIM_OUT_DURATION
    }

    /**
     * Resting horizontal offset of an added card: 0 when CommonUtils.isOverUAndNoPad(false) holds,
     * otherwise the activity's horizontal card margin, applied as +margin when mIsLeft and -margin
     * otherwise.
     */
    fun getCardListMargin(): Float {
        if (CommonUtils.isOverUAndNoPad(false)) {
            return 0.0f
        }
        return SylaBexMainActivity.mCardListMarginHorizontal
    }

    /**
     * Makes the card transparent and pushes it one item width off its side before it is drawn; for
     * example width 1000 and translation 0 give -1000 when mIsLeft. Returning true asks
     * RecyclerView to call runPendingAnimations.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        mPendingAdditions.add(holder)
        holder.itemView.setAlpha(0.0f)
        val viewWidth = holder.itemView.getWidth().toFloat()
        if (mIsLeft) {
            holder.itemView.setTranslationX(holder.itemView.getTranslationX() - viewWidth)
        } else {
            holder.itemView.setTranslationX(holder.itemView.getTranslationX() + viewWidth)
        }
        return true
    }

    /**
     * Removals leave mOutInterpolator on the view's ViewPropertyAnimator, so the default one is
     * put back before endAnimation finishes anything still pending or running for this holder.
     */
    private fun resetAnimation(holder: RecyclerView.ViewHolder) {
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = ValueAnimator().interpolator
        }
        holder.itemView.animate().setInterpolator(sDefaultInterpolator)
        endAnimation(holder)
    }

    /**
     * Plays a slide and a fade together for one added card: the slide runs from -width to +margin
     * (or from +width to -margin) over the add duration, and the fade runs from the current alpha,
     * 0 after animateAdd, to 1 over ALPHA_DURATION. onStart dispatches the add start, and onEnd
     * forces alpha 1, dispatches the add finish, drops the holder from mAddAnimations and checks
     * whether all work is done.
     */
    fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val viewWidth = holder.itemView.getWidth().toFloat()
        val alphaValue: Float = holder.itemView.getAlpha()
        val animatorSet = AnimatorSet()
        // Tracked before start(), so isRunning is already true during any start delay.
        mAddAnimations.add(holder)
        if (mIsLeft) {
            val translationAnim = ValueAnimator.ofFloat(-viewWidth, getCardListMargin())
            translationAnim.addUpdateListener { valueAnimator ->
                view.setTranslationX((valueAnimator.getAnimatedValue() as Float))
            }
            translationAnim.setDuration(getAddDuration())
            val alphaAnim = ValueAnimator.ofFloat(alphaValue, 1.0f)
            alphaAnim.addUpdateListener { valueAnimator ->
                view.setAlpha(valueAnimator.getAnimatedValue() as Float)
            }
            alphaAnim.setDuration(ALPHA_DURATION)
            // An interpolator set on the AnimatorSet applies to both child animators.
            animatorSet.setInterpolator(mOutInterpolator)
            animatorSet.addListener(
                onEnd = {
                    view.setAlpha(1.0f)
                    dispatchAddFinished(holder)
                    mAddAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                },
                onStart = {
                    dispatchAddStarting(holder)
                }
            )
            animatorSet.playTogether(translationAnim, alphaAnim)
        } else {
            // Mirror of the left case: starts one width to the right and settles at the negative
            // margin, matching the rest position used by endAnimation.
            val translationAnim = ValueAnimator.ofFloat(viewWidth, -getCardListMargin())
            translationAnim.addUpdateListener { valueAnimator ->
                view.setTranslationX((valueAnimator.getAnimatedValue() as Float))
            }
            translationAnim.setDuration(getAddDuration())
            val alphaAnim = ValueAnimator.ofFloat(alphaValue, 1.0f)
            alphaAnim.addUpdateListener { valueAnimator ->
                view.setAlpha(valueAnimator.getAnimatedValue() as Float)
            }
            alphaAnim.setDuration(ALPHA_DURATION)
            animatorSet.setInterpolator(mOutInterpolator)
            animatorSet.addListener(
                onEnd = {
                    view.setAlpha(1.0f)
                    dispatchAddFinished(holder)
                    mAddAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                },
                onStart = {
                    dispatchAddStarting(holder)
                }
            )
            animatorSet.playTogether(translationAnim, alphaAnim)
        }
        (holder as? BaseCardViewHolder)?.let {
            animatorSet.setStartDelay(it.getItemStartDelay())
        }
        // A second end listener, so the map entry goes away however the set ends.
        animatorSet.addListener(onEnd = { mAddAnimators.remove(holder) })
        // Kept so endAnimation can call end(), which jumps the set to its final values and runs
        // the end listeners above.
        mAddAnimators[holder] = animatorSet
        animatorSet.start()
    }

    /**
     * Rebinding the same holder is animated as a plain move. Otherwise the old view's translation
     * and alpha are read before resetAnimation, which may zero them, and are put back afterwards.
     */
    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): Boolean {
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, left, top, right, bottom)
        }
        val fromX = oldHolder.itemView.getTranslationX()
        val fromY = oldHolder.itemView.getTranslationY()
        val fromAlpha: Float = oldHolder.itemView.getAlpha()
        resetAnimation(oldHolder)
        oldHolder.itemView.setTranslationX(fromX)
        oldHolder.itemView.setTranslationY(fromY)
        oldHolder.itemView.setAlpha(fromAlpha)
        resetAnimation(newHolder)
        // Places the new view over the old one's spot: with left 100, right 300 and fromX 0 the
        // new view gets translationX -200, so it is drawn at 100 while laid out at 300.
        newHolder.itemView.setTranslationX((-(right - left - fromX).toInt()).toFloat())
        newHolder.itemView.setTranslationY((-(bottom - top - fromY).toInt()).toFloat())
        newHolder.itemView.setAlpha(0.0f)
        // left/top are stored as fromX/fromY and right/bottom as toX/toY.
        mPendingChanges.add(ChangeInfo(oldHolder, newHolder, left, top, right, bottom))
        return true
    }

    /**
     * Cross-fades one change: the old view moves by toX-fromX and toY-fromY while fading to 0, and
     * the new view slides back to zero translation while fading to 1, both over the change
     * duration. Each end listener restores alpha 1 and zero translation, dispatches the change
     * finish with the old-item flag, and drops the holder from mChangeAnimations.
     */
    private fun animateChangeImpl(changeInfo: ChangeInfo) {
        val holder = changeInfo.oldHolder
        val itemView: View? = holder?.itemView
        val newHolder = changeInfo.newHolder
        val newView: View? = newHolder?.itemView
        if (itemView != null) {
            val oldViewAnim: ViewPropertyAnimator = itemView.animate().setDuration(getChangeDuration())
            changeInfo.oldHolder?.let {
                mChangeAnimations.add(it)
            }
            oldViewAnim.translationX(changeInfo.toX.toFloat() - changeInfo.fromX)
            oldViewAnim.translationY(changeInfo.toY.toFloat() - changeInfo.fromY)
            oldViewAnim.alpha(0.0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(changeInfo.oldHolder, true)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // A ViewPropertyAnimator keeps its listener for later animate() calls on
                        // the same view, so it is cleared here to stop this callback firing again.
                        oldViewAnim.setListener(null)
                        itemView.setAlpha(1.0f)
                        itemView.setTranslationX(0.0f)
                        itemView.setTranslationY(0.0f)
                        dispatchChangeFinished(changeInfo.oldHolder, true)
                        changeInfo.oldHolder?.let {
                            mChangeAnimations.remove(it)
                        }
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
        if (newView != null) {
            val newViewAnim: ViewPropertyAnimator = newView.animate()
            changeInfo.newHolder?.let {
                mChangeAnimations.add(it)
            }
            newViewAnim.translationX(0.0f).translationY(0.0f).setDuration(getChangeDuration()).alpha(1.0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(changeInfo.newHolder, false)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        newViewAnim.setListener(null)
                        newView.setAlpha(1.0f)
                        newView.setTranslationX(0.0f)
                        newView.setTranslationY(0.0f)
                        dispatchChangeFinished(changeInfo.newHolder, false)
                        changeInfo.newHolder?.let {
                            mChangeAnimations.remove(it)
                        }
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
    }

    /**
     * The start point is the layout position plus the current translation, so a card already
     * offset moves on from where it is drawn. resetAnimation runs after those reads because it may
     * zero the translation.
     */
    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): Boolean {
        val view = holder.itemView
        val translationX = left + holder.itemView.getTranslationX().toInt()
        val translationY = top + holder.itemView.getTranslationY().toInt()
        resetAnimation(holder)
        val deltaX = right - translationX
        val deltaY = bottom - translationY
        // No distance means no animation: the move is reported finished now, and false tells
        // RecyclerView that nothing was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // Offsets the view back to its old place; for example top 100, translationY 0 and bottom
        // 300 give deltaY 200 and translationY -200.
        if (deltaX != 0) {
            view.setTranslationX(-deltaX.toFloat())
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY.toFloat())
        }
        mPendingMoves.add(MoveInfo(holder, translationX, translationY, right, bottom))
        return true
    }

    /**
     * Starts the queued move on the view's ViewPropertyAnimator over the move duration, and
     * reports move start and finish to RecyclerView through its listener.
     */
    private fun animateMoveImpl(holder: RecyclerView.ViewHolder, left: Int, top: Int, right: Int, bottom: Int) {
        val view = holder.itemView
        val deltaX = right - left
        val deltaY = bottom - top
        // The horizontal offset stays where animateMove put it; only the vertical offset is animated away.
        if (deltaX != 0) {
            view.animate().translationX(-deltaX.toFloat())
        }
        if (deltaY != 0) {
            view.animate().translationY(0.0f)
        }
        // The translation calls above and the duration and listener here all go to the same
        // ViewPropertyAnimator, so they form one animation.
        val animate = view.animate()
        mMoveAnimations.add(holder)
        animate.setDuration(getMoveDuration()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchMoveStarting(holder)
            }

            // On cancel the view is snapped to the targets of the animation; onAnimationEnd still
            // follows, so the move finish is dispatched in both cases.
            override fun onAnimationCancel(animator: Animator) {
                if (deltaX != 0) {
                    view.setTranslationX(-deltaX.toFloat())
                }
                if (deltaY != 0) {
                    view.setTranslationY(0.0f)
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                animate.setListener(null)
                dispatchMoveFinished(holder)
                mMoveAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    /**
     * Only queues the holder; the view stays unchanged until runPendingAnimations starts the
     * slide.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        mPendingRemovals.add(holder)
        return true
    }

    /**
     * Slides the view out by the parent's full width, relative to its current translation, while
     * fading to 0; for example a parent 1080 wide moves it by -1080 when mIsLeft.
     */
    private fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val width = (view.parent as View).getWidth().toFloat()
        mRemoveAnimations.add(holder)
        if (mIsLeft) {
            val animate = view.animate().setDuration(getRemoveDuration())
                .translationXBy(-width).alpha(0.0f).setInterpolator(mOutInterpolator)
            // Runs when the animation actually starts, after REMOVE_DELAY.
            animate.withStartAction { dispatchRemoveStarting(holder) }
            animate.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    animate.setListener(null)
                    // Translation and alpha are restored so the view is reusable when RecyclerView
                    // recycles it.
                    view.setTranslationX(0.0f)
                    view.setAlpha(1.0f)
                    dispatchRemoveFinished(holder)
                    mRemoveAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            animate.setStartDelay(REMOVE_DELAY)
            animate.start()
        } else {
            val animate = view.animate().setDuration(getRemoveDuration())
                .translationXBy(width).alpha(0.0f).setInterpolator(mOutInterpolator)
            animate.withStartAction { dispatchRemoveStarting(holder) }
            animate.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    animate.setListener(null)
                    view.setTranslationX(0.0f)
                    view.setAlpha(1.0f)
                    dispatchRemoveFinished(holder)
                    mRemoveAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            animate.setStartDelay(REMOVE_DELAY)
            animate.start()
        }
    }

    /**
     * Any payload keeps the same holder, which sends animateChange down the move path instead of a
     * cross-fade.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: List<Any>): Boolean {
        return payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)
    }

    /**
     * Called from every end path, so dispatchAnimationsFinished fires only once isRunning sees
     * every pending, batch and tracking list empty.
     */
    fun dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Jumps one holder to its end state: cancels its view animations, then purges it from pending
     * moves, changes, removals and additions and from the waiting batches, dispatching the
     * matching finish for each. Runs from resetAnimation at the start of every animate* call.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        // Backward loops let removeAt drop entries without skipping the ones not yet visited.
        for (i in mPendingMoves.indices.reversed()) {
            if (mPendingMoves[i].holder === item) {
                view.setTranslationY(0.0f)
                view.setTranslationX(0.0f)
                dispatchMoveFinished(item)
                mPendingMoves.removeAt(i)
            }
        }
        val pendingChanges = mPendingChanges
        endChangeAnimation(pendingChanges, item)
        if (mPendingRemovals.remove(item)) {
            view.setAlpha(1.0f)
            dispatchRemoveFinished(item)
        }
        if (mPendingAdditions.remove(item)) {
            view.setAlpha(1.0f)
            // Same rest offset that animateAddImpl's slide ends at.
            view.setTranslationX(if (mIsLeft) getCardListMargin() else -getCardListMargin())
            dispatchAddFinished(item)
        }
        // Batches emptied here are removed so isRunning can become false before their Runnable
        // runs.
        for (i in mChangesList.indices.reversed()) {
            val changes = mChangesList[i]
            endChangeAnimation(changes, item)
            if (changes.isEmpty()) {
                mChangesList.removeAt(i)
            }
        }
        for (i in mMovesList.indices.reversed()) {
            val moves = mMovesList[i]
            for (j in moves.indices.reversed()) {
                if (moves[j].holder === item) {
                    view.setTranslationY(0.0f)
                    view.setTranslationX(0.0f)
                    dispatchMoveFinished(item)
                    moves.removeAt(j)
                    if (moves.isEmpty()) {
                        mMovesList.removeAt(i)
                    }
                    // Stops at the first match in this batch; the batch may already have been
                    // removed above.
                    break
                }
            }
        }
        for (i in mAdditionsList.indices.reversed()) {
            val additions = mAdditionsList[i]
            if (additions.remove(item)) {
                view.setAlpha(1.0f)
                dispatchAddFinished(item)
                if (additions.isEmpty()) {
                    mAdditionsList.removeAt(i)
                }
            }
        }
        mRemoveAnimations.remove(item)
        // Ending the set runs its end listeners, which dispatch the add finish and drop the map
        // entry.
        mAddAnimators[item]?.end()
        mAddAnimations.remove(item)
        mChangeAnimations.remove(item)
        mMoveAnimations.remove(item)
        dispatchFinishedWhenDone()
    }

    /**
     * Finishes everything at once: pending entries first, then waiting batches, then running
     * animations, and finally one dispatchAnimationsFinished.
     */
    override fun endAnimations() {
        for (i in mPendingMoves.indices.reversed()) {
            val moveInfo = mPendingMoves[i]
            val view = moveInfo.holder.itemView
            view.setTranslationY(0.0f)
            view.setTranslationX(0.0f)
            dispatchMoveFinished(moveInfo.holder)
            mPendingMoves.removeAt(i)
        }
        for (i in mPendingRemovals.indices.reversed()) {
            dispatchRemoveFinished(mPendingRemovals[i])
            mPendingRemovals.removeAt(i)
        }
        for (i in mPendingAdditions.indices.reversed()) {
            val holder = mPendingAdditions[i]
            holder.itemView.setAlpha(1.0f)
            holder.itemView.setTranslationX(if (mIsLeft) getCardListMargin() else -getCardListMargin())
            dispatchAddFinished(holder)
            mPendingAdditions.removeAt(i)
        }
        for (i in mPendingChanges.indices.reversed()) {
            endChangeAnimationIfNecessary(mPendingChanges[i])
        }
        mPendingChanges.clear()
        // Nothing is left in batches or running lists, so the rest is skipped.
        if (!isRunning()) {
            return
        }
        for (i in mMovesList.indices.reversed()) {
            val moves = mMovesList[i]
            for (j in moves.indices.reversed()) {
                val moveInfo = moves[j]
                val view = moveInfo.holder.itemView
                view.setTranslationY(0.0f)
                view.setTranslationX(0.0f)
                dispatchMoveFinished(moveInfo.holder)
                moves.removeAt(j)
                if (moves.isEmpty()) {
                    // Empty batches are removed so isRunning turns false.
                    mMovesList.remove(moves)
                }
            }
        }
        for (i in mAdditionsList.indices.reversed()) {
            val additions = mAdditionsList[i]
            for (j in additions.indices.reversed()) {
                val holder = additions[j]
                val view = holder.itemView
                view.setAlpha(1.0f)
                dispatchAddFinished(holder)
                additions.removeAt(j)
                if (additions.isEmpty()) {
                    mAdditionsList.remove(additions)
                }
            }
        }
        for (i in mChangesList.indices.reversed()) {
            val changes = mChangesList[i]
            for (j in changes.indices.reversed()) {
                endChangeAnimationIfNecessary(changes[j])
                if (changes.isEmpty()) {
                    mChangesList.remove(changes)
                }
            }
        }
        // Cancelling a started ViewPropertyAnimator runs its end listener, which dispatches the
        // finish and drops the holder from its tracking list.
        cancelAll(mRemoveAnimations)
        cancelAll(mMoveAnimations)
        cancelAll(mAddAnimations)
        // Copied first because each end() removes its own entry from the map during the loop.
        mAddAnimators.values.toList().forEach { it.end() }
        cancelAll(mChangeAnimations)
        dispatchAnimationsFinished()
    }

    /**
     * Reports work while any pending, batch or tracking list holds something; mAddAnimators is not
     * read here.
     */
    override fun isRunning(): Boolean {
        return mPendingAdditions.isNotEmpty() ||
            mPendingChanges.isNotEmpty() ||
            mPendingMoves.isNotEmpty() ||
            mPendingRemovals.isNotEmpty() ||
            mMoveAnimations.isNotEmpty() ||
            mRemoveAnimations.isNotEmpty() ||
            mAddAnimations.isNotEmpty() ||
            mChangeAnimations.isNotEmpty() ||
            mMovesList.isNotEmpty() ||
            mAdditionsList.isNotEmpty() ||
            mChangesList.isNotEmpty()
    }

    /**
     * The card callback is called after the superclass handling, once per finished holder.
     */
    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        mOnCardAnimationFinished?.onAnimationFinished(viewHolder)
    }

    /**
     * Starts queued work in order: removals at once, moves and changes after the remove duration
     * if removals ran, and additions afterwards. Pending lists are copied into batch lists before
     * scheduling so endAnimation can still find holders whose Runnable has not run yet.
     */
    override fun runPendingAnimations() {
        val removalsPending = mPendingRemovals.isNotEmpty()
        val movesPending = mPendingMoves.isNotEmpty()
        val changesPending = mPendingChanges.isNotEmpty()
        val additionsPending = mPendingAdditions.isNotEmpty()
        if (removalsPending || movesPending || additionsPending || changesPending) {
            for (holder in mPendingRemovals) {
                animateRemoveImpl(holder)
            }
            mPendingRemovals.clear()
            if (movesPending) {
                val moveInfos = ArrayList<MoveInfo>()
                moveInfos.addAll(mPendingMoves)
                mMovesList.add(moveInfos)
                mPendingMoves.clear()
                val mover = Runnable {
                    for (moveInfo in moveInfos) {
                        animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY)
                    }
                    moveInfos.clear()
                    mMovesList.remove(moveInfos)
                }
                if (removalsPending) {
                    // moveInfos is non-empty here, so the first holder's view hosts the delayed
                    // Runnable.
                    ViewCompat.postOnAnimationDelayed(moveInfos[0].holder.itemView, mover, getRemoveDuration())
                } else {
                    mover.run()
                }
            }
            if (changesPending) {
                val changeInfos = ArrayList<ChangeInfo>()
                changeInfos.addAll(mPendingChanges)
                mChangesList.add(changeInfos)
                mPendingChanges.clear()
                val changer = Runnable {
                    for (changeInfo in changeInfos) {
                        animateChangeImpl(changeInfo)
                    }
                    // Once the animations are started, the holders are tracked in the running
                    // lists, so the batch is emptied and dropped.
                    changeInfos.clear()
                    mChangesList.remove(changeInfos)
                }
                if (removalsPending) {
                    // The first change's old view hosts the delayed Runnable.
                    ViewCompat.postOnAnimationDelayed(changeInfos[0].oldHolder!!.itemView, changer, getRemoveDuration())
                } else {
                    changer.run()
                }
            }
            if (additionsPending) {
                val arrayList = ArrayList<RecyclerView.ViewHolder>()
                arrayList.addAll(mPendingAdditions)
                mAdditionsList.add(arrayList)
                mPendingAdditions.clear()
                val addAnimation = Runnable {
                    for (holder in arrayList) {
                        animateAddImpl(holder)
                    }
                    arrayList.clear()
                    mAdditionsList.remove(arrayList)
                }
                // Delays are only considered when earlier stages ran in this pass.
                if (removalsPending || movesPending || changesPending) {
                    val temp = if (removalsPending) getRemoveDuration() else 0L
                    val duration = if (movesPending) getMoveDuration() else 0L
                    val moveDuration = if (changesPending) getChangeDuration() else 0L
                    // The total delay is computed, but the additions are posted without delay.
                    val finalTime = temp + max(duration, moveDuration)
                    ViewCompat.postOnAnimationDelayed(arrayList[0].itemView, addAnimation, 0L)
                } else {
                    addAnimation.run()
                }
            }
        }
    }

    /**
     * Replaces any listener set before; only one is kept.
     */
    fun setOnCardAnimationFinished(onCardAnimationFinished: OnCardAnimationFinished) {
        mOnCardAnimationFinished = onCardAnimationFinished
    }

    /**
     * Start and end of a move: from is the layout position plus translation when animateMove was
     * called, to is the new layout position.
     */
    class MoveInfo(
        var holder: RecyclerView.ViewHolder,
        var fromX: Int,
        var fromY: Int,
        var toX: Int,
        var toY: Int
    )

    /**
     * Holders are nullable so each half of a change can be marked done by nulling it; the change
     * is complete once both are null.
     */
    class ChangeInfo private constructor(
        var oldHolder: RecyclerView.ViewHolder?,
        var newHolder: RecyclerView.ViewHolder?
    ) {
        var fromX = 0
        var fromY = 0
        var toX = 0
        var toY = 0

        constructor(
            oldHolder: RecyclerView.ViewHolder,
            newHolder: RecyclerView.ViewHolder,
            fromX: Int,
            fromY: Int,
            toX: Int,
            toY: Int
        ) : this(oldHolder, newHolder) {
            this.fromX = fromX
            this.fromY = fromY
            this.toX = toX
            this.toY = toY
        }

        /**
         * Prints both holders and all four coordinates.
         */
        override fun toString(): String {
            return "ChangeInfo{oldHolder=$oldHolder, newHolder=$newHolder, fromX=$fromX, fromY=$fromY" +
                    ", toX=$toX, toY=$toY}"
        }
    }

    /**
     * Removes a change only when the item ended one of its halves and the other half was already
     * gone.
     */
    private fun endChangeAnimation(list: MutableList<ChangeInfo>, item: RecyclerView.ViewHolder) {
        for (i in list.indices.reversed()) {
            val changeInfo = list[i]
            if (endChangeAnimationIfNecessary(changeInfo, item) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                list.remove(changeInfo)
            }
        }
    }

    /**
     * Returns false when the item belongs to neither half. Otherwise it nulls that half, restores
     * alpha 1 and zero translation, and passes true as the old-item flag only for the old holder.
     */
    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo, item: RecyclerView.ViewHolder): Boolean {
        var changedByOldHolder = false
        if (changeInfo.newHolder === item) {
            changeInfo.newHolder = null
        } else {
            if (changeInfo.oldHolder !== item) {
                return false
            }
            changeInfo.oldHolder = null
            changedByOldHolder = true
        }
        item.itemView.setAlpha(1.0f)
        item.itemView.setTranslationX(0.0f)
        item.itemView.setTranslationY(0.0f)
        dispatchChangeFinished(item, changedByOldHolder)
        return true
    }

    /**
     * Cancelling can run end listeners that remove holders from this same list, so it is walked
     * backwards by index.
     */
    private fun cancelAll(list: List<out RecyclerView.ViewHolder>) {
        for (i in list.indices.reversed()) {
            list[i].itemView.animate().cancel()
        }
    }

    /**
     * Finishes whichever halves of the change are still set, old holder first.
     */
    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo) {
        changeInfo.oldHolder?.let {
            endChangeAnimationIfNecessary(changeInfo, it)
        }
        changeInfo.newHolder?.let {
            endChangeAnimationIfNecessary(changeInfo, it)
        }
    }

    /**
     * Callback notified with each holder whose animation RecyclerView reports as finished.
     */
    interface OnCardAnimationFinished {
        fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder)
    }
}
