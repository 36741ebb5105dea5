/*
 * Describes one word of a segmented text: its start and end indices, the word itself, optional
 * per-character boxes as arrays of doubles, and optional same-row pieces. equals and hashCode are
 * overridden so that both array fields take part in equality.
 */
package com.oplus.supertext.core.data

data class CwsResultWrap (
    var startIndex : Int ,
    var endIndex : Int ,
    var word : String,
    var charBoxes : Array<DoubleArray>?,
    var sameRowCws : Array<SameRowCws>?
) {
    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CwsResultWrap
        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false
        if (word != other.word) return false
        // The nullable field is copied to a local so the smart cast holds, and two null arrays
        // match while null against non-null fails.
        val charBoxes = this.charBoxes
        if (charBoxes != null) {
            val otherCharBoxes = other.charBoxes ?: return false
            // contentDeepEquals compares the nested DoubleArray elements by value, whereas plain
            // == would only compare array identities.
            if (!charBoxes.contentDeepEquals(otherCharBoxes)) return false
        } else if (other.charBoxes != null) return false
        val sameRowCws = this.sameRowCws
        if (sameRowCws != null) {
            val otherSameRowCws = other.sameRowCws ?: return false
            // SameRowCws elements are compared with their own equals, which also looks inside
            // their box arrays.
            if (!sameRowCws.contentEquals(otherSameRowCws)) return false
        } else if (other.sameRowCws != null) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined in the same order as in equals, with the factor 31, and a null array
        // adds 0.
        var result = startIndex
        result = 31 * result + endIndex
        result = 31 * result + word.hashCode()
        result = 31 * result + (charBoxes?.contentDeepHashCode() ?: 0)
        result = 31 * result + (sameRowCws?.contentHashCode() ?: 0)
        return result
    }
}
