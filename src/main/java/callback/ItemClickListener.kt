package callback

import com.oplus.supertext.core.data.MapAppEntity

/** Told which map app was chosen in the map download list. */
interface ItemClickListener {
    fun onItemClick(mapAppEntity: MapAppEntity)
}
