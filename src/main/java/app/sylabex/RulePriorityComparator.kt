/*
 * Orders rule contents in ascending order of their priority taken as an Int.
 */
package app.sylabex

import com.coloros.sylabex.repository.datasource.RuleContent

class RulePriorityComparator : Comparator<RuleContent> {
    override fun compare(o1: RuleContent, o2: RuleContent): Int {
        return compareValues(o1.priority.toInt(), o2.priority.toInt())
    }
}
