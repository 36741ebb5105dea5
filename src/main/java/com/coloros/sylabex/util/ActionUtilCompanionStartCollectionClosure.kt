/*
 * Launches a fixed package through AppLauncher, with the application instance as context and an
 * empty string as the third argument.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.SylaBexApplication
import launcher.AppLauncher

internal object ActionUtilCompanionStartCollectionClosure : () -> Unit {
    override fun invoke() {
        AppLauncher.launch(SylaBexApplication.getInstance(), "com.coloros.colordirectservice", "")
    }
}
