/*
 * Holds a service id with an exposure count, both defaulting to zero.
 */
package com.coloros.sylabex.repository.db.daos

data class ServerExposureBean(
    var serviceId: Int = 0,
    var exposureCount: Int = 0,
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore id.
     */
    var id: Int = 0
}
