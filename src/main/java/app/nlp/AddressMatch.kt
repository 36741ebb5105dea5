package app.nlp

/**
 * An entity the NLP service found in a text: its text, its type and its place (end exclusive).
 */
class AddressMatch {
    var text: String? = null
    var type: String? = null
    var start = 0
    var end = 0
}
