package deeplink

import android.content.Context
import app.deeplink.DeepLinkUtils
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import config.DeepLinkConfig
import deeplink.base.DeepLinkFeature
import deeplink.base.OnDeepLinkItemClickListener

/**
 * A link kind that only the scene recogniser finds (see [RensaLiaSceneProcessor]): no text is matched here, and
 * its menu has the common items for the link's text.
 */
abstract class SceneLinkFeature(
    listener: OnDeepLinkItemClickListener,
    config: DeepLinkConfig?,
    private val linkType: LinkType
) : DeepLinkFeature(listener, config) {
    override fun isMatch(inputStr: String): Boolean = false

    override fun getLinkType(): LinkType = linkType

    override fun onFeatureShown() {
    }

    override fun parseLinks(inputStr: String, context: Context): List<SuperLinkBean> = emptyList()

    override fun buildPopupItems(context: Context, linkTextData: LinkTextData, inputStr: String): ArrayList<LinkPopupListItem> =
        DeepLinkUtils.buildDefaultMenuItems(context, config)
}

class BookLinkProcessor(listener: OnDeepLinkItemClickListener, config: DeepLinkConfig?) : SceneLinkFeature(listener, config, LinkType.Book)

class ScheduleLinkFeature(listener: OnDeepLinkItemClickListener, config: DeepLinkConfig?) : SceneLinkFeature(listener, config, LinkType.Schedule)

class ExpressLinkProcessor(listener: OnDeepLinkItemClickListener, config: DeepLinkConfig?) : SceneLinkFeature(listener, config, LinkType.Express)

class UnitLinkProcessor(listener: OnDeepLinkItemClickListener, config: DeepLinkConfig?) : SceneLinkFeature(listener, config, LinkType.Unit)

class TrafficLinkFeature(listener: OnDeepLinkItemClickListener, config: DeepLinkConfig?) : SceneLinkFeature(listener, config, LinkType.Traffic)
