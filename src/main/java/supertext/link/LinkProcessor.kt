/*
 * Registers link features for each link type enabled in the SuperTextConfig, but findLinks itself
 * finds links through a single scene processor built from the same config. That processor gets the
 * whole text, each bean's start and end are mapped back through the base class's index offset, and
 * a LinkTextData referencing the bean is appended. The order of the features list follows the
 * fixed order of the checks in init.
 */
package supertext.link

import android.content.Context
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import link.feature.AddressLinkFeature as AddressLinkProcessor
import deeplink.RensaLiaSceneProcessor
import deeplink.BookLinkProcessor
import link.feature.EmailLinkFeature as EmailLinkProcessor
import deeplink.ExpressLinkProcessor
import link.feature.PhoneLinkFeature as PhoneLinkProcessor
import deeplink.PictureLinkFeature
import deeplink.ScheduleLinkFeature
import deeplink.TrafficLinkFeature
import deeplink.UnitLinkProcessor
import link.feature.WebLinkFeature as WebLinkProcessor
import linkbase.BaseLinkProcessor
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig
import java.util.ArrayList

class LinkProcessor(
    context: Context,
    superTextConfig: SuperTextConfig,
    popupItemClickListener: OnDeepLinkItemClickListener,
    deeplinkConfig: DeepLinkConfig?
) : BaseLinkProcessor(context, superTextConfig, deeplinkConfig) {
    private val detector: RensaLiaSceneProcessor

    /**
     * Ten link types are checked, each adding at most one feature; types absent from the config
     * add nothing, so features may stay empty.
     */
    init {
        if (superTextConfig.containsLinkType(LinkType.Phone)) {
            features.add(PhoneLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Email)) {
            features.add(EmailLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Web)) {
            features.add(WebLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Address)) {
            features.add(AddressLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Book)) {
            features.add(BookLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Schedule)) {
            features.add(ScheduleLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Express)) {
            features.add(ExpressLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Unit)) {
            features.add(UnitLinkProcessor(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Traffic)) {
            features.add(TrafficLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Picture)) {
            features.add(PictureLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        // The scene processor depends only on the config, not on which features were added above.
        detector = RensaLiaSceneProcessor(superTextConfig)
    }

    override fun findLinks(
        inputStringBuilder: StringBuilder,
        linkDataList: ArrayList<LinkTextData>
    ) {
        // Recognition gets a String copy of the builder and the application context, so later
        // edits to the builder don't reach it.
        val linkList: List<SuperLinkBean> = detector.recognizeLinks(inputStringBuilder.toString(), context.applicationContext)

        // Shift the bean positions back by the offset at each index
        for (bean in linkList) {
            // Start and end each use their own offset; for example, offset 2 at start 10 and
            // offset 4 at end 15 shift the bean to 8 and 11.
            bean.start = bean.start - getIndexOffset(bean.start)
            bean.end = bean.end - getIndexOffset(bean.end)
            // Positions are shifted before createLinkTextData runs, and the result keeps a
            // reference to the bean.
            linkDataList.add(bean.createLinkTextData().also { it.referenceLinkBean = bean })
        }
    }
}
