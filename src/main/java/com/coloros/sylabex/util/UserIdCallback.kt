/*
 * Handles the result of an account-id lookup. On success it logs the id and notifies the dialog
 * manager. It then opens the feedback screen with the top app's name, the id and the current app
 * code, and reports the card click. On failure it only logs the reason.
 */
package com.coloros.sylabex.util

import app.util2.Logger as LogUtil
import com.coloros.sylabex.SylaBexApplication
import app.sylabex.SearchRepository
import com.coloros.sylabex.ui.feedback.FeedbackMultiProcessActivity
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import unnamed.AccountIdHelper

class UserIdCallback internal constructor() : AccountIdHelper.IdCallback {
    override fun onIdReceived(serviceInfo: String) {
        LogUtil.info(ActionUtil.TAG, "OUID = $serviceInfo")
        SylaBexDialogManager.onCardClickToActivity()
        FeedbackMultiProcessActivity.startFeedback(
            SylaBexApplication.getInstance(),
            AppSettingsHelper.getAppName(SylaBexApplication.getInstance(), AppSettingsHelper.getTopComponentName()?.packageName ?: ""),
            serviceInfo,
            SearchRepository.getIntentData().mAppCode
        )
        UserDataCollectionUtil.reportClickCard(ActionUtil.getTopPackageName(), ActionUtil.getClickSource())
    }

    override fun onIdError(reason: String) {
        LogUtil.error(ActionUtil.TAG, "get id error, reason: $reason")
    }
}
