/*
 * Describes a selection made by a swipe: its start and end line and text indices, plus the text
 * blocks at both ends. Equality, hashing and the text form are written out over all six fields.
 */
package com.oplus.supertext.core.data

data class TextSwipeData(
    val startLine: Int,
    val endLine: Int,
    val startText: Int,
    val endText: Int,

    val startTextPointData: TextPointData,
    val endTextPointData: TextPointData,
) {
    /**
     * Block equality uses TextPointData.equals, so two swipes match when their indices match and
     * their end blocks have equal fields and corner coordinates.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextSwipeData) return false

        if (startLine != other.startLine) return false
        if (endLine != other.endLine) return false
        if (startText != other.startText) return false
        if (endText != other.endText) return false
        if (startTextPointData != other.startTextPointData) return false
        if (endTextPointData != other.endTextPointData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startLine.hashCode()
        result = 31 * result + endLine.hashCode()
        result = 31 * result + startText.hashCode()
        result = 31 * result + endText.hashCode()
        result = 31 * result + startTextPointData.hashCode()
        result = 31 * result + endTextPointData.hashCode()
        return result
    }

    /**
     * The nested blocks print through TextPointData.toString, which leaves out their corners.
     */
    override fun toString(): String {
        return "TextSwipeData(startLine=$startLine, endLine=$endLine, startText=$startText, endText=$endText, startTextPointData=$startTextPointData, endTextPointData=$endTextPointData)"
    }
}
