/*
 * Both constants are private, so only this file can use them.
 */
package com.coloros.sylabex.ui.web

private const val ANIM_DELAY = 150L

private const val CONST_FF = 0x00ffffff
