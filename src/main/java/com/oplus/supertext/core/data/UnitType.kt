/*
 * Integer codes for unit categories: NONE is -1, and the categories run from 0 to 8.
 */
package com.oplus.supertext.core.data

object UnitType {
    const val NONE = -1
    const val UNIT_CURRENCY = 0
    const val UNIT_LENGTH = 1
    const val UNIT_AREA = 2
    const val UNIT_VOLUME = 3
    const val UNIT_WEIGHT = 4
    const val UNIT_TEMPERATURE = 5
    const val UNIT_SPEED = 6
    const val UNIT_PRESSURE = 7
    const val UNIT_POWER = 8
}
