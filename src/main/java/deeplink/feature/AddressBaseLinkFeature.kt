/*
 * Finds address spans with AddressExtractorImpl and, when one is tapped, shows a popup whose items
 * depend on whether sending to a car is available. A tap clears carConnected and posts
 * checkCarConnectState. Its FeatureControl callback stores the result and hands popup display to
 * ThreadUtil.execute, where buildPopupItems reads the flag. The car item therefore appears only
 * when buildPopupItems runs after onCarConnectChecked; if posting fails, the popup is shown at
 * once without it. Subclasses supply navigateTo, which the NAVIGATE_TO item calls with the tapped
 * text.
 */
package deeplink.feature

import android.content.Context
import android.view.View
import rensalia.feature.AddressExtractorImpl
import app.analytics.Analytics
import app.deeplink.CarControlUtils
import app.deeplink.DeepLinkUtils
import app.supertext.util.SuperTextLog
import app.supertext.util.SystemUtils
import app.supertext.util.ThreadUtil
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.ostatic.R
import com.oplus.travelengine.control.FeatureControl
import deeplink.base.DeepLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig
import action.PopupItemType

abstract class AddressBaseLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    config: DeepLinkConfig?
) : DeepLinkFeature(onDeepLinkItemClickListener, config) {

    companion object {
        private const val TAG = "AddressBaseLinkFeature"
    }

    /**
     * Written by onLinkClicked and onCarConnectChecked and read by buildPopupItems, it holds the
     * result of the most recent availability check for this instance.
     */
    private var carConnected = false

    override fun onPopupItemClicked(
        context: Context,
        popupItem: PopupItemType,
        inputString: String,
        item: LinkPopupListItem
    ) {
        // The base handling runs first for every item, and trackClick at the end also runs for
        // item types this when ignores.
        super.onPopupItemClicked(context, popupItem, inputString, item)
        when (popupItem) {
            PopupItemType.NAVIGATE_TO -> {
                navigateTo(context, inputString)
            }
            PopupItemType.COPY -> Analytics.trackCopy()
            PopupItemType.SEND_ADDRESS_TO_CAR -> {
                CarControlUtils.sendAddressToCar(context, inputString)
                Analytics.trackSendToCar(inputString)
            }
            else -> {

            }
        }
        Analytics.trackClick(getLinkType().name)
    }

    /**
     * Always false, so no whole string counts as an address through this check; address spans come
     * only from parseLinks.
     */
    override fun isMatch(inputStr: String): Boolean {
        return false
    }

    override fun getLinkType(): LinkType {
        return LinkType.Address
    }

    override fun onFeatureShown() {
        Analytics.trackShow()
    }

    override fun parseLinks(inputStr: String, context: Context): List<SuperLinkBean> {
        val detector = AddressExtractorImpl(context.applicationContext)
        // The result may be null, and the null check below turns that case into an empty list.
        val matches = detector.detect(inputStr, null)
        SuperTextLog.info(TAG, "AddressExtractDetector: inputStr= ${SystemUtils.maskText(inputStr)}")
        val superLinkList = ArrayList<SuperLinkBean>()
        detector.release()
        if (null != matches) {
            for (match in matches) {
                val superLinkTemp = SuperLinkBean()
                val processStr: String = match.text()
                superLinkTemp.start = match.start()
                // The stored end is inclusive: a match with start 5 and exclusive end 15 becomes
                // start 5, end 14.
                superLinkTemp.end = match.end() - 1
                superLinkTemp.linkType = LinkType.Address
                superLinkTemp.text = processStr
                SuperTextLog.info(TAG, "AddressExtractDetector: process= ${SystemUtils.maskText(processStr)}")
                superLinkList.add(superLinkTemp)
            }
        }
        return superLinkList
    }

    override fun onLinkClicked(
        context: Context,
        linkTextData: LinkTextData,
        inputStr: String,
        position: Int,
        archView: View
    ) {
        // Cleared before each check so a result from an earlier tap is not reused if this check
        // never completes.
        carConnected = false
        runCatching {
            ThreadUtil.post {
                checkCarConnectState(context, linkTextData, inputStr, position, archView)
            }
        }.onFailure {
            SuperTextLog.error(TAG, "getCarConnectState error: ${it.message}")
            showPopup(context, buildPopupItems(context, linkTextData, inputStr), inputStr, position, archView)
        }
    }

    override fun buildPopupItems(context: Context, linkTextData: LinkTextData, inputStr: String): ArrayList<LinkPopupListItem> {
        val items = DeepLinkUtils.buildDefaultMenuItems(context, null)
        // The send-to-car item is added before navigate, and only when the last check reported
        // true; navigate is always added.
        if (carConnected) {
            items.add(
                LinkPopupListItem(
                    context.getDrawable(R.drawable.address_ic_send_to_car),
                    context.getString(R.string.send_address_to_car),
                    PopupItemType.SEND_ADDRESS_TO_CAR
                )
            )
        }
        items.add(
            LinkPopupListItem(
                context.getDrawable(R.drawable.address_ic_navigate),
                context.getString(R.string.navigate_to),
                PopupItemType.NAVIGATE_TO
            )
        )
        return items
    }

    abstract fun navigateTo(context: Context, address: String)

    private fun checkCarConnectState(
        context: Context,
        linkTextData: LinkTextData,
        inputStr: String,
        position: Int,
        archView: View
    ) {
        // The callback receives the availability of this feature key as a Boolean, which is passed
        // on as connected.
        FeatureControl.checkFeatureAvailable(context.applicationContext, "feature_address_to_car") {
            onCarConnectChecked(context, linkTextData, inputStr, position, archView, it)
        }
    }

    private fun onCarConnectChecked(
        context: Context,
        linkTextData: LinkTextData,
        inputStr: String,
        position: Int,
        archView: View,
        connected: Boolean,
    ) {
        SuperTextLog.info(TAG, "getCarConnectState: $connected")
        carConnected = connected
        // The popup is scheduled only after carConnected has been set, so buildPopupItems sees
        // this check's result.
        ThreadUtil.execute {
            showPopupAfterCheck(context, linkTextData, inputStr, position, archView)
        }
    }

    private fun showPopupAfterCheck(
        context: Context,
        linkTextData: LinkTextData,
        inputStr: String,
        position: Int,
        archView: View
    ) {
        showPopup(context, buildPopupItems(context, linkTextData, inputStr), inputStr, position, archView)
    }

}
