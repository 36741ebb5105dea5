/*
 * Wraps an OplusWindowInfo so equality and hashing depend only on packageName, making windows of
 * the same package count as duplicates in sets and maps.
 */
package com.oplus.smartanalysis.bean

import com.oplus.app.OplusWindowInfo

class OplusWindowInfoWrapper(info: OplusWindowInfo) : OplusWindowInfo(info) {
    override fun equals(other: Any?): Boolean {
        if (other !is OplusWindowInfo) return false
        return other.packageName == this.packageName
    }

    override fun hashCode(): Int {
        return this.packageName.hashCode()
    }
}
