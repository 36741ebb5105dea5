package comparisons

internal open class MaxUtils : ComparableUtils() {
    companion object {
        /**
         * Returns the greatest of [a] and the [other] values.
         */
        @JvmStatic
        fun max(a: Int, vararg other: Int): Int {
            // With no others, returns a; max(3, 9, 4) gives 9.
            var result = a
            for (e in other) {
                result = Math.max(result, e)
            }
            return result
        }
    }
}
