@file:JvmName("SylaBexMainViewModeKt")

package com.coloros.sylabex.ui.main

const val KEY_PRASE_TYPE: String = "parse_type"

const val LOCATION_SWITCH: String = "location_switch"

/**
 * Both -0x1 and 0x1 appear here; -0x1 equals -1.
 */
const val PARSE_TYPE_DEFAULT: Int = -0x1

const val PARSE_TYPE_IMAGE: Int = 0x2

const val PARSE_TYPE_TEXT: Int = 0x1

const val TRIGGER_ALL: Int = 0x1

const val TRIGGER_PRESS: Int = 0x3

const val TRIGGER_SIDEBAR: Int = 0x2

const val TYPE_AUTO_OCR: Int = 0x4
