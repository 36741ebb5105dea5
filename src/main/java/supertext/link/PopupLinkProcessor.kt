/*
 * Registers up to five link features (phone, email, web, address, picture) and lets each one parse
 * the text itself. findLinks runs the features in registration order, shifts every bean's
 * positions by the base class's index offset and appends a LinkTextData built from the bean.
 * Results from different features are therefore appended feature by feature, with no sorting or
 * merging in this method.
 */
package supertext.link

import android.content.Context
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import deeplink.PictureLinkFeature
import linkbase.BaseLinkProcessor
import link.feature.AddressLinkFeature
import link.feature.EmailLinkFeature
import link.feature.PhoneLinkFeature
import link.feature.WebLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig
import java.util.ArrayList

internal class PopupLinkProcessor constructor(
    context: Context,
    superTextConfig: SuperTextConfig,
    popupItemClickListener: OnDeepLinkItemClickListener,
    deeplinkConfig: DeepLinkConfig?
) : BaseLinkProcessor(context, superTextConfig, deeplinkConfig) {

    init {
        if (superTextConfig.containsLinkType(LinkType.Phone)) {
            features.add(PhoneLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Email)) {
            features.add(EmailLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Web)) {
            features.add(WebLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Address)) {
            features.add(AddressLinkFeature(popupItemClickListener, deeplinkConfig))
        }
        if (superTextConfig.containsLinkType(LinkType.Picture)) {
            features.add(PictureLinkFeature(popupItemClickListener, deeplinkConfig))
        }
    }

    override fun findLinks(
        inputStringBuilder: StringBuilder,
        linkDataList: ArrayList<LinkTextData>
    ) {
        for (feature in features) {
            // The builder is turned into a String once per feature; with no features, linkDataList
            // is left unchanged.
            val linkList: List<SuperLinkBean> = feature.parseLinks(inputStringBuilder.toString(), context.applicationContext)

            // Shift the bean positions back by the offset at each index
            for (bean in linkList) {
                // As in LinkProcessor, start 10 with an offset of 2 becomes 8, and end uses the
                // offset at its own index.
                bean.start = bean.start - getIndexOffset(bean.start)
                bean.end = bean.end - getIndexOffset(bean.end)
                // Built from the already shifted start and end plus the bean's type and text, with
                // the bean kept as its reference.
                val textData = LinkTextData(bean.start, bean.end, bean.linkType, bean.text)
                textData.referenceLinkBean = bean
                linkDataList.add(textData)
            }
        }
    }
}
