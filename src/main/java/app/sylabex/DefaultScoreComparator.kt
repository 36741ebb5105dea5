/*
 * Orders cards in ascending order of the score SearchRepository.getScore gives each one.
 */
package app.sylabex

class DefaultScoreComparator : Comparator<CardUIInfo> {
    override fun compare(o1: CardUIInfo, o2: CardUIInfo): Int {
        val sortNum1 = SearchRepository.getScore(o1)
        val sortNum2 = SearchRepository.getScore(o2)
        return compareValues(sortNum1, sortNum2)
    }
}
