package com.coloros.sylabex.ui.web

// Intent extra key
const val KEY_CARD_LIST_INFO = "key_card_list_info"
