package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.coloros.sylabex.R
import com.garberex.appcompat.toolbar.COUIToolbar

/**
 * View binding of layout/recognize_music_panel.xml.
 */
class RecognizeMusicPanelBinding private constructor(val root: View) {
    val toolbar: COUIToolbar = root.findViewById(R.id.toolbar)
    val albumImageTop: ImageView = root.findViewById(R.id.album_image_top)
    val idleImage: ImageView = root.findViewById(R.id.idle_image)
    val placeholderImage: ImageView = root.findViewById(R.id.placeholder_image)
    val animationView: LottieAnimationView = root.findViewById(R.id.animation_view)
    val tipText: TextView = root.findViewById(R.id.tip_text)
    val tapHint: TextView = root.findViewById(R.id.tap_hint)
    val nameText: TextView = root.findViewById(R.id.name_text)
    val singersText: TextView = root.findViewById(R.id.singers_text)
    val stopButton: View = root.findViewById(R.id.stop_button)
    val privilegeTip: TextView = root.findViewById(R.id.privilege_tip)
    val privilegeLayout: View = root.findViewById(R.id.privilege_layout)
    val privilegeButton: Button = root.findViewById(R.id.privilege_button)
    val recordButton: Button = root.findViewById(R.id.record_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecognizeMusicPanelBinding =
            RecognizeMusicPanelBinding(inflater.inflate(R.layout.recognize_music_panel, null, false))
    }
}
