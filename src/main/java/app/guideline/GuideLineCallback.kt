package app.guideline

import android.graphics.PointF

/** The guide animation's start (at the guided line's centre) and end, for the guide's host. */
interface GuideLineCallback {
    fun onGuideStart(centerPoint: PointF)

    fun onGuideEnd()
}
