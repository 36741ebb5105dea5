package sc

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.oplus.travelengine.databroadcast.DataBroadcastEnum

/**
 * Handles one kind of travel-engine data push ([DataBroadcastEnum]): reads the kind's value out of the pushed
 * Bundle (under the kind's rux key) and hands it to the listener class that the host app names in its manifest
 * meta-data under the kind's meta-data key. Without such a listener the push is dropped.
 */
abstract class DataProcessor<T>(private val kind: DataBroadcastEnum) {

    fun processType(): Int = kind.processorType

    protected abstract fun read(data: Bundle, key: String): T?

    protected abstract fun deliver(listener: Any, value: T)

    fun process(context: Context, data: Bundle) {
        val value = read(data, kind.ruxKey) ?: return
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val listener = info.metaData?.getString(kind.metaDataKey) ?: return
        deliver(Class.forName(listener).getDeclaredConstructor().newInstance(), value)
    }
}
