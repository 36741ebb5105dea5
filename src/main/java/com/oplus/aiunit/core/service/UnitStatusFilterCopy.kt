/*
 * Predicate over IUnit that combines a ServiceManager parameter lookup with the unit status check.
 */
package com.oplus.aiunit.core.service

import com.oplus.aiunit.core.IUnit

/**
 * 匹配 key 对应值等于 expected 的 unit，或状态检查未通过的 unit
 */
internal class UnitStatusFilterCopy(
    private val manager: ServiceManager,
    private val key: String,
    private val expected: String
) : (IUnit) -> Boolean {
    override fun invoke(unit: IUnit): Boolean {
        // Example: with expected "on", a unit reporting "on" passes, and a unit reporting "off"
        // passes only if isUnitStatusValid is false.
        return if(manager.getUnitParam(unit, key) != expected) !manager.isUnitStatusValid(unit) else true
    }
}
