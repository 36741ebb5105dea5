/*
 * Opens the recognize dialog at the stored y and side when the device runs Android 10 or lower and
 * already holds RECORD_AUDIO permission. Otherwise it starts a permission activity and passes the
 * dialog's side and y position as extras.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import app.util2.Logger as LogUtil
import android.content.Context
import android.content.Intent
import android.os.Build
import com.coloros.sylabex.ui.main.BaseDialog
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.miberia.MibeRiaPermissionActivity

internal class ActionUtilCompanionJumpTargetRecognizeSongClosure(
    private val context: Context, private val y: Int, private val dialog: BaseDialog
) : () -> Unit {

    override fun invoke() {
        // Both conditions must hold. On Android 11 and above, the permission activity is used even
        // if RECORD_AUDIO is granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
            context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            SylaBexDialogManager.recognizeDialog(y, dialog.mIsLeft)
        } else {
            // 没有录音权限或系统版本高于安卓10时，跳转到权限检查界面
            LogUtil.info(ActionUtil.TAG, "jumpTargetRecognizeSong, goto check permission")
            val intent = Intent(context, MibeRiaPermissionActivity::class.java)
            intent.putExtra("isLeft", dialog.mIsLeft)
            intent.putExtra("y", y)

            // The third flag is true only when OsVersionUtil reports that the device does not
            // support pocket studio.
            ResourceUtil.startActivity(intent, false, !OsVersionUtil.isPocketStudioSupported(), true)
        }
    }
}
