/*
 * Orders rule contents by priority converted to Int, in ascending order, so lower values sort
 * first.
 */
package com.coloros.sylabex.repository

import com.coloros.sylabex.repository.datasource.RuleContent

class RulePriorityComparator : Comparator<RuleContent> {
    override fun compare(p1: RuleContent, p2: RuleContent): Int {
        return p1.priority.toInt().compareTo(p2.priority.toInt())
    }
}
