/*
 * Holds one same-row piece of a segmented word: its text, optional character boxes, and start and
 * end indices. Its equals and hashCode treat the box array by content, so pieces with equal data
 * give equal hashes.
 */
package com.oplus.supertext.core.data

data class SameRowCws(
    var sameRowWord : String,
    var sameRowCharBoxes : Array<DoubleArray>?,
    var startIndex : Int ,
    var endIndex : Int
) {
    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SameRowCws
        if (sameRowWord != other.sameRowWord) return false
        val sameRowCharBoxes = this.sameRowCharBoxes
        // A null box array only equals another null, and non-null arrays must match element by
        // element.
        if (sameRowCharBoxes != null) {
            val otherCharBoxes = other.sameRowCharBoxes ?: return false
            if (!sameRowCharBoxes.contentDeepEquals(otherCharBoxes)) return false
        } else if (other.sameRowCharBoxes != null) return false
        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false
        return true
    }

    override fun hashCode(): Int {
        // contentDeepHashCode keeps the hash consistent with contentDeepEquals, and a null box
        // array adds 0.
        var result = sameRowWord.hashCode()
        result = 31 * result + (sameRowCharBoxes?.contentDeepHashCode() ?: 0)
        result = 31 * result + startIndex
        result = 31 * result + endIndex
        return result
    }
}
