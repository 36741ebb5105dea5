package com.fenrenia.oaps.api.host

import android.content.Context
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import com.fenrenia.oaps.api.host.callback.BookHostCallback
import common.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

/** The market app stores, runs and deletes booking callbacks through the app's oaps_ provider. */
@RunWith(RobolectricTestRunner::class)
class CallbackProviderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://oaps_" + context.packageName)
    private val answers = mutableListOf<Boolean>()
    private val callback = object : BookHostCallback() {
        override fun onResponse(isBooked: Boolean) {
            answers += isBooked
        }
    }
    private lateinit var provider: CallbackProvider

    @Before
    fun setUp() {
        provider = context.contentResolver.acquireContentProviderClient(uri)!!.use { it.localContentProvider as CallbackProvider }
    }

    private fun grant(pkg: String) {
        val pm = shadowOf(context.packageManager)
        if (pm.getInternalMutablePackageInfo(pkg) == null) pm.installPackage(PackageInfo().apply { packageName = pkg })
        val info = pm.getInternalMutablePackageInfo(pkg)
        info.requestedPermissions = arrayOf(Constants.decode("b3Bwby5wZXJtaXNzaW9uLk9QUE9fQ09NUE9ORU5UX1NBRkU="))
        info.requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
    }

    private fun call(caller: String, method: String, extras: Bundle) {
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage(caller)
        context.contentResolver.call(uri, method, null, extras)
    }

    private fun book(booked: Int) = Bundle().apply { putString("ckey", "k1"); putInt("bcb", booked) }

    @Test
    fun addInvokeAndDeleteByTheCallback() {
        grant(context.packageName)
        call(context.packageName, "add", Bundle().apply { putString("ckey", "k1"); putSerializable("cb", callback) })
        call(context.packageName, "invoke", book(1))
        // the callback sent "delete" for its key after answering: a second invoke finds nothing
        call(context.packageName, "invoke", book(1))
        assertEquals(listOf(true), answers)
    }

    @Test
    fun marketMayInvokeButNotAdd() {
        grant(context.packageName)
        grant("com.heytap.market")
        call("com.heytap.market", "add", Bundle().apply { putString("ckey", "k1"); putSerializable("cb", callback) })
        call(context.packageName, "invoke", book(0))
        assertEquals(emptyList<Boolean>(), answers)
        call(context.packageName, "add", Bundle().apply { putString("ckey", "k1"); putSerializable("cb", callback) })
        call("com.heytap.market", "invoke", book(0))
        assertEquals(listOf(false), answers)
    }

    @Test
    fun callerWithoutThePermissionIsIgnored() {
        call(context.packageName, "add", Bundle().apply { putString("ckey", "k1"); putSerializable("cb", callback) })
        grant(context.packageName)
        call(context.packageName, "invoke", book(1))
        assertEquals(emptyList<Boolean>(), answers)
    }
}
