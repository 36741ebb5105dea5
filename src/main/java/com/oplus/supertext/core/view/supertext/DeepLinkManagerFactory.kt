/*
 * Creates the link-popup processor for a SuperTextView, choosing between the legacy popup
 * processor and the newer link processor. One click listener is shared by whichever processor is
 * built. It first forwards the popup item to every registered event listener, then, for share,
 * select-all and search, sends an intent with a fixed action through the view's gesture handler.
 * The processor is chosen by platform level, then by an explicit selectionTrigger in the config,
 * and, when that is unset, by deep-link support and the device version check.
 */
package com.oplus.supertext.core.view.supertext

import android.content.Intent
import android.os.Build
import linkbase.BaseLinkProcessor as DeepLinkManager
import action.PopupItemType
import deeplink.base.OnDeepLinkItemClickListener
import supertext.link.PopupLinkProcessor as LegacyDeepLinkManager
import supertext.link.LinkProcessor as ModernDeepLinkManager
import app.deeplink.DeepLinkUtils
import app.supertext.util.VersionUtils

internal class DeepLinkManagerFactory(private val superTextView: SuperTextView) : () -> DeepLinkManager {

    override fun invoke(): DeepLinkManager {
        val listener = object : OnDeepLinkItemClickListener {
            override fun onItemClick(popupItem: PopupItemType) {
                // Listeners are notified before any intent is sent, so they also see item types
                // that fall through to the empty branch.
                superTextView.getSuperTextEventListeners().forEach { it.onPopupItemClick(popupItem) }
                when (popupItem) {
                    PopupItemType.SHARE -> superTextView.gestureHandler.handleIntent(superTextView.mContext, Intent().apply {
                        action = "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW"
                    })
                    PopupItemType.ALL_SELECT -> superTextView.gestureHandler.handleIntent(superTextView.mContext, Intent().apply {
                        action = "com.oplus.intent.action.SELECT_ALL_FOR_TEXT_SWIPE_VIEW"
                    })
                    PopupItemType.SEARCH -> superTextView.gestureHandler.handleIntent(superTextView.mContext, Intent().apply {
                        action = "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW"
                    })
                    else -> {
                        //nothing
                    }
                }
            }
        }
        // On Android 13 (TIRAMISU) and below the legacy processor is used whatever the config
        // says.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            LegacyDeepLinkManager(superTextView.context, superTextView.superTextConfig, listener, superTextView.superTextConfig.customView)
        } else {
            // selectionTrigger is a nullable Boolean: true forces the modern processor, false
            // forces the legacy one, and null leaves the choice to the runtime checks below.
            if (superTextView.superTextConfig.selectionTrigger == true) {
                ModernDeepLinkManager(superTextView.context, superTextView.superTextConfig, listener, superTextView.superTextConfig.customView)
            } else if (superTextView.superTextConfig.selectionTrigger == false) {
                LegacyDeepLinkManager(superTextView.context, superTextView.superTextConfig, listener, superTextView.superTextConfig.customView)
            } else {
                val isSupport = DeepLinkUtils.isDeepLinkSupported(superTextView.context.applicationContext)
                if (isSupport && VersionUtils.isDomesticVersion(superTextView.context)) {
                    ModernDeepLinkManager(superTextView.context, superTextView.superTextConfig, listener, superTextView.superTextConfig.customView)
                } else {
                    LegacyDeepLinkManager(superTextView.context, superTextView.superTextConfig, listener, superTextView.superTextConfig.customView)
                }
            }
        }
    }
}
