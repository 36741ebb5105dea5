/*
 * Status page that shows a message, a Lottie animation, a retry button and a wireless-settings
 * link for empty-result and network-error states. Its child views are looked up only in
 * onFinishInflate, so it must be inflated from a layout supplying those ids before any other
 * method is used. showStatus maps a PageStatus code to a message and the visible controls through
 * applyState, and onClick sends taps to network identification, the system wireless settings, or
 * the registered refresh listener.
 */
package com.coloros.sylabex.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.Logger;

import status.PageStatus;

import com.airbnb.lottie.LottieAnimationView;
import com.coloros.sylabex.R;
import com.coloros.sylabex.util.ColorNetworkUtil;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;

/**
 * 描述：空白页
 */
public class BlankPage extends RelativeLayout implements View.OnClickListener {

    private Button retryButton;
    private TextView messageText;
    private LottieAnimationView animationView;
    private TextView settingsLink;
    private ConstraintLayout contentLayout;

    /**
     * Called when the page background is tapped; when null such taps do nothing.
     */
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public BlankPage(Context context) {
        super(context);
    }

    public BlankPage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * message is a string resource id. The animation asset is picked by searchResultEmpty and
     * night mode, with alpha at 0 during the swap; cancelAnimation then undoes the playback
     * started by the retry-button toggle, so showAnim alone decides whether the animation runs.
     */
    private void applyState(int message, boolean showRetry, boolean showAnim, boolean searchResultEmpty) {
        if (messageText != null) {
            messageText.setVisibility(VISIBLE);
            messageText.setText(message);
        }
        animationView.setAlpha(0);
        toggleView(retryButton, showRetry);

        if (searchResultEmpty) {
            if (COUIDarkModeUtil.isNightMode(getContext())) {
                animationView.setAnimation("nosearchresultdark.json");
            } else {
                animationView.setAnimation("nosearchresultlight.json");
            }
        } else if (COUIDarkModeUtil.isNightMode(getContext())) {
            animationView.setAnimation("networkconnectiondark.json");
        } else {
            animationView.setAnimation("networkconnectionlight.json");
        }
        animationView.setAlpha(1);
        animationView.cancelAnimation();
        toggleView(animationView, showAnim);
    }

    private void showSettingsLink() {
        if (settingsLink != null) {
            settingsLink.setVisibility(VISIBLE);
        }
    }

    /**
     * Whatever view is passed, showing it also starts the animation and hiding it stops a running
     * one.
     */
    private void toggleView(View view, boolean on) {
        if (on) {
            animationView.playAnimation();
            view.setVisibility(VISIBLE);
        } else {
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            view.setVisibility(GONE);
        }
    }

    /**
     * width and height are pixels for the animation view; bias sets the content block's vertical
     * bias, e.g. 0.5 centres it and 0 pins it to the top. contentLayout must sit in a
     * ConstraintLayout or the cast fails.
     */
    public void setImageSize(int width, int height, float bias) {
        ViewGroup.LayoutParams imageParams = animationView.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        animationView.setLayoutParams(imageParams);
        //设置垂直偏移度
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        params.verticalBias = bias;
        contentLayout.setLayoutParams(params);
    }

    /**
     * Arguments are message resource id, show retry button, show animation; the network-connection
     * animation asset is always used.
     */
    public void showMessage(int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
        applyState(paramInt, paramBoolean1, paramBoolean2, false);
    }

    /**
     * 显示状态页
     */
    public void showStatus(int state, int resId) {
        // Only NO_RESULT uses resId, shows the no-search-result animation and makes the page
        // unclickable; the other states pick a fixed message, make the page clickable so taps
        // reach the refresh listener, and ignore resId. Example: NETWORK_DISCONNECTED shows the
        // retry button without animation, while NETWORK_IDENTIFY shows the animation plus the
        // settings link. Unknown codes change nothing.
        if (PageStatus.NO_RESULT == state) {
            this.setClickable(false);
            applyState(resId, false, true, true);
        } else if (PageStatus.REQUEST_FAIL == state) {
            this.setClickable(true);
            showMessage(R.string.style_request_fail, false, false);
        } else if (PageStatus.DATA_CONNECTION_OFF == state) {
            this.setClickable(true);
            showMessage(R.string.style_toggle_data_connection, false, false);
        } else if (PageStatus.NETWORK_DISCONNECTED == state) {
            this.setClickable(true);
            showMessage(R.string.style_toggle_network_connection, true, false);
        } else if (PageStatus.NETWORK_IDENTIFY == state) {
            this.setClickable(true);
            showMessage(R.string.style_identify_connection, false, true);
            showSettingsLink();
        }
    }

    /**
     * The settings intent can fail when no activity handles it, so the exception is logged instead
     * of crashing the page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_refresh) {
            ColorNetworkUtil.startIdentify(getContext());
        } else if (view.getId() == R.id.seach_wifi_setting) {
            try {
                getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } catch (Exception ex) {
                Logger.e("BlankPage", "click start setting error", ex);
            }
        } else if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageText = (TextView) findViewById(R.id.style_error_text);
        animationView = (LottieAnimationView) findViewById(R.id.animation_image);
        settingsLink = (TextView) findViewById(R.id.seach_wifi_setting);
        settingsLink.setOnClickListener(this);
        retryButton = (Button) findViewById(R.id.btn_refresh);
        contentLayout = (ConstraintLayout) findViewById(R.id.no_result_constraint);
        retryButton.setOnClickListener(this);
        // The page registers itself as its own click listener; this is what routes background taps
        // to the refresh listener.
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
    }

    /**
     * Shows text only, with the retry button and animation hidden.
     */
    public void setMessage(int paramInt) {
        showMessage(paramInt, false, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}
