/*
 * Adds no behaviour of its own, only passing its listener and config to the base phone feature.
 */
package link.feature

import deeplink.feature.PhoneLinkFeature as PhoneBaseLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig

class PhoneLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    deepLinkConfig: DeepLinkConfig?
) : PhoneBaseLinkFeature(onDeepLinkItemClickListener, deepLinkConfig)
