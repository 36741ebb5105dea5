package app.utils

class WebViewConstants {
    companion object {
        private val WEBVIEW_CLASSES = listOf(
            "com.qihoo.browser.browser.tab.CustomWebView",
            "com.vivo.v5.webkit.WebViewV5",
            "alook.browser.tab.TabWebView",
            "com.huawei.android.webview.chromium.hwwebview.HwWebView",
            "com.ifeng.news2.widget.IfengWebView"
        )

        /**
         * Build command
         * @param cmd_type Command type
         * @param package_name Package name
         * @param stamp Timestamp, if empty, will use current milliseconds
         * @param omitPackage Whether to omit package name
         * @param rule_param Rule parameter, JSON string
         * @return Formatted command string
         */
        fun buildCommand(
            cmd_type: String,
            package_name: String,
            stamp: String,
            omitPackage: Boolean,
            rule_param: String,
        ): String {
            // rule_param is inserted raw, so it must already be valid JSON; the other values are
            // not escaped.
            return if (omitPackage) {
                // An empty stamp is replaced by the current epoch milliseconds, e.g.
                // "1700000000000".
                String.format(
                    "{\"cmd_type\": \"%s\",\"stamp\": \"%s\",\"rule_param\":%s}",
                    cmd_type,
                    if (stamp.isEmpty()) System.currentTimeMillis().toString() else stamp,
                    rule_param,
                )
            } else {
                // Same layout with package_name added between cmd_type and stamp; quotes in any
                // value would break the JSON.
                String.format(
                    "{\"cmd_type\": \"%s\",\"package_name\": \"%s\",\"stamp\": \"%s\",\"rule_param\":%s}",
                    cmd_type,
                    package_name,
                    if (stamp.isEmpty()) System.currentTimeMillis().toString() else stamp,
                    rule_param,
                )
            }
        }
    }
}
