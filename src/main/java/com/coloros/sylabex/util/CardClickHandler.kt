package com.coloros.sylabex.util

/** The card click handler's name at its callers: ActionUtil is its fullest copy. */
typealias CardClickHandler = ActionUtil
