/*
 * Pairs a regex string num with a name used as match type.
 */
package com.oplus.ointent.regex.tel

data class PhoneEntity(
    var num: String,
    var name: String
)
