/*
 * Enumerates how a summary run ended, each constant carrying a fixed integer code from 0 to 6.
 */
package com.coloros.sylabex.repository.collectiondata;

import androidx.annotation.Keep;

/**
 * 摘要完成类型.
 */
@Keep
public enum SummaryCompleteTypeEum {

    /**
     * 重新生成
     */
    REGENERATE(0),

    /**
     * 停止重新生成
     */
    STOP_REGENERATE(1),

    /**
     * 退出
     */
    EXIT(2),

    /**
     * 网络异常
     */
    NET_INTERRUPT(3),

    /**
     * 服务异常
     */
    SERVICE_ERROR(4),

    /**
     * 成功
     */
    SUCCESS(5),

    /**
     * 拦截卡片
     */
    INTERCEPTED(6);

    /**
     * getType returns this stored code, which stays the same even if constants are reordered,
     * unlike ordinal().
     */
    private int mType;

    SummaryCompleteTypeEum(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

}
