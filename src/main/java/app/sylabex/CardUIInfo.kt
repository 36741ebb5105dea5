package app.sylabex

import com.coloros.sylabex.repository.datasource.Ref
import java.io.Serializable

/**
 * One card of the overlay list, passed between screens as the "card_ui_info" extra.
 *
 * [image] is a drawable id (Int) or a picture URL (String). [data] carries what the card opens or
 * reports (an AppBean, AdBean, barcode result, segment words, article bean, questionnaire id ...).
 * [sortNum] orders the list (lower first).
 */
data class CardUIInfo(
    var cardId: String = "",
    var name: String = "",
    var content: String? = "",
    var image: Any? = null,
    var url: String? = "",
    var deepLink: String? = "",
    var className: String? = "",
    var cardType: Int = 0,
    var sortNum: Double = 0.0,
    var data: Any? = null,
    var ref: Ref? = null,
) : Serializable {

    var attr: CardAttr? = null
    var extra: CardExtra? = null
    var timestamp: Long = 0L
    var childCardUIInfo: MutableList<CardUIInfo>? = null

    /** The questionnaire form: its service id is the card's data; a tap opens [className] on the link. */
    constructor(
        cardId: String, name: String, summary: String, image: Any?, jumpLink: String, className: String, serviceId: Int
    ) : this(cardId, name, summary, image, jumpLink, deepLink = className, className = className, data = serviceId)

    /** The advertisement form: the ad bean is the card's data (for its click and expose reports). */
    constructor(
        layoutName: String, title: String, subTitle: String, iconUrl: Any?, jumipLink: String, deepLink: String,
        show: Double, report: Any?
    ) : this(layoutName, title, subTitle, iconUrl, jumipLink, deepLink, sortNum = show, data = report)

    /** The online (NLP) form. */
    constructor(
        cardId: String, title: String, subTitle: String, pictureUrl: Any?, url: String, deepLink: String,
        cardType: Int, order: Double, ref: Ref?
    ) : this(cardId, title, subTitle, pictureUrl, url, deepLink, cardType = cardType, sortNum = order, ref = ref)
}

/** Colours and line counts the server gives for a card's title, subtitle and label. */
class CardAttr : Serializable {
    var title: String? = null
    var subtitle: String? = null
    var label: String? = null
    var priority: Int? = null
    var order: Int? = null
}

/** Layout values measured for a card (its width in the collection list). */
class CardExtra(val width: Int) : Serializable
