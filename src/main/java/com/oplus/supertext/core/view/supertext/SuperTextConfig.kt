/*
 * Holds the options a SuperTextView is set up with, filled in through a Builder that writes
 * straight into a single config instance. newBuilder starts from a builder that already lists the
 * standard link types and turns the link menu off, so callers only set what differs. The sort type
 * is read again on each call, which lets a debug system property pick the local or cloud rule over
 * the default.
 */
package com.oplus.supertext.core.view.supertext

import android.text.TextUtils
import com.oplus.supertext.core.data.LinkType
import config.DeepLinkConfig
import com.oplus.supertext.core.view.supertext.SortType
import app.supertext.util.SystemPropertiesUtils

class SuperTextConfig private constructor() {

    private var keepSelection: Boolean = false
    private var textSelectable = true
    private var linkMenuEnabled = false
    /**
     * addLinkType keeps this list free of duplicates, so containsLinkType reflects exactly the set
     * of types added.
     */
    private val linkTypes: MutableList<LinkType> = ArrayList()
    private var defaultSortType = SortType.CLOUD_RULE
    var maxCount: Int? = null
        private set
    var selectionTrigger: Boolean? = null
        private set
    var backgroundColor: Int? = null
        private set
    val customView: DeepLinkConfig?
        get() = null

    companion object {
        fun newBuilder(): Builder {
            return Builder()
                .addLinkType(LinkType.Phone)
                .addLinkType(LinkType.Email)
                .addLinkType(LinkType.Web)
                .addLinkType(LinkType.Book)
                .addLinkType(LinkType.Schedule)
                .addLinkType(LinkType.Express)
                .addLinkType(LinkType.Unit)
                .addLinkType(LinkType.Traffic)
                .addLinkType(LinkType.Picture)
                .setLinkMenuEnabledOption(false)
        }
    }

    fun isKeepSelection() = keepSelection

    fun isTextSelectable() = textSelectable

    fun isLinkMenuEnabled() = linkMenuEnabled

    fun containsLinkType(linkType: LinkType) = linkTypes.contains(linkType)

    fun getSortType(): SortType {
        // Only an exact "local_rule" or "cloud_rule" picks that rule; an empty, missing or any
        // other value yields defaultSortType, which starts as CLOUD_RULE.
        return when (val sortType =
            SystemPropertiesUtils.getSystemProperty("debug.supertext.sort_type")) {
            "local_rule" -> SortType.LOCAL_RULE
            "cloud_rule" -> SortType.CLOUD_RULE
            else -> {
                if (TextUtils.isEmpty(sortType)) {
                    defaultSortType
                } else {
                    defaultSortType
                }
            }
        }
    }

    class Builder {

        /**
         * build returns this same instance, not a copy, so any setter called after build also
         * changes the config already handed out.
         */
        private val config = SuperTextConfig()

        fun addLinkType(linkType: LinkType): Builder {
            if (!config.linkTypes.contains(linkType)) {
                config.linkTypes.add(linkType)
            }
            return this
        }

        fun build() = config

        fun setTextSelectableOption(textSelectable: Boolean): Builder {
            config.textSelectable = textSelectable
            return this
        }

        fun setLinkMenuEnabledOption(linkMenuEnabled: Boolean): Builder {
            config.linkMenuEnabled = linkMenuEnabled
            return this
        }
    }
}
