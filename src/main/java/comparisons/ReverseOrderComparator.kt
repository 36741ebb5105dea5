package comparisons

import java.util.Comparator

/**
 * Comparator that uses the reversed natural ordering of elements.
 */
@Suppress("UNCHECKED_CAST")
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Swapped operands give descending order: compare(1, 2) is positive.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
