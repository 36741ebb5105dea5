package app.nlp

/**
 * One schedule the NLP service found, as its dates and times in the text.
 */
class Entity {
    var events: List<TemporalEntity> = emptyList()
}
