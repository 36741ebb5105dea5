package com.coloros.sylabex.ui.ttsArtical

import android.content.Context
import android.widget.Toast

/**
 * 应用内复用的提示：文字和时长可以改后再次显示；界面模式（深浅色）改变后调用方重新创建
 */
class LocalToast private constructor(private val toast: Toast) {

    fun setText(text: CharSequence) {
        toast.setText(text)
    }

    fun setDuration(duration: Int) {
        toast.duration = duration
    }

    fun show() {
        toast.show()
    }

    companion object {
        @JvmStatic
        fun makeText(context: Context, text: CharSequence, duration: Int): LocalToast =
            LocalToast(Toast.makeText(context, text, duration))
    }
}
