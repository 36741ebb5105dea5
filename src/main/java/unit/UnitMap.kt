package unit

/**
 * One unit table (assets *_map.json): the base unit of its kind and, for each unit symbol as
 * written, the symbol used for conversion.
 */
class UnitMap {
    var symbol: String? = null
    var unitMap: Map<String, String>? = null
}
