/*
 * A TOKEN text intent that also carries the matching rule's platform type and supplier, plus a
 * link range that can differ from the token span when a URL was found. operateWhenContain decides
 * how two token intents interact based on platform type, and toJson adds these four values to the
 * base JSON.
 */
package app.token

import app.intent.TextIntent
import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

class TokenIntent : TextIntent(IntentType.TOKEN) {
    var platformType = 0

    var supplier = ""
        set
        get

    /**
     * The inclusive link range set by TokenDetector; it equals the token range unless a URL was
     * found.
     */
    private var linkStart = 0

    private var linkEnd = 0

    override fun getLinkEnd(): Int {
        return linkEnd
    }

    override fun getLinkStart(): Int {
        return linkStart
    }

    fun setLinkEnd(c: Int) {
        linkEnd = c
    }

    fun setLinkStart(c: Int) {
        linkStart = c
    }

    /**
     * Returns 2 when the other intent is a token of the same platform type, or when this intent is
     * type 1 and the other is type 2; every other pair falls through to the base class.
     */
    override fun operateWhenContain(intent: TextIntent, priority: Array<IntentType>): Int {
        return if (intent is TokenIntent && intent.platformType == this.platformType) {
            2
        } else if (intent is TokenIntent && this.platformType == 1 && intent.platformType == 2) {
            2
        } else super.operateWhenContain(intent, priority)
    }

    override fun toJson(): JSONObject {
        val res = super.toJson()
        res.putOpt("platformType", platformType)
        res.putOpt("supplier", supplier)
        // The JSON keys carry the inclusive link range under the names linkStartIndex and
        // linkEndIndex.
        res.putOpt("linkStartIndex", linkStart)
        res.putOpt("linkEndIndex", linkEnd)
        return res
    }

}
