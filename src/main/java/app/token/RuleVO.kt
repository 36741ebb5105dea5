/*
 * One token rule: regex patterns, with a platform type and supplier that are copied onto every
 * match.
 */
package app.token

data class RuleVO(
    val pwdRules: List<String>? = null,
    val platformType: Int = 0,
    val supplier: String = ""
)
