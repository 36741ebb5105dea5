/*
 * Logs a warning that unregisterVersionCompact was called with a null observer and does nothing
 * else.
 */
package com.oplus.aiunit.toolkits.compat

import app.util2.Logger
internal object VersionCompatManagerUnregisterVersionCompactClosure2 : () -> Unit {
    override operator fun invoke() {
        Logger.w("VersionCompactManager", "unregisterVersionCompact observer is null")
    }
}
