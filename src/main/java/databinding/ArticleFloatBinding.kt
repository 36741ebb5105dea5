package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.coloros.sylabex.R

/**
 * View binding of layout/article_float_view.xml.
 */
class ArticleFloatBinding private constructor(val root: View) {
    val playIcon: LottieAnimationView = root.findViewById(R.id.play_icon)
    val expandedContent: View = root.findViewById(R.id.expanded_content)
    val articleText: TextView = root.findViewById(R.id.article_text)
    val pauseButton: View = root.findViewById(R.id.floatStopTalk)
    val restartButton: View = root.findViewById(R.id.resetPlay)
    val closeButton: View = root.findViewById(R.id.floatClose)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ArticleFloatBinding =
            ArticleFloatBinding(inflater.inflate(R.layout.article_float_view, null, false))
    }
}
