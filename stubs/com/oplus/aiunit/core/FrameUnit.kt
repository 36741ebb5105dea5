// Stand-in for the AI-unit SDK's frame unit: one picture of a frame package and its format.
package com.oplus.aiunit.core

import android.graphics.Bitmap

class FrameUnit(val bitmap: Bitmap, val imageFormat: Int)
