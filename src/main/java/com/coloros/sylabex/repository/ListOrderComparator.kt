/*
 * Orders CardUIInfo items by the value Repository.getListOrder gives each against the supplied
 * list; an argument of any other type fails the cast with ClassCastException.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo

class ListOrderComparator<T>(private val list: List<CardUIInfo>) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val first = (o1 as CardUIInfo)
        val second = (o2 as CardUIInfo)
        return compareValues(
            Repository.getListOrder(
                first,
                list
            ), Repository.getListOrder(second, list)
        )
    }
}
