/*
 * Declares an open, memberless subclass of MaxUtils, which extends ComparableUtils.
 */
package comparisons

internal open class ExtendedComparisons : MaxUtils()
