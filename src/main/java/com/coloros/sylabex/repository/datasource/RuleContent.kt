/*
 * Serializable rule record with mutable fields, built from all five values or from fixed defaults.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

class RuleContent(
    var rule_id: Long,
    var side_card_text: String,
    var card_content_url: String,
    var priority: Long,
    var original_card_display: Boolean
) : Serializable {

    /**
     * Gives rule_id and priority zero, placeholder text and url, and original_card_display true.
     */
    constructor() : this(0L, "default_text", "default_url", 0L, true)

    override fun toString(): String {
        // card_content_url is left out of this text.
        return "RuleContent[rule_id = $rule_id, side_card_text = $side_card_text," +
                " priority = $priority, original_card_display = $original_card_display]"
    }
}
