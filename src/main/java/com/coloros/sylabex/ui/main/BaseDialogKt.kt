/*
 * Declares package, activity and broadcast-action names for the main UI. BaseDialog uses the
 * launcher names in its app-switch config and both app-change actions in its fallback receiver.
 * The two lists at the end group names for use elsewhere in the package.
 */
package com.coloros.sylabex.ui.main

const val LAUNCHER_PKG = "com.android.launcher"

const val LAUNCHER_PKG_WITH_OPPO = "com.oppo.launcher"

const val LAUNCHER_HOME_ACTIVITY = "com.android.launcher.Launcher"

const val LAUNCHER_HOME_ACTIVITY_WITH_OPPO = "com.oppo.launcher.Launcher"

const val LAUNCHER_HOME_ACTIVITY_WITH_COLLECTION =
    "com.oplus.infocollection.activity.CollectInfoActivity"

/**
 * Both actions go into one filter, so either broadcast reaches the same observer.
 */
const val APP_CHANGE_ACTION_NEW = "oppo.intent.action.ROM_APP_CHANGE"

const val APP_CHANGE_ACTION_OLD = "android.intent.action.OPPO_ROM_APP_CHANGE"

private const val CALENDAR_PACKAGE = "com.coloros.calendar"

private const val CONTACTS_APP = "com.android.contacts"

private const val MMS_PACKAGE = "com.android.mms"

private const val SCENE_SERVICE_PACKAGE = "com.coloros.sceneservice"

private const val NEAR_ME_PACKAGE = "com.nearme.instant.platform"

const val NOTE_SHARE_ACTIVITY = "com.nearme.note.activity.richedit.ShareActivity"

private const val INTENT_RESOLVER_PACKAGE = "com.android.intentresolver"

const val OPPO_SHORT_VIDEO_PACKAGE = "com.heytap.yoli"

const val OPPO_SHORT_VIDEO_PORTRAIT_ACTIVITY = "com.heytap.yoli.detail.ui.PlaybackDetailActivityN"

const val OPPO_SHORT_VIDEO_LANDSCAPE_ACTIVITY = "com.heytap.yoli.immersedhorizontal.ui.PlaybackImmersedActivity"

const val ACTIVITY_WITH_SIDEBAR = "com.oplus.smartsidebar.permanent.transferdock.view.TransferDockReceiveActivity"

const val KEY_NAV_GESTURE = "hide_navigationbar_enable"
const val GESTURE_OFF = 0

/**
 * Built from private constants above, which are top-level private and so visible only inside this
 * file; this list is how other files reach those package names.
 */
val mSupportServicePackageName = listOf(
    CONTACTS_APP,
    MMS_PACKAGE,
    SCENE_SERVICE_PACKAGE,
    INTENT_RESOLVER_PACKAGE,
    CALENDAR_PACKAGE,
    NEAR_ME_PACKAGE
)

/**
 * A one-element list of fully qualified activity class names.
 */
val hideDialogForEnterActivity = listOf(
    "com.coloros.sylabex.participle.ui.ParticiplePanelActivity"
)
