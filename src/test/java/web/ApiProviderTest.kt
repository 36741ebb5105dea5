package web

import android.net.Uri
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The provider API other apps call. */
@RunWith(RobolectricTestRunner::class)
class ApiProviderTest {
    private val host = AppHost()

    @Test
    fun runningStatusIsAnsweredOnlyToCallersWithTheAccessPermissionAndTheCountdownSetsTheImageFlag() {
        val api = Uri.parse("content://com.coloros.sylabex.directapi")
        assertNull(host.context.contentResolver.call(api, "getRunningStatus", null, null))
        host.grant("com.coloros.sylabex.DIRECT_API_PROVIDER_ACCESS")
        assertEquals(0, host.context.contentResolver.call(api, "getRunningStatus", null, null)!!.getInt("status", -1))
        assertNull(host.context.contentResolver.call(api, "otherMethod", null, null))

        host.context.contentResolver.call(Uri.parse("content://com.coloros.sylabex.directapi.countdown"), "countDown", "1", null)
        assertEquals("1", SylaBexDialogManager.getImageFLag())
        assertTrue(SylaBexDialogManager.collectionScanFlag)
    }
}
