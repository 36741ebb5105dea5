/*
 * Pairs a segmented text with its per-word results, held as CwsResultWrap entries.
 */
package com.oplus.supertext.core.data

data class CwsResultInfor(
    var text:String,
    var word_list:List<CwsResultWrap>
)
