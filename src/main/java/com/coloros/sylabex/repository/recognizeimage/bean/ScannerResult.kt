package com.coloros.sylabex.repository.recognizeimage.bean

/**
 * 结果信息封装
 *
 * @param <T> 数据实体
 */
data class ScannerResult<T>(
    /**
     * 数据实体
     */
    var mData: T? = null, var mNetState: Int = 3
)
