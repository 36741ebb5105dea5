/*
 * Holds a single service id, defaulting to zero, with a separate id.
 */
package com.coloros.sylabex.repository.db.daos

data class ServerIgnoreBean(
    var serviceId: Int = 0,
) {
    /**
     * Left out of the constructor, so generated equality and copy ignore id.
     */
    var id: Int = 0
}
