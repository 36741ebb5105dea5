/*
 * Stores the segmented words in the session data, then counts down the shared latch.
 */
package app.sylabex

internal object SegmentWordsSetter : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        SearchRepository.sessionData.mSegmentWords = it
        SearchRepository.latch.countDown()
    }
}
