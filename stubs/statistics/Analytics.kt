// Stand-in for the statistics SDK's super-text and map-link events: each event goes to the log, as the SDK's local
// record of it (no statistics server is part of this host).
package statistics

import android.util.Log

object Analytics {
    private fun log(event: String) {
        Log.d("Statistics", event)
    }

    @JvmStatic fun logNoMapApp(address: String?) = log("no_map_app")
    @JvmStatic fun logNavigate(address: String?, isGaodeMostUsed: Boolean) = log("navigate gaode=$isGaodeMostUsed")
    @JvmStatic fun logCancel() = log("map_cancel")
    @JvmStatic fun logMapClick(isGaode: Boolean) = log("map_click gaode=$isGaode")
    @JvmStatic fun report(action: String?, link: Any?) = log("link_action $action")
    @JvmStatic fun reportLinkShown() = log("link_shown")
    @JvmStatic fun reportLinkHidden() = log("link_hidden")
    @JvmStatic fun onMenuShow() = log("menu_show")
    @JvmStatic fun onCopyClick() = log("menu_copy")
    @JvmStatic fun onSearchClick() = log("menu_search")
    @JvmStatic fun onTranslateClick() = log("menu_translate")
    @JvmStatic fun onShareClick() = log("menu_share")
    @JvmStatic fun onAllSelectClick() = log("menu_select_all")
}
