/*
 * Binds a FrameDetector to the "aigc_article_summary" identifier and reports a fixed 512 by 512
 * size limit.
 */
package aigc.summary

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.FrameInputSlot
import com.oplus.aiunit.core.base.OutputSlot

class ArticleSummaryDetector(context: Context) :
    FrameDetector<FrameInputSlot, OutputSlot>(context, "aigc_article_summary")
{

    override fun getSizeLimits(): IntArray =  intArrayOf(512, 512)

}
