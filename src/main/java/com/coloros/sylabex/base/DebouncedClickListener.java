package com.coloros.sylabex.base;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击的点击监听：距上一次生效的点击不足 {@link #MIN_CLICK_INTERVAL} 毫秒的点击被忽略
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500L;

    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onClickTimes(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onClickTimes(v);
    }
}
