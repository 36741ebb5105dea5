/*
 * Looks up a dimension resource by its numeric id and truncates it toward zero to an Int.
 */
package com.coloros.sylabex.ui.ttsArtical

import com.coloros.sylabex.util.ResourceUtil as ResourceHelper

class PeekHeightHolder : () -> Int {
    override fun invoke(): Int {
        return ResourceHelper.getDimension(2131166808).toInt()
    }
}
