package com.dalvario.viewmodel

import com.dalvario.pbRespnse.PbRecognize

/**
 * 识别结果回调：中间片段的结果与最后一段的结果
 */
interface RecognizeListener {
    fun onRecognizePartResult(result: PbRecognize.RecognizeResult)

    fun onRecognizeLastResult(result: PbRecognize.RecognizeResult)
}
