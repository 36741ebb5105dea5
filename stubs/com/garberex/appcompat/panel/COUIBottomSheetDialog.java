// Stand-in for the vendor UI library's panel dialog: Material's BottomSheetDialog whose content sits under a drag
// handle, with the panel's width, height, peek height and first state set through the Material behaviour. An anchor
// view (follow-hand panel) places the panel by plain positioning: its top at the anchor, its near edge at the anchor's
// side of the screen.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    private final COUIDraggableVerticalLinearLayout dragableLinearLayout;
    private View contentView;
    private boolean canPullUp = true;
    private boolean firstShowCollapsed;
    private boolean showInMaxHeight;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private ColorStateList panelTint;
    private View.OnTouchListener outsideTouchListener;
    private View anchorView;
    private OnShowAnimationEndListener showAnimationEndListener;
    private final ViewTreeObserver.OnPreDrawListener anchorFollower = () -> {
        updateFollowHandPanelLocation();
        return true;
    };

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        dragableLinearLayout = new COUIDraggableVerticalLinearLayout(getContext());
    }

    @Override
    public void setContentView(View view) {
        if (contentView != null) {
            dragableLinearLayout.removeView(contentView);
        }
        contentView = view;
        // it fills the panel below the handle unless the app gives it a height of its own
        dragableLinearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(dragableLinearLayout);
        applyPanel();
    }

    public View getContentView() {
        return contentView;
    }

    public COUIDraggableVerticalLinearLayout getDragableLinearLayout() {
        return dragableLinearLayout;
    }

    public void showDragView() {
        dragableLinearLayout.getDragView().setVisibility(View.VISIBLE);
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public void setFirstShowCollapsed(boolean firstShowCollapsed) {
        this.firstShowCollapsed = firstShowCollapsed;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        getBehavior().setSkipCollapsed(skipCollapsed);
    }

    public void setPeekHeight(int peekHeight) {
        getBehavior().setPeekHeight(peekHeight);
    }

    public int getPeekHeight() {
        return getBehavior().getPeekHeight();
    }

    public void setHeight(int height) {
        this.height = height;
        applyPanel();
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
        applyPanel();
    }

    public void setIsShowInMaxHeight(boolean showInMaxHeight) {
        this.showInMaxHeight = showInMaxHeight;
        applyPanel();
    }

    public int getDialogMaxHeight() {
        return COUIPanelMultiWindowUtils.getPanelMaxHeight(getContext(), null);
    }

    public int getDialogHeight() {
        View sheet = getPanel();
        return sheet == null ? 0 : sheet.getHeight();
    }

    public void setPanelBackgroundTintColor(int color) {
        panelTint = ColorStateList.valueOf(color);
        applyPanel();
    }

    public void setOutSideViewTouchListener(View.OnTouchListener listener) {
        outsideTouchListener = listener;
        applyPanel();
    }

    public void setAnchorView(View anchor) {
        if (anchorView != null) {
            anchorView.getViewTreeObserver().removeOnPreDrawListener(anchorFollower);
        }
        anchorView = anchor;
        View sheet = getPanel();
        if (sheet != null) {
            sheet.getViewTreeObserver().removeOnPreDrawListener(anchorFollower);
        }
        if (anchor != null) {
            anchor.getViewTreeObserver().addOnPreDrawListener(anchorFollower);
            if (sheet != null) {
                sheet.getViewTreeObserver().addOnPreDrawListener(anchorFollower);
            }
        }
        updateFollowHandPanelLocation();
    }

    public void updateLayoutWhileConfigChange(Configuration configuration) {
        refresh();
    }

    public void refresh() {
        applyPanel();
        updateFollowHandPanelLocation();
    }

    public void setOnShowAnimationEndListener(OnShowAnimationEndListener listener) {
        showAnimationEndListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getBehavior().setState(canPullUp && firstShowCollapsed
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        if (showAnimationEndListener != null) {
            OnShowAnimationEndListener listener = showAnimationEndListener;
            // the window slides in with Material's bottom sheet animation
            dragableLinearLayout.postDelayed(listener::onShowAnimationEnd,
                    getContext().getResources().getInteger(com.google.android.material.R.integer.bottom_sheet_slide_duration));
        }
    }

    private View getPanel() {
        return (View) dragableLinearLayout.getParent();
    }

    private void applyPanel() {
        View sheet = getPanel();
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.width = width;
        params.height = showInMaxHeight ? getDialogMaxHeight() : height;
        sheet.setLayoutParams(params);
        if (panelTint != null) {
            ViewCompat.setBackgroundTintList(sheet, panelTint);
        }
        View outside = ((View) sheet.getParent()).findViewById(com.google.android.material.R.id.touch_outside);
        outside.setOnTouchListener(outsideTouchListener);
    }

    public void updateFollowHandPanelLocation() {
        View sheet = getPanel();
        if (anchorView == null || sheet == null || !anchorView.isAttachedToWindow() || !sheet.isAttachedToWindow()) {
            return;
        }
        View parent = (View) sheet.getParent();
        int[] anchorLocation = new int[2];
        int[] parentLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        parent.getLocationOnScreen(parentLocation);
        float x = anchorLocation[0] - parentLocation[0];
        if (x > parent.getWidth() / 2f) {
            x -= sheet.getWidth();
        }
        float y = anchorLocation[1] - parentLocation[1];
        x = Math.max(0, Math.min(x, parent.getWidth() - sheet.getWidth()));
        y = Math.max(0, Math.min(y, parent.getHeight() - sheet.getHeight()));
        if (sheet.getX() != x) {
            sheet.setX(x);
        }
        if (sheet.getY() != y) {
            sheet.setY(y);
        }
    }

    public interface OnShowAnimationEndListener {
        void onShowAnimationEnd();
    }
}
