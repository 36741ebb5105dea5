/*
 * A function object from a string to Any?; every call throws a NullPointerException whatever
 * string is passed, so it returns no value.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.bean.QueryParams

internal class ObservableQueryExecutorQueryEntitiesClosure(executor: ObservableQueryExecutor, queryParams: QueryParams, adapter: EntityAdapter<out Any?>) : (String) -> Any? {
    override fun invoke(it: String): Any? {
        throw NullPointerException()
    }
}
