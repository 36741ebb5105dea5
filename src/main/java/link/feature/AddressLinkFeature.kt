/*
 * Handles a tap on a detected address by routing the text to an installed map app, or by offering
 * a download sheet when neither supported map package is present. navigateTo feeds
 * checkMapAppsInstalled, which picks the target app and calls openMapApp, or falls back to
 * showMapDownloadDialog. The sheet lists both apps, and MapItemClickListener gets a reference back
 * to this feature so it can close the sheet before opening the app store. The feature holds at
 * most one sheet at a time in its dialog field.
 */
package link.feature

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import app.deeplink.MapAppUtils
import app.deeplink.NetworkUtils
import app.supertext.util.SuperTextLog
import app.supertext.util.SystemUtils
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.supertext.core.data.MapAppEntity
import com.oplus.supertext.ostatic.R
import deeplink.feature.AddressBaseLinkFeature
import callback.ItemClickListener
import adapter.MapAppAdapter
import deeplink.base.OnDeepLinkItemClickListener
import statistics.Analytics
import config.DeepLinkConfig

class AddressLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    deepLinkConfig: DeepLinkConfig?
) : AddressBaseLinkFeature(onDeepLinkItemClickListener, deepLinkConfig) {
    /**
     * Holds the sheet currently on screen, or null. closeDialog dismisses it and clears the field.
     */
    private var dialog: COUIBottomSheetDialog? = null

    /**
     * With both packages installed, the choice comes from recent usage statistics. With neither
     * installed, the download sheet opens. With exactly one installed, that one is used.
     */
    private fun checkMapAppsInstalled(context: Context, inputString: String) {
        SuperTextLog.debug(TAG, "checkMapAppInstalled start")
        val isInstallGaode = SystemUtils.isAppInstalled(context, "com.autonavi.minimap")
        val isInstallBaidu = SystemUtils.isAppInstalled(context, "com.baidu.BaiduMap")
        if (isInstallGaode && isInstallBaidu) {
            SuperTextLog.debug(TAG, "all maps are installed, getRecentMapApp")
            if (MapAppUtils.hasRecentAppUsage(context)) {
                openMapApp(context, inputString, MapAppUtils.isGaodeMostUsed(context))
            } else {
                SuperTextLog.debug(TAG, "getUsageStats failed")
                // When no usage data is available, the com.autonavi.minimap app is the default,
                // because true selects it.
                openMapApp(context, inputString, true)
            }
        } else if (!isInstallGaode && !isInstallBaidu) {
            SuperTextLog.debug(TAG, "all maps are not installed, showAppDownloadDialog")
            Analytics.logNoMapApp(inputString)
            showMapDownloadDialog(context)
        } else {
            SuperTextLog.debug(TAG, "just only one map are installed, jumpMapApp")
            // isInstallGaode alone decides the target here: true means only com.autonavi.minimap
            // is present, and false means only com.baidu.BaiduMap is.
            openMapApp(context, inputString, isInstallGaode)
        }
    }

    private fun closeDialog() {
        dialog?.apply { if (isShowing) dismiss() }
        dialog = null
    }

    /**
     * The boolean picks the app for both the analytics event and the launch: true is
     * com.autonavi.minimap, false is com.baidu.BaiduMap.
     */
    private fun openMapApp(context: Context, inputString: String, isGaodeMostUsed: Boolean) {
        Analytics.logNavigate(inputString, isGaodeMostUsed)
        MapAppUtils.openMapApp(context, inputString, isGaodeMostUsed)
    }

    /**
     * Any sheet already shown is dismissed first, so repeated taps never stack sheets.
     */
    private fun showMapDownloadDialog(context: Context) {
        if (dialog == null) {
            dialog = COUIBottomSheetDialog(context, R.style.DefaultBottomSheetDialog)
        } else {
            closeDialog()
            dialog = COUIBottomSheetDialog(context, R.style.DefaultBottomSheetDialog)
        }
        // The layout is inflated with no parent because setContentView attaches it to the sheet
        // below.
        val view = LayoutInflater.from(context).inflate(R.layout.address_dialog_layout_map_download, null)
        val toolBar = view.findViewById<COUIToolbar>(R.id.toolbar)
        toolBar.title = context.getString(R.string.app_install)
        toolBar.setIsTitleCenterStyle(true)
        toolBar.inflateMenu(R.menu.menu_panel_cancel)
        val menuItem = toolBar.menu.findItem(R.id.cancel)
        // Returning true marks the cancel tap as consumed after the sheet is closed.
        menuItem.setOnMenuItemClickListener { _: MenuItem ->
            Analytics.logCancel()
            closeDialog()
            return@setOnMenuItemClickListener true
        }
        // The order of entries sets the list order: the map_gd entry is first and the map_bd entry
        // is second.
        val dataList = ArrayList<MapAppEntity>()
        dataList.add(
            MapAppEntity(
                context.getString(R.string.map_gd),
                ContextCompat.getDrawable(context, R.drawable.address_ic_map_gaode)
            )
        )
        dataList.add(
            MapAppEntity(
                context.getString(R.string.map_bd),
                ContextCompat.getDrawable(context, R.drawable.address_ic_map_baidu)
            )
        )
        // The listener receives this feature so that a tap can close the sheet.
        val mapAdapter = MapAppAdapter(dataList, MapItemClickListener(context, this))
        val recyclerView = view.findViewById<COUIRecyclerView>(R.id.recyView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mapAdapter
        dialog?.apply {
            setContentView(view)
            dragableLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F5F5F5))
            // INVISIBLE hides the drag handle but keeps its space in the layout.
            dragableLinearLayout.dragView.visibility = View.INVISIBLE
            show()
        }
    }

    override fun navigateTo(context: Context, inputString: String) {
        checkMapAppsInstalled(context, inputString)
    }

    /**
     * Being nested in AddressLinkFeature lets this class call its private closeDialog.
     */
    class MapItemClickListener(private val context: Context, private val addressLinkFeature: AddressLinkFeature): ItemClickListener {
        override fun onItemClick(mapAppEntity: MapAppEntity) {
            SuperTextLog.debug(TAG, "onItemClick: $mapAppEntity")
            // 通过app名称判断。
            val isGaode = context.getString(R.string.map_gd) == mapAppEntity.name
            // The sheet closes before the network check, so the toast or the store page appears
            // with no sheet left behind.
            addressLinkFeature.closeDialog()
            Analytics.logMapClick(isGaode)
            if (!NetworkUtils.isNetworkConnected(context)) {
                SuperTextLog.debug(TAG, "getNetState is false")
                Toast.makeText(context, context.getString(R.string.no_net_connect), Toast.LENGTH_SHORT).show()
            } else {
                // Any entry whose name does not match map_gd maps to the com.baidu.BaiduMap
                // package.
                val packageName = if (isGaode) "com.autonavi.minimap" else "com.baidu.BaiduMap"
                // The market scheme asks an installed app store for the details page of that
                // package.
                val marketUrl = "market://details?id=$packageName"
                MapAppUtils.openMarket(marketUrl, context)
            }
        }
    }

    companion object {
        private const val TAG = "AddressTextLinkFeature"
    }
}
