package comparisons

internal open class ComparableUtils {
    companion object {
        /**
         * Compares two optional values which might be `null`. `null` value is considered to be less than any non-null value.
         *
         * @return zero if values are equal, a negative number if [a] is less than [b] or a positive number if [a] is greater than [b]
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
            // The identity check also covers both being null, returning 0.
            if (a === b) return 0
            // compareNullable(null, 3) is -1; compareNullable(3, null) is +1.
            if (a === null) return -1
            if (b === null) return +1

            // Both values must be mutually comparable; unrelated types fail inside compareTo.
            return (a as Comparable<Any>).compareTo(b)
        }

        /**
         * Returns a comparator that compares comparable objects in natural order.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
    }
}
