package comparisons

import java.util.Comparator

/**
 * Comparator that uses the natural ordering of elements.
 */
@Suppress("UNCHECKED_CAST")
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)
    /**
     * Returns the reverse singleton, so reversing twice yields this object.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
