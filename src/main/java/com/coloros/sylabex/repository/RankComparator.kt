/*
 * Orders CardUIInfo items by ascending Repository.getRank value; an argument of any other type
 * fails the cast with ClassCastException.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo

class RankComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val first = (o1 as CardUIInfo)
        val second = (o2 as CardUIInfo)
        return compareValues(
            Repository.getRank(
                first
            ), Repository.getRank(second)
        )
    }
}
