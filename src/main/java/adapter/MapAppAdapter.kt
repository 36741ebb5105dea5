package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.ItemClickListener
import com.oplus.supertext.core.data.MapAppEntity
import com.oplus.supertext.ostatic.R

/** The map apps to download: a row with each app's icon and name; a tap on a row goes to [listener]. */
class MapAppAdapter(
    private val dataList: List<MapAppEntity>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<MapAppAdapter.MapAppHolder>() {

    class MapAppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.map_app_icon)
        val name: TextView = view.findViewById(R.id.map_app_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapAppHolder =
        MapAppHolder(LayoutInflater.from(parent.context).inflate(R.layout.address_item_map_app, parent, false))

    override fun onBindViewHolder(holder: MapAppHolder, position: Int) {
        val entity = dataList[position]
        holder.icon.setImageDrawable(entity.icon)
        holder.name.text = entity.name
        holder.itemView.setOnClickListener { listener.onItemClick(entity) }
    }

    override fun getItemCount(): Int = dataList.size
}
