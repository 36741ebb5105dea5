// Stand-in for the recognition server (object recognition with encyclopedia rows, shopping by picture): it finds the
// main subject of the posted picture (stubs.vision.SubjectFinder) and builds its answer from the subject's colour,
// shape and size, in the JSON shapes ObjectClassifyResult / BaiduRecognitionResult and ShoppingBean parse.
package stubs.cloud

import org.json.JSONArray
import org.json.JSONObject
import stubs.vision.SubjectFinder
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.Locale
import javax.imageio.ImageIO

object ScanServer {

    fun register() {
        LocalCloud.route("/scan/v1/classify") { req -> LocalCloud.Response(classify(JSONObject(req.text)).toString()) }
        LocalCloud.route("/scan/v1/shopping") { req -> LocalCloud.Response(shopping(JSONObject(req.text)).toString()) }
        LocalCloud.route("/scan/v1/thumb/") { req -> thumb(req.path.substringAfterLast('/').substringBefore('.')) }
        LocalCloud.route("/scan/v1/page") { req ->
            val name = URLDecoder.decode(req.query.orEmpty().substringAfter("name="), "UTF-8")
            LocalCloud.Response(200, "<html><body><h1>$name</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
        }
    }

    private fun subject(base64: String?): SubjectFinder.Subject? {
        val image = base64?.let { ImageIO.read(Base64.getDecoder().decode(it).inputStream()) } ?: return null
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return SubjectFinder.find(pixels, image.width, image.height)
    }

    /** Intention from the subject's class, encyclopedia rows (as the Baidu JSON) from its colour and shape. */
    private fun classify(request: JSONObject): JSONObject {
        val subject = subject(request.optString("origin_data", null))
        val result = JSONObject()
        if (subject != null) {
            val category = when (subject.colour) {
                "green" -> "plant"
                "red", "yellow", "pink", "orange" -> "dishes"
                else -> "animal"
            }
            val name = "${subject.colour} ${NOUNS.getValue(category).getValue(subject.shape)}".replaceFirstChar { it.uppercase() }
            val value = JSONObject()
                .put("key", name)
                .put("abstract", "A ${subject.colour} ${subject.shape} of ${subject.right - subject.left}×${subject.bottom - subject.top} px " +
                    "filling ${(subject.fill * 100).toInt()}% of its box, colour #${hex(subject.rgb)}.")
                .put("baike_url", page(name))
                .put("pic", thumbUrl(subject.rgb))
            result.put(category, JSONObject().put("baike", JSONArray().put(JSONObject().put("value", value.toString()))))
            result.put("result_page", page(name))
        }
        val intention = listOf("CODE", "OCR", "PRODUCTS", "COMMON")[subject?.superClass ?: 3]
        return JSONObject().put("code", "0").put("message", "success").put("company", "baidu")
            .put("data", JSONObject()
                .put("result", JSONObject().put("intention", intention))
                .put("baiduScanResult", JSONObject().put("result", result).toString()))
    }

    /** Three suppliers, each with products named after the subject and priced from its size and colour. */
    private fun shopping(request: JSONObject): JSONObject {
        val subject = subject(request.optString("origin_data", null))
            ?: return JSONObject().put("code", 0).put("message", "no subject").put("data", JSONObject())
        val scene = request.optString("category", "")
        val noun = scene.ifEmpty { GOODS.getValue(subject.shape) }
        val share = (subject.right - subject.left) * (subject.bottom - subject.top).toDouble() / (subject.width * subject.height)
        val base = 9.9 + subject.hue / 8 + share * 60
        val data = JSONObject().put("showType", 0)
        listOf("snapShopPinduoduo" to 0.9, "snapShopJD" to 1.05, "snapShopVisenzeTao" to 1.0).forEachIndexed { s, (key, factor) ->
            val sims = JSONArray()
            VARIANTS.forEachIndexed { i, (variant, times) ->
                val name = "${subject.colour.replaceFirstChar { it.uppercase() }} $noun$variant"
                sims.put(JSONObject()
                    .put("skuName", name)
                    .put("skuPrice", String.format(Locale.ROOT, "%.2f", base * factor * times))
                    .put("imageUrl", thumbUrl(shade(subject.rgb, i)))
                    .put("detailAppUrl", page(name))
                    .put("similarity", 0.95 - 0.1 * i - 0.01 * s)
                    .put("categoryName", noun))
            }
            val rectangle = JSONObject().put("left", subject.left).put("top", subject.top)
                .put("right", subject.right).put("bottom", subject.bottom).put("cls", subject.superClass).put("clsName", noun)
            data.put(key, JSONArray().put(JSONObject().put("rectangle", rectangle).put("imId", "${hex(subject.rgb)}-$s").put("sims", sims)))
        }
        return JSONObject().put("code", 0).put("message", "success").put("company", "visenze").put("data", data)
    }

    /** A small picture of one colour, the thumbnail of a row or product. */
    private fun thumb(hex: String): LocalCloud.Response {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(hex.toIntOrNull(16) ?: 0x808080)
        g.fillRect(0, 0, 96, 96)
        g.dispose()
        val out = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
        return LocalCloud.Response(200, out.toByteArray(), "image/png")
    }

    private fun base() = System.getProperty(LocalCloud.SETTING)

    private fun thumbUrl(rgb: Int) = "${base()}/scan/v1/thumb/${hex(rgb)}.png"

    private fun page(name: String) = "${base()}/scan/v1/page?name=" + URLEncoder.encode(name, "UTF-8")

    private fun hex(rgb: Int) = String.format("%06x", rgb and 0xffffff)

    /** Each further product a little darker. */
    private fun shade(rgb: Int, step: Int): Int {
        fun ch(shift: Int) = ((rgb shr shift and 0xff) * (10 - step) / 10) shl shift
        return ch(16) or ch(8) or ch(0)
    }

    private val NOUNS = mapOf(
        "plant" to mapOf("box" to "hedge", "bar" to "stem", "disc" to "shrub", "shape" to "leaf"),
        "dishes" to mapOf("box" to "layer cake", "bar" to "baguette", "disc" to "pizza", "shape" to "salad"),
        "animal" to mapOf("box" to "tortoise", "bar" to "snake", "disc" to "hedgehog", "shape" to "cat"),
    )
    private val GOODS = mapOf("box" to "gift box", "bar" to "pencil case", "disc" to "plate", "shape" to "toy")
    private val VARIANTS = listOf("" to 1.0, " (set of 2)" to 1.8, ", large" to 1.4, ", mini" to 0.7)
}
