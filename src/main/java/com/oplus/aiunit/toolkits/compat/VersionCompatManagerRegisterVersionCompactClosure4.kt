/*
 * Logs a warning that registerVersionCompact was called with a null observer and does nothing
 * else.
 */
package com.oplus.aiunit.toolkits.compat

import app.util2.Logger
internal object VersionCompatManagerRegisterVersionCompactClosure4 : () -> Unit {
    override operator fun invoke() {
        Logger.w("VersionCompactManager", "registerVersionCompact observer is null")
    }
}
