package aigc.summary

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.j_2
import com.oplus.aiunit.core.base.k_2

/**
 * Binds this detector to the "aigc_article_summary" name passed to FrameDetector.
 */
class ArticleSummaryDetector(context: Context) :
    FrameDetector<j_2, k_2>(context, "aigc_article_summary")
{

    override fun h(): IntArray =  intArrayOf(512, 512)

}
