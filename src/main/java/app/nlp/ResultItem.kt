package app.nlp

/**
 * One schedule the NLP service found: its slot items (title, start_time, end_time, location,
 * attendees).
 */
class ResultItem {
    var items: List<SlotValue> = emptyList()
}
