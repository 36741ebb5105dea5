// Stand-in for the AI-unit vision SDK's paddle answer (text-area / main-area prediction): the predicted area and the
// size of the picture it was found in, read from the unit's JSON answer.
package paddle

import android.graphics.RectF
import org.json.JSONObject

class PaddleResult2(val location: RectF?, val imageWidth: Int, val imageHeight: Int) {
    companion object {
        /** {"location":{"left":..,"top":..,"right":..,"bottom":..},"image_width":..,"image_height":..} */
        fun parse(json: JSONObject): PaddleResult2 {
            val location = json.optJSONObject("location")?.let {
                RectF(
                    it.getDouble("left").toFloat(), it.getDouble("top").toFloat(),
                    it.getDouble("right").toFloat(), it.getDouble("bottom").toFloat()
                )
            }
            return PaddleResult2(location, json.getInt("image_width"), json.getInt("image_height"))
        }
    }
}
