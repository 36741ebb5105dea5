/*
 * A private function object that takes a list of ConfigItem entries and a no-argument callback and
 * returns nothing.
 */
package com.oplus.nearx.cloudconfig

import com.oplus.nearx.cloudconfig.bean.ConfigItem

private class InitStateListener : (List<ConfigItem>, () -> Unit) -> Unit {
    override fun invoke(list: List<ConfigItem>, stateListener: () -> Unit) {
        throw NullPointerException()
    }
}
