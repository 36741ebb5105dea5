package deeplink

import com.oplus.supertext.core.data.LinkType
import config.DeepLinkConfig
import deeplink.base.OnDeepLinkItemClickListener

/** Pictures selected in the super text: no text of theirs is matched, and their menu has the common items. */
class PictureLinkFeature(listener: OnDeepLinkItemClickListener, config: DeepLinkConfig?) : SceneLinkFeature(listener, config, LinkType.Picture)
