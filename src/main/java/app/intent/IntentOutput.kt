package app.intent

import com.oplus.ointent.api.config.IntentType

/**
 * The intents found in one text, with the state and cost each detector recorded.
 */
class IntentOutput(val intentId: String) {

    /**
     * The intent types the scene recognises.
     */
    var types: Array<IntentType> = arrayOf()

    private val intentList = ArrayList<Intent2>()
    private val detectorStates = LinkedHashMap<String, Int>()
    private val costs = LinkedHashMap<IntentType, Long>()

    val intents: List<Intent2>
        get() = intentList

    fun getIntents(type: IntentType): List<Intent2> = intentList.filter { it.intentType == type }

    /**
     * With deDuplication, a text intent that overlaps one already held is settled by
     * TextIntent.contains: the loser is dropped, unless operateWhenContain of the winner says to
     * keep both (2). With replace, the new intent drops every held one it overlaps.
     */
    fun addIntent(intent: Intent2, deDuplication: Boolean, replace: Boolean = false) {
        if (deDuplication && intent is TextIntent) {
            val iterator = intentList.iterator()
            while (iterator.hasNext()) {
                val held = iterator.next() as? TextIntent ?: continue
                if (intent.getLinkStart() > held.getLinkEnd() || held.getLinkStart() > intent.getLinkEnd()) {
                    continue
                }
                if (replace) {
                    iterator.remove()
                } else if (held.contains(intent, PRIORITY)) {
                    if (held.operateWhenContain(intent, PRIORITY) == 1) return
                } else if (intent.contains(held, PRIORITY)) {
                    if (intent.operateWhenContain(held, PRIORITY) == 1) iterator.remove()
                }
            }
        }
        intentList.add(intent)
    }

    fun contains(type: IntentType): Boolean = intentList.any { it.intentType == type }

    fun containsAny(types: Array<IntentType>): Boolean = intentList.any { it.intentType in types }

    fun clearIf(predicate: (IntentType) -> Boolean) {
        intentList.removeAll { predicate(it.intentType) }
    }

    /**
     * Every recognised type has at least one intent.
     */
    val isComplete: Boolean
        get() = types.isNotEmpty() && types.all { contains(it) }

    fun isLimitReached(limit: Int): Boolean = intentList.size >= limit

    /**
     * A detectOnce chain goes on until the first intent is found.
     */
    fun shouldContinue(): Boolean = intentList.isEmpty()

    /**
     * True once a token covers the whole text: the text is that token, so the other detectors
     * skip it (IntentRecognizer may then detect again with TOKEN disabled).
     */
    fun accept(text: String): Boolean {
        val start = text.indexOfFirst { !it.isWhitespace() }
        val end = text.indexOfLast { !it.isWhitespace() }
        return start >= 0 && intentList.any {
            it.intentType == IntentType.TOKEN && it is TextIntent && it.startIndex <= start && it.endIndex >= end
        }
    }

    fun merge(other: IntentOutput) {
        other.intentList.forEach { addIntent(it, true) }
        detectorStates.putAll(other.detectorStates)
        costs.putAll(other.costs)
    }

    /**
     * 0: the detector ran to its end; 1: it skipped the text.
     */
    fun updateDetectorState(name: String, state: Int) {
        detectorStates[name] = state
    }

    fun recordCost(type: IntentType, cost: Long) {
        costs[type] = cost
    }

    /**
     * Orders the intents as they stand in the text; intents without a place keep theirs at the
     * end.
     */
    fun sortByPosition() {
        intentList.sortBy { (it as? TextIntent)?.startIndex ?: Int.MAX_VALUE }
    }

    companion object {
        /**
         * Overlapping intents: the later type in this list wins (TextIntent.contains).
         */
        private val PRIORITY = arrayOf(
            IntentType.UNKNOWN, IntentType.TRANSLATE, IntentType.NER, IntentType.BOOK,
            IntentType.UNIT_LENGTH, IntentType.UNIT_AREA, IntentType.UNIT_VOLUME, IntentType.UNIT_WEIGHT,
            IntentType.UNIT_TEMPERATURE, IntentType.UNIT_POWER, IntentType.UNIT_SPEED, IntentType.UNIT_PRESSURE,
            IntentType.SCHEDULE_COMPAT, IntentType.SCHEDULE, IntentType.CURRENCY_RATE, IntentType.ADDRESS,
            IntentType.TRAIN_NUM, IntentType.FIGHT_NUM, IntentType.EXPRESS_NUM, IntentType.PHONE,
            IntentType.BANK_NUM, IntentType.ID_NUM, IntentType.EMAIL, IntentType.WEB_URL, IntentType.TOKEN
        )
    }
}
