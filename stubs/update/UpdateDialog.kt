// Stand-in for the app store's update SDK (its update prompt). The store is not here: no newer version is ever
// offered, so the prompt it builds shows nothing.
package update

import android.content.Context

class UpdateDialog private constructor() {
    fun show() {}

    class Builder(private val context: Context, private val titleRes: Int) {
        fun setThemeColor(color: Int) = this
        fun create() = UpdateDialog()
    }
}
