package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.coloros.sylabex.R
import com.garberex.appcompat.toolbar.COUIToolbar

/**
 * View binding of layout/tts_play_bottom.xml.
 */
class TtsPlayBottomBinding private constructor(val rootLayout: View) {
    val toolbar: COUIToolbar = rootLayout.findViewById(R.id.toolbar)
    val loadingView: View = rootLayout.findViewById(R.id.loading_view)
    val contentView: View = rootLayout.findViewById(R.id.content_view)
    val typeText: TextView = rootLayout.findViewById(R.id.type_text)
    val speedText: TextView = rootLayout.findViewById(R.id.speed_text)
    val prevButton: ImageView = rootLayout.findViewById(R.id.prev_button)
    val playButton: ImageView = rootLayout.findViewById(R.id.play_button)
    val replayButton: ImageView = rootLayout.findViewById(R.id.replay_button)
    val nextButton: ImageView = rootLayout.findViewById(R.id.next_button)
    val closeButton: ImageView = rootLayout.findViewById(R.id.close_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TtsPlayBottomBinding =
            TtsPlayBottomBinding(inflater.inflate(R.layout.tts_play_bottom, null, false))
    }
}
