package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.coloros.sylabex.R

/**
 * View binding of layout/recognize_music_panel.xml.
 */
class RecognizeMusicPanelBinding private constructor(val root: View) {
    val albumImageTop: ImageView = root.findViewById(R.id.album_image_top)
    val tipText: TextView = root.findViewById(R.id.tip_text)
    val nameText: TextView = root.findViewById(R.id.name_text)
    val singersText: TextView = root.findViewById(R.id.singers_text)
    val stopButton: View = root.findViewById(R.id.stop_button)
    val recordButton: Button = root.findViewById(R.id.record_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecognizeMusicPanelBinding =
            RecognizeMusicPanelBinding(inflater.inflate(R.layout.recognize_music_panel, null, false))
    }
}
