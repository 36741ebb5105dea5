/*
 * Carries optional recognition results from two providers, both null until set.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

import com.coloros.sylabex.repository.baiduobject.BaiduRecognitionResult

data class ObjectJsonData(
    var mBaiduResult: BaiduRecognitionResult? = null,
    var mTencentResult: TencentResult? = null
)
