/*
 * Holds one detected quantity: value, unit symbol, its mapped form calSymbol, and whether the map
 * contained it, added by toJson to TextIntent's JSON.
 */
package app.unit

import app.intent.TextIntent
import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

class UnitResult(type: IntentType) : TextIntent(type) {
    companion object {

    }

    var value: Double = 0.0
    var symbol: String = ""
    var calSymbol: String = ""
    var inMap: Boolean = true

    override fun toJson(): JSONObject {
        return super.toJson().apply {
            this.putOpt("value", value)
            this.putOpt("symbol", symbol)
            this.putOpt("calSymbol", calSymbol)
            this.putOpt("isInMap", inMap)
        }
    }

}
