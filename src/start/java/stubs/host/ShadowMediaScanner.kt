// Stand-in for the system media scanner (MediaScannerConnection.scanFile), which the host (Robolectric) does not
// run: each existing file is taken into the media store and the caller is told its media uri.
package stubs.host

import android.content.Context
import android.media.MediaScannerConnection
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

@Implements(MediaScannerConnection::class)
class ShadowMediaScanner {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(
            context: Context, paths: Array<String>, mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) {
            paths.filter { File(it).isFile }.forEach { path ->
                val uri = context.contentResolver.insert(MediaStore.Files.getContentUri("external"), null)
                callback?.onScanCompleted(path, uri)
            }
        }
    }
}
