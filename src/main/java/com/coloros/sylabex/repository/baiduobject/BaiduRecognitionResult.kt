/*
 * Holds one image-recognition response as optional per-category fields and builds it from JSON
 * text. parseInfo takes the "result" object, copies its "result_page" string into rawJson, and
 * passes each category member, re-serialized to text, to that category's bean parser. Categories
 * absent from the JSON stay null, so isEmpty tells whether anything was recognized.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import com.google.gson.JsonObject
import app.util2.Logger

/**
 * Result of Image Recognition Baidu
 */
class BaiduRecognitionResult {
    /**
     * Single-object categories; each is set only when its key holds a JSON object.
     */
    var animal: AnimalBean? = null
    var plant: PlantBean? = null
    var face: FaceBean? = null
    var dish: DishBean? = null
    var car: CarBean? = null
    var brandLogo: BrandLogoBean? = null
    /**
     * List categories; each is filled from whatever value sits under its key, as that bean's
     * parseArray reads it.
     */
    var movies: ArrayList<MovieBean>? = null
    var products: ArrayList<ProductBean>? = null
    var scans: ArrayList<ScanBean>? = null
    var music: ArrayList<MusicBean>? = null
    var books: ArrayList<BookBean>? = null
    var paintings: ArrayList<PaintingBean>? = null
    var wines: ArrayList<WineBean>? = null
    var words: ArrayList<WordsBean>? = null
    /**
     * Receives the result_page string when present; otherwise keeps its initial value.
     */
    var rawJson = ""

    /**
     * True only when all six single fields are null and all eight lists are null or empty; for
     * example, {"result":{}} parses to a non-null result for which this returns true.
     */
    fun isEmpty(): Boolean =
            animal == null && plant == null && face == null && dish == null && car == null && brandLogo == null &&
                    movies.isNullOrEmpty() && products.isNullOrEmpty() && scans.isNullOrEmpty() &&
                    music.isNullOrEmpty() && books.isNullOrEmpty() && paintings.isNullOrEmpty() &&
                    wines.isNullOrEmpty() && words.isNullOrEmpty()

    companion object {
        private val TAG = "BaiduResult"
        private val RESULT_KEY = "result"
        private val RESULT_PAGE_KEY = "result_page"

        // Returns null for empty input or a missing "result" member; malformed or non-object text
        // throws from parseJsonObject instead.
        fun parseInfo(jsonStr: String): BaiduRecognitionResult? {
            var result: BaiduRecognitionResult?
            var bundleResult: JsonObject?
            Logger.debug(TAG, "parseInfo jsonStr:" + jsonStr)
            if (TextUtils.isEmpty(jsonStr)) {
                return null
            }

            bundleResult = JsonHelper.parseJsonObject(jsonStr).getAsJsonObject(RESULT_KEY)
            if (bundleResult == null) {
                return null
            }
            var baiduRecognitionResult: BaiduRecognitionResult? = BaiduRecognitionResult()
            result = baiduRecognitionResult

            val page = bundleResult.getAsJsonPrimitive(RESULT_PAGE_KEY)
            if (page != null) {
                result!!.rawJson = page.asString
            }
            // The animal key comes from AnimalBean; the other keys are literals.
            bundleResult.getAsJsonObject(AnimalBean.getJsonBeginObject())?.let {
                result!!.animal = AnimalBean.parseObject(it.toString())
            }
            bundleResult.getAsJsonObject("plant")?.let {
                result!!.plant = PlantBean.parseObject(it.toString())
            }
            bundleResult.getAsJsonObject("face")?.let {
                result!!.face = FaceBean.parse(it.toString())
            }
            bundleResult.getAsJsonObject("dishes")?.let {
                result!!.dish = DishBean.parse(it.toString())
            }
            bundleResult.getAsJsonObject("car")?.let {
                result!!.car = CarBean.parseObject(it.toString())
            }
            bundleResult.getAsJsonObject("brandLogo")?.let {
                result!!.brandLogo = BrandLogoBean.parseObject(it.toString())
            }
            // From here members are read with get, so any JSON value, usually an array, is passed
            // on; the key "moive" is matched exactly as written.
            bundleResult.get("moive")?.let {
                result!!.movies = MovieBean.parseArray(it.toString())
            }
            bundleResult.get("product")?.let {
                result!!.products = ProductBean.parseArray(it.toString())
            }
            bundleResult.get("scan")?.let {
                result!!.scans = ScanBean.parseArray(it.toString())
            }
            bundleResult.get("music")?.let {
                result!!.music = MusicBean.parseArray(it.toString())
            }
            bundleResult.get("book")?.let {
                result!!.books = BookBean.parseArray(it.toString())
            }
            bundleResult.get("painting")?.let {
                result!!.paintings = PaintingBean.parseArray(it.toString())
            }
            bundleResult.get("wine")?.let {
                result!!.wines = WineBean.parseArray(it.toString())
            }
            bundleResult.get("words")?.let {
                result!!.words = WordsBean.parseArray(it.toString())
            }
            return result
        }
    }
}
