/*
 * Stores the segmented words in repository state first and then counts down the words latch, so
 * anything released by the latch finds the words already set.
 */
package com.coloros.sylabex.repository

internal object RepositoryCheckLocalToolCardsClosure5 : (List<String>) -> Unit {
    override fun invoke(segmentList: List<String>) {
        Repository.state().mSegmentWords = segmentList
        Repository.wordsLatch().countDown()
    }
}
