/*
 * Builds the popup menu shown for a recognised text link and runs its actions: copy, web search,
 * share and translate. It also probes installed system packages for translate and calculator
 * support and stores the results in private flags. initSupportFlags must run before buildMenuItems
 * or supportsTranslate, because the flags start false and the translate entry is otherwise left
 * out. translateDirectly reads the same flags to choose between an activity intent and a
 * foreground service intent. Copy and translate catch and log their own failures, while search and
 * share do nothing for empty text.
 */
package app.deeplink

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import app.supertext.util.SuperTextLog
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.ostatic.R
import action.PopupItemType
import config.DeepLinkConfig

object DeepLinkUtils {

    private const val TAG = "DeepLinkUtils"

    /**
     * Set only by initSupportTranslate, and true only when two separate packages both report the
     * direct-translate metadata flag.
     */
    private var supportDirectTranslate = false
    /**
     * Checked first in translateDirectly. It needs two metadata flags plus isNewerSdk.
     */
    private var supportUnifiedTranslate = false
    /**
     * Written only by initCalculatorSupport and read through isSupportCalculator.
     */
    private var supportCalculator = false
    /**
     * Strictly greater than API 33, so a device on TIRAMISU itself counts as older. It is
     * evaluated once, when the object is first loaded.
     */
    private val isNewerSdk = Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun isDeepLinkSupported(context: Context): Boolean {
        var supported = false
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                "com.coloros.sceneservice",
                PackageManager.GET_META_DATA
            )
            // A missing metadata bundle or a missing key both give false instead of throwing.
            supported = appInfo.metaData?.getBoolean("support_text_deeplink") ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            // The package is not installed, so supported stays false and the result is still
            // logged below.
            SuperTextLog.error(TAG, e.message.toString())
        }
        SuperTextLog.error(TAG, "check deep link route support: $supported")
        return supported
    }

    @JvmStatic
    @SuppressLint("ClipboardManagerDetector")
    fun copyLink(context: Context, str: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            val clipData = ClipData.newPlainText(null, str)
            clipboard.setPrimaryClip(clipData)
            // The clip is set even for an empty string; only the toast message differs.
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(context, R.string.super_text_copy_empty, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.oppo_copy_finish, Toast.LENGTH_SHORT).show()
            }
        } catch (t: Throwable) {
            // Any failure, whether from the clipboard service or from the toast, is logged and
            // swallowed, so callers never see it.
            SuperTextLog.error(TAG, "copyLink error=$t")
        }
    }

    @JvmStatic
    fun buildDefaultMenuItems(context: Context, customizer: DeepLinkConfig?): ArrayList<LinkPopupListItem> {
        // Same as buildMenuItems with the select-all entry included.
        return buildMenuItems(context, true, customizer)
    }

    @JvmStatic
    fun buildMenuItems(
        context: Context,
        showMultiSelect: Boolean,
        customizer: DeepLinkConfig?
    ): ArrayList<LinkPopupListItem> {
        // Entries are appended in a fixed order: copy, search, optional select-all, optional
        // translate, share. Each is given group id 3 before the customizer sees the list.
        val menuItems = ArrayList<LinkPopupListItem>()
        val copyItem = LinkPopupListItem(
            context.getDrawable(R.drawable.address_ic_copy),
            context.getString(R.string.copy),
            PopupItemType.COPY
        )
        copyItem.setGroupId(3)
        menuItems.add(copyItem)

        val searchItem = LinkPopupListItem(
            context.getDrawable(R.drawable.deep_link_base_search),
            context.getString(R.string.self_search_text),
            PopupItemType.SEARCH
        )
        searchItem.setGroupId(3)
        menuItems.add(searchItem)

        if (showMultiSelect) {
            // The icon depends only on whether a customizer is supplied; the label and type are
            // the same either way.
            val multiSelectItem = LinkPopupListItem(
                if (customizer == null) context.getDrawable(R.drawable.deep_link_base_all_select) else context.getDrawable(R.drawable.deep_link_base_multi_all_select),
                context.getString(R.string.self_select_all_text),
                PopupItemType.ALL_SELECT
            )
            multiSelectItem.setGroupId(3)
            menuItems.add(multiSelectItem)
        }

        // Reads the flags set by initSupportTranslate. If that probe has not run yet, no translate
        // entry appears.
        if (supportsTranslate()) {
            val translateItem = LinkPopupListItem(
                context.getDrawable(R.drawable.deep_link_base_translate),
                context.getString(R.string.translate),
                PopupItemType.TRANSLATE
            )
            translateItem.setGroupId(3)
            menuItems.add(translateItem)
        }

        val shareItem = LinkPopupListItem(
            context.getDrawable(R.drawable.deep_link_base_share),
            context.getString(R.string.share),
            PopupItemType.SHARE
        )
        shareItem.setGroupId(3)
        menuItems.add(shareItem)

        // With a customizer, the list it returns replaces the built one. Without a customizer, the
        // built list is returned as is.
        return customizer?.process(menuItems) ?: menuItems
    }

    @JvmStatic
    fun translateDirectly(context: Context, key: String) {
        try {
            SuperTextLog.debug(
                TAG,
                "directTranslateAction supportDirectTranslate=${supportDirectTranslate}  $supportUnifiedTranslate $key"
            )
            // The else branch runs whenever the unified flag is false, whatever
            // supportDirectTranslate holds.
            if (supportUnifiedTranslate) {
                val intent = Intent("oplus.intent.action.UNIFIED_TRANSLATE")
                intent.putExtra("src_text", key)
                intent.putExtra("source_app", context.packageName)
                // NEW_TASK lets a non-activity context start the activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                // The direct path targets one fixed package and is started as a foreground
                // service, not as an activity.
                val intent = Intent("oplus.intent.action.TEXT_INTENT_TRANSLATE")
                intent.putExtra("intent_translate_data", key)
                intent.setPackage("com.coloros.colordirectservice")
                context.startForegroundService(intent)
            }
        } catch (t: Throwable) {
            // Any failure, such as no matching activity or a refused service start, is only
            // logged.
            SuperTextLog.error(TAG, "directTranslateAction error: ${t.message}")
        }
    }

    @JvmStatic
    fun initSupportFlags(context: Context) {
        // Each probe writes only its own flags, so either one can also be called on its own to
        // refresh just that flag.
        initSupportTranslate(context)
        initCalculatorSupport(context)
    }

    @JvmStatic
    fun initCalculatorSupport(context: Context) {
        var isInstalled = false
        try {
            context.packageManager.getApplicationInfo("com.coloros.calculator", 0)
            // getApplicationInfo throws when the package is absent, so reaching this line means it
            // is installed.
            isInstalled = true
        } catch (e: Throwable) {
            SuperTextLog.error(TAG, "getApplicationInfo failed:${e.message}")
        }

        var versionSupport = false
        try {
            val packageInfo =
                context.packageManager.getPackageInfo("com.coloros.calculator", 0)
            SuperTextLog.debug(TAG, "" + packageInfo.longVersionCode)
            // Example: version code 14003005 gives false, while 14003006 or above gives true. A
            // lookup failure leaves it false.
            versionSupport = packageInfo.longVersionCode >= 14003006L
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "getPackageInfo failed:${e.message}")
        }

        // Both checks must pass; a failed lookup in either one leaves the flag false.
        supportCalculator = isInstalled && versionSupport
        SuperTextLog.debug(
            TAG,
            "supportCalculator isInstalled=$isInstalled versionSupport=$versionSupport"
        )
    }

    @JvmStatic
    fun initSupportTranslate(context: Context) {
        var supportDirect = false
        try {
            // If the package exists but has no metadata bundle, metaData is null and the call
            // throws. The throw is caught below, so the flag stays false.
            supportDirect =
                context.packageManager.getApplicationInfo("com.coloros.colordirectservice", PackageManager.GET_META_DATA).metaData
                    .getBoolean("support_text_intent_translate")
        } catch (t: Throwable) {
            SuperTextLog.error(TAG, "get metadata failed:${t.message}")
        }

        var supportSylaBex = false
        try {
            supportSylaBex =
                context.packageManager.getApplicationInfo("com.coloros.sylabex", PackageManager.GET_META_DATA).metaData
                    .getBoolean("support_text_intent_translate")
        } catch (t: Throwable) {
            SuperTextLog.error(TAG, "get metadata failed:${t.message}")
        }

        var supportOcrScanner = false
        try {
            supportOcrScanner =
                context.packageManager.getApplicationInfo("com.coloros.ocrscanner", PackageManager.GET_META_DATA).metaData
                    .getBoolean("is_support_unified_translate")
        } catch (t: Throwable) {
            SuperTextLog.error(TAG, "get metadata failed:${t.message}")
        }

        var supportScreenTranslate = false
        try {
            supportScreenTranslate =
                context.packageManager.getApplicationInfo("com.coloros.translate.engine", PackageManager.GET_META_DATA).metaData
                    .getBoolean("isScreenTranslatorSupport")
        } catch (t: Throwable) {
            SuperTextLog.error(TAG, "get metadata failed:${t.message}")
        }

        // Example: all three inputs true on API 33 still gives false for unified. Direct translate
        // needs only its two metadata flags and ignores the SDK level.
        supportUnifiedTranslate = supportScreenTranslate && supportOcrScanner && isNewerSdk
        supportDirectTranslate = supportDirect && supportSylaBex
        SuperTextLog.debug(
            TAG,
            "initSupportTranslate supportSylaBex=$supportSylaBex supportDirect=$supportDirect"
        )
    }

    @JvmStatic
    fun supportsTranslate(): Boolean {
        // Returns false until initSupportTranslate has run.
        return supportDirectTranslate || supportUnifiedTranslate
    }

    @JvmStatic
    fun searchText(context: Context, str: String) {
        SuperTextLog.info(TAG, "searchText = $str")
        // An empty string launches no search.
        val queryStr = if (str.isNotEmpty()) str else null
        if (queryStr != null) {
            val intent = Intent(Intent.ACTION_WEB_SEARCH)
            intent.putExtra("query", queryStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // If no activity resolves, nothing happens and startActivity is never reached.
            val resolvedActivity = intent.resolveActivity(context.packageManager)
            if (resolvedActivity != null) {
                context.startActivity(intent)
            }
        }
    }

    @JvmStatic
    fun shareText(context: Context, str: String) {
        SuperTextLog.info(TAG, "shareText = $str")
        // An empty string is ignored and no chooser opens.
        val textToShare = if (str.isNotEmpty()) str else null
        if (textToShare != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, textToShare)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The send intent is wrapped in a chooser with an empty title, so the user picks the
            // target app.
            context.startActivity(Intent.createChooser(intent, ""))
        }
    }

    /**
     * Returns false until initCalculatorSupport has run.
     */
    fun isSupportCalculator(): Boolean {
        return supportCalculator
    }
}
