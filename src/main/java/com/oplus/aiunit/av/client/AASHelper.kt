package com.oplus.aiunit.av.client

import com.oplus.aiunit.core.BaseClient

/**
 * Passes null for context, detector and tag to the base client; the constructor is protected.
 */
class AASHelper protected constructor() : BaseClient<Any, Any>(null, null, null) {
    companion object
}
