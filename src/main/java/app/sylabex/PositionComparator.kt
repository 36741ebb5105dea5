package app.sylabex

/**
 * Orders cards by their final sort number within the given card list.
 */
class PositionComparator(val list: List<CardUIInfo>) : Comparator<CardUIInfo> {
    /**
     * The sort number is looked up in the list for every comparison, so sorting costs extra
     * lookups against it.
     */
    override fun compare(o1: CardUIInfo, o2: CardUIInfo): Int {
        val sortNum1 = SearchRepository.getFinalSortNum(o1, list)
        val sortNum2 = SearchRepository.getFinalSortNum(o2, list)
        return compareValues(sortNum1, sortNum2)
    }
}
