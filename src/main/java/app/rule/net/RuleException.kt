/*
 * Unchecked exception thrown when a rule server response has a non-200 code.
 */
package app.rule.net

class RuleException(msg: String) : RuntimeException(msg)
