package com.coloros.sylabex.ui.main

/**
 * Limits shared by the main dialog; the wait times are in milliseconds.
 */
internal const val MAX_CONTENT_NUM = 5
internal const val MAX_WAIT_TIME_CLICK_BACK = 1000
/**
 * Intent action that asks the main dialog to close.
 */
internal const val DISMISS_MAIN_DIALOG = "com.coloros.ACTION_FINISH_MAIN_DIALOG"

const val MAX_WAIT_TIME_PAUSE_RESUME = 800
const val ADDTION_NUM = 1
private const val FULL_SCREEN_OCR = "full_screen_ocr"
const val DIM_ALPHA = 0.2f
const val MAX_WAIT_TIME_RESTART_BACK = 300L
private const val PATIENT_ALPHA = 80f
const val KEY_TRIGGER_FOLDED_STATE = "triggerFoldedState"
const val KEY_TRIGGER_ORIENTATION = "triggerOrientation"
