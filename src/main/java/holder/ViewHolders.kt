package holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.coloros.sylabex.R

/**
 * The rows ProductAdapter adds to the result list: each holder finds the views of its layout.
 * Views its layout lacks are null and stay unbound.
 */
open class ViewHolder(val itemView: View)

open class DefaultHolder(itemView: View) : ViewHolder(itemView) {
    val thumb: ImageView? = itemView.findViewById(R.id.item_thumb)
    val name: TextView? = itemView.findViewById(R.id.item_name)
    val desc: TextView? = itemView.findViewById(R.id.item_desc)
}

class BasicHolder(itemView: View) : DefaultHolder(itemView) {
    val anotherName: TextView? = itemView.findViewById(R.id.item_another_name)
    val keyReproduction: TextView? = itemView.findViewById(R.id.item_key_reproduction)
}

class LocalizedHolder(itemView: View) : DefaultHolder(itemView) {
    val nameCn: TextView? = itemView.findViewById(R.id.item_name_cn)
    val nameEn: TextView? = itemView.findViewById(R.id.item_name_en)
}

class TimePriceHolder(itemView: View) : DefaultHolder(itemView) {
    val time: TextView? = itemView.findViewById(R.id.item_time)
    val price: TextView? = itemView.findViewById(R.id.item_price)
}

class CountryHolder(itemView: View) : DefaultHolder(itemView) {
    val country: TextView? = itemView.findViewById(R.id.item_country)
    val region: TextView? = itemView.findViewById(R.id.item_region)
    val year: TextView? = itemView.findViewById(R.id.item_year)
    val classify: TextView? = itemView.findViewById(R.id.item_classify)
    val food: TextView? = itemView.findViewById(R.id.item_food)
}

class TitlePriceHolder(itemView: View) : ViewHolder(itemView) {
    val title: TextView? = itemView.findViewById(R.id.item_title)
    val price: TextView? = itemView.findViewById(R.id.item_price)
}

class MovieHolder(itemView: View) : DefaultHolder(itemView) {
    val genre: TextView? = itemView.findViewById(R.id.item_genre)
    val director: TextView? = itemView.findViewById(R.id.item_director)
    val starring: TextView? = itemView.findViewById(R.id.item_starring)
}

class BookDetailHolder(itemView: View) : DefaultHolder(itemView) {
    val asn: TextView? = itemView.findViewById(R.id.item_asn)
    val genre: TextView? = itemView.findViewById(R.id.item_genre)
    val publishTime: TextView? = itemView.findViewById(R.id.item_publish_time)
    val publishCompany: TextView? = itemView.findViewById(R.id.item_publish_company)
}

class BookHolder(itemView: View) : DefaultHolder(itemView) {
    val publishYear: TextView? = itemView.findViewById(R.id.item_publish_year)
    val publisher: TextView? = itemView.findViewById(R.id.item_publisher)
    val author: TextView? = itemView.findViewById(R.id.item_author)
    val price: TextView? = itemView.findViewById(R.id.item_price)
}

class AuthorHolder(itemView: View) : DefaultHolder(itemView) {
    val author: TextView? = itemView.findViewById(R.id.item_author)
    val type: TextView? = itemView.findViewById(R.id.item_type)
    val createTime: TextView? = itemView.findViewById(R.id.item_create_time)
}

class SequenceHolder(itemView: View) : ViewHolder(itemView) {
    var sequence = 0
    val rank: View = itemView.findViewById(R.id.item_rank)
    val title: TextView? = itemView.findViewById(R.id.item_title)
    val price: TextView? = itemView.findViewById(R.id.item_price)
    val mIvThumb: ImageView = itemView.findViewById(R.id.item_thumb)
}

class NutrientHolder(itemView: View) : ViewHolder(itemView) {
    val nutrient: TextView? = itemView.findViewById(R.id.item_nutrient)
    val value: TextView? = itemView.findViewById(R.id.item_value)
}

class NameHolder(itemView: View) : ViewHolder(itemView) {
    val name: TextView? = itemView.findViewById(R.id.item_name)
}
