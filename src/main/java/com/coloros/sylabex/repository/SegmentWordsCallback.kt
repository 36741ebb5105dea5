/*
 * Stores the received words in Repository's text data before counting down the segment-words
 * latch, so code that waits on the latch reads them.
 */
package com.coloros.sylabex.repository

internal object SegmentWordsCallback : (List<String>) -> Unit {

    override fun invoke(it: List<String>) {
        Repository.getTextData().mSegmentWords = it
        Repository.getSegmentWordsLatch().countDown()
    }
}
