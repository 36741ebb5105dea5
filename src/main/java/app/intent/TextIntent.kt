/*
 * Represents a text intent as a span of a string, with start and end indexes and the matched text.
 * It adds span comparison and JSON round-tripping to the base intent. contains decides whether one
 * span should absorb another, checking full containment first and using a priority array only for
 * partial overlaps. toJson and fromJson write and read the same three keys on top of the base
 * fields.
 */
package app.intent

import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject
import app.util3.TagLog

open class TextIntent(intentType: IntentType) :
    Intent2(ContentType.TEXT, intentType) {
    var startIndex = 0
    var endIndex = 0
    var text = ""

    open fun getLinkStart(): Int = startIndex

    open fun getLinkEnd(): Int = endIndex

    /**
     * A partial overlap in either direction falls back to priority order, where the later position
     * wins and a tie counts as a win. A type missing from the array gets index -1. Example: this
     * [0,5] against another [3,8] is not full containment, so their priorities decide the result.
     */
    open fun contains(intent: TextIntent, priority: Array<IntentType>): Boolean {
        // Full containment of the other link wins without a priority check
        if (getLinkEnd() >= intent.getLinkEnd() && getLinkStart() <= intent.getLinkStart()) {
            return true
        }
        if (getLinkStart() <= intent.getLinkStart() && getLinkEnd() >= intent.getLinkStart() && getLinkEnd() <= intent.getLinkEnd() ||
            intent.getLinkStart() <= getLinkStart() && intent.getLinkEnd() >= getLinkStart() && intent.getLinkEnd() <= getLinkEnd()
        ) {
            val thisPriority = priority.indexOf(this.intentType)
            val otherPriority = priority.indexOf(intent.intentType)
            return thisPriority >= otherPriority
        }
        return false
    }

    /**
     * Both ends are inclusive, so start 2 and end 5 give a length of 4.
     */
    fun linkLength() = getLinkEnd() - getLinkStart() + 1

    open fun operateWhenContain(intent: TextIntent, priority: Array<IntentType>): Int {
        return if (intentType.name == "CURRENCY_RATE" && intent.intentType.name == "TRAIN_NUM") 2 else 1
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.putOpt("startIndex", this.startIndex)
        json.putOpt("endIndex", this.endIndex)
        json.putOpt("text", this.text)
        return json
    }

    companion object {
        private const val TAG = "TextIntent"

        @JvmStatic
        fun fromJson(jsonString: String?): TextIntent? {
            var textIntent: TextIntent? = null
            if (jsonString != null && jsonString.isNotEmpty()) {
                try {
                    val json = JSONObject(jsonString)
                    val intentTypeString = json.getString("intentType")
                    val intentType = IntentType.valueOf(intentTypeString)
                    val parsed = TextIntent(intentType)
                    parsed.startIndex = json.getInt("startIndex")
                    parsed.endIndex = json.getInt("endIndex")
                    parsed.text = json.getString("text")
                    textIntent = parsed
                } catch (e: Exception) {
                    TagLog.logError(TAG, "fromJson $jsonString failed. " + e.message)
                }
            }
            return textIntent
        }
    }
}
