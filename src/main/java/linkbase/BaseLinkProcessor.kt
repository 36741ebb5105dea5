package linkbase

import android.content.Context
import android.view.View
import com.oplus.supertext.core.data.LineTextData
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import config.DeepLinkConfig
import deeplink.base.DeepLinkFeature

/**
 * The links of the super text and their menus. The recognised lines are searched as one text with a line break
 * after each line, so no link runs from one line into the next; [getIndexOffset] maps a position in that text
 * back to the text index of the super text.
 */
abstract class BaseLinkProcessor(
    val context: Context,
    val superTextConfig: SuperTextConfig,
    val deeplinkConfig: DeepLinkConfig?
) {
    protected val features = ArrayList<DeepLinkFeature>()

    /** The window layout type of the link menus; Int.MAX_VALUE keeps the default. */
    var layoutType = Int.MAX_VALUE

    /** Positions of the inserted line breaks in the searched text. */
    private val lineBreaks = ArrayList<Int>()

    /** Adds the links found in [inputStringBuilder] to [linkDataList]. */
    abstract fun findLinks(inputStringBuilder: StringBuilder, linkDataList: ArrayList<LinkTextData>)

    fun parseLinks(lines: List<LineTextData>): List<LinkTextData> {
        val text = StringBuilder()
        lineBreaks.clear()
        for (line in lines) {
            text.append(line.text)
            lineBreaks.add(text.length)
            text.append('\n')
        }
        val links = ArrayList<LinkTextData>()
        findLinks(text, links)
        return links
    }

    /** How many inserted line breaks come before [index] of the searched text. */
    fun getIndexOffset(index: Int): Int = lineBreaks.count { it < index }

    /** The kind of link the whole [text] is, or None. */
    fun resolve(text: String): LinkType = features.firstOrNull { it.isMatch(text) }?.getLinkType() ?: LinkType.None

    /** The stepwise text layout is not used with these link menus. */
    fun isOldLayoutEnabled(): Boolean = false

    /** The menu of [linkTextData]'s kind, for [text], at [anchor]. */
    fun showMenu(linkTextData: LinkTextData, text: String, anchor: View) {
        val feature = features.firstOrNull { it.getLinkType() == linkTextData.linkType } ?: return
        feature.onFeatureShown()
        feature.onLinkClicked(context, linkTextData, text, layoutType, anchor)
    }

    fun dismiss() {
        features.forEach { it.dismiss() }
    }
}
