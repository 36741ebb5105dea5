/*
 * Declares a BaseClient subclass with a protected constructor that passes null for the context,
 * detector and tag.
 */
package com.oplus.aiunit.av.client

import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot

class AASHelper protected constructor() : BaseClient<InputSlot, OutputSlot>(null, null, null) {
    companion object
}
