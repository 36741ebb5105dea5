/*
 * Connects this app to a notes app for saving favorites. It asks the notes content provider
 * whether an entry is already saved, decides whether the notes collection page can be used, opens
 * that page, and sends a new favorite to the notes share screen. The collection check, the page
 * jump and the save each try com.coloros.note first. They retry with com.oneplus.note only when
 * the first attempt throws, so a first attempt that returns normally never triggers the retry.
 * Failures are logged and swallowed, so callers get false or nothing instead of an exception. The
 * outcome of a save arrives through the caller's ActivityResultLauncher.
 */
package app.music

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import app.util2.Logger
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.getStringExtraSafe
import com.heytap.addon.os.OplusBuild

object FavoriteNoteHelper {

    private const val TAG = "TtsHelper"

    @JvmStatic
    fun isHaveFavoriteFromNoteApp(context: Context, entity: FavoriteBean): Boolean {
        // Up to three queries run in turn, each using a different pair of title, URL and source
        // package, and the sequence stops at the first cursor that has rows. For example, an
        // entity with an empty title skips straight to the package-and-URL query. An entity
        // without two non-empty fields from any pair never queries and gets false.
        var cursor: Cursor? = null
        try {
            if (entity.mTitle.isNotEmpty() && entity.mUrl.isNotEmpty()) {
                cursor = context.contentResolver.query(
                    Uri.parse("content://com.nearme.note/text_note").buildUpon()
                        .appendQueryParameter("caller_package", "com.coloros.sylabex")
                        .appendQueryParameter("title", entity.mTitle)
                        .appendQueryParameter("url", entity.mUrl).build(),
                    arrayOf("_id"), null, null
                )
            }

            // Each later query closes the cursor it replaces; the last one is closed in finally.
            if (!isExitsValue(cursor) && entity.mTitle.isNotEmpty() && entity.mPackageName.isNotEmpty()) {
                cursor?.close()
                cursor = context.contentResolver.query(
                    Uri.parse("content://com.nearme.note/text_note").buildUpon()
                        .appendQueryParameter("caller_package", "com.coloros.sylabex")
                        .appendQueryParameter("title", entity.mTitle)
                        .appendQueryParameter("package_name", entity.mPackageName)
                        .build(), arrayOf("_id"), null, null
                )
            }

            if (!isExitsValue(cursor) && entity.mPackageName.isNotEmpty() && entity.mUrl.isNotEmpty()) {
                val uri = Uri.parse("content://com.nearme.note/text_note")
                cursor?.close()
                cursor = context.contentResolver.query(
                    uri.buildUpon()
                        .appendQueryParameter("caller_package", "com.coloros.sylabex")
                        .appendQueryParameter("package_name", entity.mPackageName)
                        .appendQueryParameter("url", entity.mUrl).build(),
                    arrayOf("_id"), null, null
                )
            }
            // The row count is read here, before finally closes the cursor. Any exception lands in
            // the catch, and the method then returns false.
            return isExitsValue(cursor)
        } catch (e: Throwable) {
            Logger.logError(
                TAG,
                "isHaveFavoriteFromNoteApp, Failed to query isSaved favorite entry" + e.message
            )
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * A null cursor (no query was run, or the provider gave none) and an empty result both count
     * as not saved.
     */
    private fun isExitsValue(cursor: Cursor?): Boolean {
        return cursor != null && cursor.count > 0
    }

    /**
     * 获取笔记应用是否支持合集功能
     *
     * @param context 上下文
     * @return 判断结果true表示支持，false表示不支持
     */
    @JvmStatic
    fun getNotesAppSupportedCollection(context: Context): Boolean {
        var result = false
        try {
            // Below Android 13 (TIRAMISU) the check is skipped and the result stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val packageName = "com.coloros.note"
                result = checkNoteAppSupport(context, packageName)
            }
        } catch (e: Throwable) {
            Logger.logError(
                TAG,
                "getNotesAppSupportedCollection, notes package name error msg:$e.message"
            )
            // Reached only when the first lookup throws, for example when that package or its
            // activity is absent. A false answer from the first package does not lead here.
            try {
                val packageName = "com.oneplus.note"
                result = checkNoteAppSupport(context, packageName)
            } catch (e1: Throwable) {
                Logger.logError(
                    TAG,
                    "getNotesAppSupportedCollection, notes package name exported error msg:$e1.message"
                )
            }
        }
        return result
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun checkNoteAppSupport(context: Context, packageName: String): Boolean {
        // Throws NameNotFoundException when the package or the TransparentActivity does not exist,
        // and the caller takes that as the signal to try the other notes package.
        val info = context.applicationContext.packageManager.getActivityInfo(
            ComponentName.createRelative(
                packageName,
                "com.nearme.note.activity.richedit.TransparentActivity"
            ),
            PackageManager.GET_META_DATA
        )
        val isInstallFavoritePackage = CommonUtils.isPackageInstalled(
            "com.coloros.favorite"
        )
        // both conditions are always evaluated, so a missing meta-data bundle still fails
        val isNoteCanOpenCollectInOSVersion = (OplusBuild.getOplusOSVERSION() >= 34) and
            (info.metaData.getInt("com.oplus.note.open.support_version") >= 2)
        // True only when no favorites app is installed, the OS version is at least 34 and the
        // declared support version is at least 2. For example, OS 34 with support version 2 gives
        // true, but the same device with com.coloros.favorite installed gives false.
        return !isInstallFavoritePackage && isNoteCanOpenCollectInOSVersion
    }

    /**
     * 跳转到笔记APP的收藏合集页面
     *
     * @param context 上下文
     */
    @JvmStatic
    fun jumpToCollectedListPage(context: Context) {
        val intent = Intent("com.oplus.note.action.OPEN_COLLECTION_NOTE")
        // NEW_TASK lets the activity start from a non-activity context such as the application
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("from_package", "com.coloros.sylabex")
        try {
            intent.`package` = "com.coloros.note"
            context.startActivity(intent)
        } catch (e: Throwable) {
            Logger.logError(TAG, "jumpToCollectedListPage failed,error msg:" + e.message)
            try {
                // The same intent is reused with only its target package switched, so the retry
                // carries the same action, flags and extras.
                intent.`package` = "com.oneplus.note"
                context.startActivity(intent)
            } catch (e1: Throwable) {
                Logger.logError(TAG, "jumpToCollectedListPage failed,error msg:" + e1.message)
            }
        }
    }

    /**
     * 点击收藏保存到笔记APP
     *
     * @param context         上下文
     * @param intent          Intent数据
     * @param requestLauncher 保存回调
     */
    @JvmStatic
    fun saveFavorite(context: Context, intent: Intent, requestLauncher: ActivityResultLauncher<Intent>) {
        try {
            // createPackageContext throws when the package is missing, which sends control to the
            // com.oneplus.note retry.
            sendToNoteApp(context, intent, "com.coloros.note", requestLauncher)
        } catch (e: Throwable) {
            Logger.logError(TAG, "saveFavorite failed, e error message:" + e.message)
            try {
                sendToNoteApp(
                    context,
                    intent,
                    "com.oneplus.note",
                    requestLauncher
                )
            } catch (th: Throwable) {
                Logger.logError(TAG, "saveFavorite failed, e1 error message:" + th.message)
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun sendToNoteApp(
        context: Context, sourceIntent: Intent, notePkg: String,
        requestFavoriteApi: ActivityResultLauncher<Intent>
    ) {
        // Builds an explicit share intent whose ShareActivity component is resolved against the
        // package of the notes context. It copies the title, URL, source package and deep link
        // from the caller's intent, and the notes app's reply comes back through the launcher's
        // callback.
        val sendToNoteIntent = Intent(Intent.ACTION_SEND)
        sendToNoteIntent.component = ComponentName.createRelative(
            context.createPackageContext(notePkg, 0),
            "com.nearme.note.activity.richedit.ShareActivity"
        )
        sendToNoteIntent.type = "text/txt"
        sendToNoteIntent.`package` = "com.coloros.note"
        // Title and URL travel as the standard subject and text extras, while package name and
        // deep link keep their own keys.
        sendToNoteIntent.putExtra(Intent.EXTRA_SUBJECT, getStringExtraSafe(sourceIntent, "title"))
        sendToNoteIntent.putExtra(Intent.EXTRA_TEXT, getStringExtraSafe(sourceIntent, "url"))
        sendToNoteIntent.putExtra(
            "package_name",
            getStringExtraSafe(sourceIntent, "package_name")
        )
        sendToNoteIntent.putExtra(
            "deep_link", getStringExtraSafe(
                sourceIntent, "deep_link"
            )
        )
        sendToNoteIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        requestFavoriteApi.launch(sendToNoteIntent)
    }
}
