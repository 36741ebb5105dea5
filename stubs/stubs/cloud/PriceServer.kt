// Stand-in for the price-compare server (/other/dogPrice/productInfo): finds the product a request names (its id
// in the product URL, or its name in the text) in a small catalog of shop prices, price history and coupons, and
// answers the cheapest offer, the lowest price so far and the coupon of the requesting shop, each with a link to a
// page this server renders (/other/dogPrice/page/...). A product it does not know gets no data.
package stubs.cloud

import org.json.JSONObject
import java.net.URLDecoder

object PriceServer {
    private class Product(
        val id: String, val name: String, val prices: Map<String, Float>, val history: List<Float>,
        val coupons: Map<String, Float>
    )

    private val catalog = listOf(
        Product("600123451", "Wireless Earbuds Pro", mapOf("taobao" to 199f, "tmall" to 209f, "jd" to 189.5f),
            listOf(259f, 229f, 199f, 179f), mapOf("taobao" to 20f, "jd" to 10f)),
        Product("600123452", "Trail Running Shoes", mapOf("taobao" to 459f, "jd" to 479f, "vip" to 439f),
            listOf(599f, 499f, 459f), mapOf("vip" to 30f)),
        Product("600123453", "Stainless Steel Kettle", mapOf("tmall" to 89.9f, "jd" to 92f),
            listOf(99f, 89.9f, 79f), emptyMap()),
    )

    fun register() {
        LocalCloud.route("/other/dogPrice/productInfo") { req ->
            val body = JSONObject(req.text)
            val source = body.optString("source")
            val product = find(body.optString("w"))
            LocalCloud.Response(JSONObject().put("code", 1000).put("data", product?.let { answer(it, source) } ?: JSONObject.NULL).toString())
        }
        LocalCloud.route("/other/dogPrice/page/") { req ->
            val query = req.query.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val product = catalog.firstOrNull { it.id == query["id"] }
            val html = if (product == null) null else when (req.path.substringAfterLast('/')) {
                "compare" -> product.prices.entries.sortedBy { it.value }.joinToString("", "<h3>${product.name}</h3><ol>", "</ol>") { "<li>${it.key}: ${it.value}</li>" }
                "trend" -> (product.history + product.prices.values.min()).joinToString(" → ", "<h3>${product.name}</h3><p>", "</p>") +
                    "<p>lowest: ${lowest(product)}</p>"
                "coupon" -> "<h3>${product.name}</h3><p>coupon ${product.coupons[query["source"]] ?: 0f} off at ${query["source"]}</p>"
                else -> null
            }
            if (html == null) LocalCloud.Response(404, "no such page".toByteArray())
            else LocalCloud.Response(200, "<html><body>$html</body></html>".toByteArray(), "text/html; charset=utf-8")
        }
    }

    /** The product whose id appears in the text (a product URL) or whose name it contains. */
    private fun find(w: String): Product? =
        catalog.firstOrNull { w.contains(it.id) } ?: catalog.firstOrNull { w.contains(it.name, ignoreCase = true) }

    private fun lowest(p: Product): Float = (p.history + p.prices.values).min()

    private fun answer(p: Product, source: String): JSONObject {
        val base = System.getProperty(LocalCloud.SETTING)
        val data = JSONObject()
            .put("market", JSONObject().put("link", "$base/other/dogPrice/page/compare?id=${p.id}").put("deeplink", ""))
            .put("priceTrend", JSONObject().put("link", "$base/other/dogPrice/page/trend?id=${p.id}").put("deeplink", "")
                .put("detail", JSONObject().put("min_pri", lowest(p).toDouble())))
        p.coupons[source]?.let { amount ->
            val link = "$base/other/dogPrice/page/coupon?id=${p.id}&source=$source"
            data.put("coupon", JSONObject().put("click_url", link).put("coupon", amount.toDouble()).put("deeplink", link).put("p_name", source))
        }
        return data
    }
}
