/*
 * Turns a raw JSON image-recognition response from one of two providers into data the screen can
 * show. parse picks a parser from the company string ("tencent" or "baidu") and keeps the parsed
 * result only when it has content. buildResult then turns that ObjectJsonData into a
 * RecognizeResult: a Tencent result passes through unchanged, while a Baidu result is flattened
 * into ProductAdapter.ItemData rows. Each row pairs an integer type code with a string map built
 * by a per-category *ToMap helper, and missing fields become empty strings. The output of parse is
 * meant to be fed to buildResult, and the class holds no fields of its own.
 */
package com.coloros.sylabex.repository.recognizeimage

import app.shopping.ProductAdapter
import android.content.Context
import android.text.TextUtils
import com.coloros.sylabex.repository.baiduobject.AnimalBean
import com.coloros.sylabex.repository.baiduobject.BaiduRecognitionResult
import com.coloros.sylabex.repository.baiduobject.BookBean
import com.coloros.sylabex.repository.baiduobject.BrandLogoBean
import com.coloros.sylabex.repository.baiduobject.CarBean
import com.coloros.sylabex.repository.baiduobject.DishBean
import com.coloros.sylabex.repository.baiduobject.FaceBean
import com.coloros.sylabex.repository.baiduobject.Info
import com.coloros.sylabex.repository.baiduobject.MovieBean
import com.coloros.sylabex.repository.baiduobject.MusicBean
import com.coloros.sylabex.repository.baiduobject.PaintingBean
import com.coloros.sylabex.repository.baiduobject.PlantBean
import com.coloros.sylabex.repository.baiduobject.ScanBean
import com.coloros.sylabex.repository.baiduobject.WineBean
import com.coloros.sylabex.repository.baiduobject.WordsBean
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectJsonData
import com.coloros.sylabex.repository.recognizeimage.bean.TencentResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util2.Logger

class ObjectDataRepository {

    /**
     * Only one side is ever filled by buildResult: either tencentResult alone, or items, words and
     * logId together from a Baidu result.
     */
    class RecognizeResult {
        var tencentResult: TencentResult? = null
        /**
         * Rows in the order buildItems appends them; each row's map keys depend on its type code.
         */
        var items: ArrayList<ProductAdapter.ItemData>? = null
        var words: ArrayList<WordsBean>? = null
        /**
         * buildResult fills this with the Baidu result's rawJson, not with a separately parsed id.
         */
        var logId: String? = null
    }

    /**
     * Row order follows the call order below, not a sort. First come the single-object categories
     * (animal 0, plant 1, face 2, dish 3, car 4 with its info rows 5, brand logo 6), then the list
     * categories (movies 7, music 8, scans 10, books 11, paintings 14, wines 15). Reordering these
     * calls reorders what the adapter receives. A result with nothing set yields an empty list,
     * not null.
     */
    private fun buildItems(result: BaiduRecognitionResult): ArrayList<ProductAdapter.ItemData> {
        val list = ArrayList<ProductAdapter.ItemData>()

        addAnimal(result, list)
        addPlant(result, list)
        addFace(result, list)
        addDish(result, list)
        addCar(result, list)
        addBrandLogo(result, list)

        addMovies(result, list)
        addMusic(result, list)
        addScans(result, list)
        addBooks(result, list)
        addPaintings(result, list)
        addWines(result, list)

        return list
    }

    private fun addWines(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        // A null or empty list adds nothing. Null entries are skipped, but the index still counts
        // them, so with [a, null, b] the index passed for b is 2.
        result.wines?.takeIf { it.isNotEmpty() }?.let {
            it.forEachIndexed { index, wineBean ->
                wineBean ?: return@forEachIndexed
                list.add(
                    ProductAdapter.ItemData(
                        15,
                        wineToMap(wineBean, index)
                    )
                )
            }
        }
    }

    private fun addScans(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.scans?.takeIf { it.isNotEmpty() }?.let {
            it.forEachIndexed { index, scanBean ->
                scanBean ?: return@forEachIndexed
                list.add(
                    ProductAdapter.ItemData(
                        10,
                        scanToMap(scanBean, index)
                    )
                )
            }
        }
    }

    private fun addPaintings(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.paintings?.takeIf { it.isNotEmpty() }?.let {
            it.forEachIndexed { index, paintingBean ->
                paintingBean ?: return@forEachIndexed
                list.add(
                    ProductAdapter.ItemData(
                        14,
                        paintingToMap(paintingBean, index)
                    )
                )
            }
        }
    }

    private fun addBooks(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.books?.takeIf { it.isNotEmpty() }?.let {
            it.forEachIndexed { index, bookBean ->
                bookBean ?: return@forEachIndexed
                list.add(
                    ProductAdapter.ItemData(
                        11,
                        bookToMap(bookBean, index)
                    )
                )
            }
        }
    }

    private fun addMusic(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.music?.takeIf { it.isNotEmpty() }?.let {
            it.forEachIndexed { index, musicBean ->
                musicBean ?: return@forEachIndexed
                list.add(
                    ProductAdapter.ItemData(
                        8,
                        musicToMap(musicBean, index)
                    )
                )
            }
        }
    }

    private fun addMovies(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.movies?.takeIf { it.isNotEmpty() }?.let {
            it.forEachIndexed { index, movieBean ->
                movieBean ?: return@forEachIndexed
                list.add(
                    ProductAdapter.ItemData(
                        7,
                        movieToMap(movieBean, index)
                    )
                )
            }
        }
    }

    private fun addBrandLogo(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        // Brand logo, car, dish, face, plant and animal are single objects, so each adds at most
        // one row, only when it is non-null.
        result.brandLogo?.let {
            list.add(
                ProductAdapter.ItemData(
                    6,
                    brandLogoToMap(it)
                )
            )
        }
    }

    private fun addCar(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.car?.let {
            list.add(
                ProductAdapter.ItemData(
                    4,
                    carToMap(it)
                )
            )
            // Each info entry becomes its own type-5 row right after the type-4 car row. So a car
            // with two infos adds three consecutive rows, all before the brand-logo row.
            if (it.infos != null && it.infos!!.isNotEmpty()) {
                for (i in 0 until it.infos!!.size) {
                    val info = it.infos!![i]
                    list.add(
                        ProductAdapter.ItemData(
                            5,
                            infoToMap(info)
                        )
                    )
                }
            }
        }
    }

    private fun addDish(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.dish?.let {
            list.add(
                ProductAdapter.ItemData(
                    3,
                    dishToMap(it)
                )
            )
        }
    }

    private fun addFace(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.face?.let {
            list.add(
                ProductAdapter.ItemData(
                    2,
                    faceToMap(it)
                )
            )
        }
    }

    private fun addPlant(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.plant?.let {
            list.add(
                ProductAdapter.ItemData(
                    1,
                    plantToMap(it)
                )
            )
        }
    }

    private fun addAnimal(
        result: BaiduRecognitionResult,
        list: ArrayList<ProductAdapter.ItemData>
    ) {
        result.animal?.let {
            list.add(
                ProductAdapter.ItemData(
                    0,
                    animalToMap(it)
                )
            )
        }
    }

    /**
     * Name, country and region each prefer the Chinese text and fall back to English. Example:
     * wineNameCn "" and wineNameEn "Merlot" gives name "Merlot". If both are empty or the object
     * is null, the key is left out of the map entirely. That differs from the remaining keys,
     * which are always present, defaulting to "".
     */
    private fun wineToMap(wineBean: WineBean, index: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        if (wineBean.wineName != null) {
            if (!TextUtils.isEmpty(wineBean.wineName!!.wineNameCn)) {
                // The elvis only satisfies the nullable type; the isEmpty check above already
                // rules out null here.
                map["name"] = wineBean.wineName!!.wineNameCn ?: ""
            } else if (!TextUtils.isEmpty(wineBean.wineName!!.wineNameEn)) {
                map["name"] = wineBean.wineName!!.wineNameEn ?: ""
            }
        }
        if (wineBean.country != null) {
            if (!TextUtils.isEmpty(wineBean.country!!.countryCn)) {
                map["country"] = wineBean.country!!.countryCn ?: ""
            } else if (!TextUtils.isEmpty(wineBean.country!!.countryEn)) {
                map["country"] = wineBean.country!!.countryEn ?: ""
            }
        }
        if (wineBean.region != null) {
            if (!TextUtils.isEmpty(wineBean.region!!.regionCn)) {
                map["region"] = wineBean.region!!.regionCn ?: ""
            } else if (!TextUtils.isEmpty(wineBean.region!!.regionEn)) {
                map["region"] = wineBean.region!!.regionEn ?: ""
            }
        }
        // From here on, every key is written even when the source is null, so readers of the map
        // can expect these keys to exist.
        map["year"] = wineBean.year ?: ""
        map["classify"] = wineBean.classIfyBySugar ?: ""
        map["food"] = wineBean.food ?: ""
        map["url"] = wineBean.detail_url ?: ""
        map["thumb"] = wineBean.thumburl ?: ""
        return map
    }

    /**
     * Like every *ToMap helper, this one writes its values under shared keys ("name", "desc",
     * "thumb", "url") wherever the category has such a field, even though the source fields
     * differ. Here openTime goes under "time" and linkurl under "url".
     */
    private fun scanToMap(scanBean: ScanBean, index: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = scanBean.name ?: ""
        map["time"] = scanBean.openTime ?: ""
        map["price"] = scanBean.price ?: ""
        map["thumb"] = scanBean.thumburl ?: ""
        map["url"] = scanBean.linkurl ?: ""
        map["desc"] = scanBean.desc ?: ""
        return map
    }

    /**
     * Book title and intro are renamed to the shared "name" and "desc" keys; the other fields keep
     * their own key names.
     */
    private fun bookToMap(bookBean: BookBean, index: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = bookBean.title ?: ""
        map["desc"] = bookBean.intro ?: ""
        map["thumb"] = bookBean.thumburl ?: ""
        map["url"] = bookBean.linkurl ?: ""
        map["publish_year"] = bookBean.publish_year ?: ""
        map["publisher"] = bookBean.publisher ?: ""
        map["author"] = bookBean.author ?: ""
        map["price"] = bookBean.price ?: ""
        return map
    }

    /**
     * Painting introduction is stored as "desc" and title as "name".
     */
    private fun paintingToMap(paintingBean: PaintingBean, index: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = paintingBean.title ?: ""
        map["url"] = paintingBean.linkurl ?: ""
        map["thumb"] = paintingBean.thumburl ?: ""
        map["desc"] = paintingBean.introduction ?: ""
        map["author"] = paintingBean.author ?: ""
        map["create_time"] = paintingBean.create_time ?: ""
        map["type"] = paintingBean.type ?: ""
        return map
    }

    /**
     * Music description goes under "desc"; asn, genre and the publish fields keep distinct keys.
     */
    private fun musicToMap(musicBean: MusicBean, index: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = musicBean.name ?: ""
        map["url"] = musicBean.linkurl ?: ""
        map["thumb"] = musicBean.thumburl ?: ""
        map["desc"] = musicBean.description ?: ""
        map["asn"] = musicBean.asn ?: ""
        map["genre"] = musicBean.genre ?: ""
        map["publish_time"] = musicBean.publishTime ?: ""
        map["publish_company"] = musicBean.publishCompany ?: ""
        return map
    }

    /**
     * Movies have no "desc" key, only name, thumb, url and the credit and genre fields.
     */
    private fun movieToMap(movieBean: MovieBean, index: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = movieBean.name ?: ""
        map["thumb"] = movieBean.thumburl ?: ""
        map["url"] = movieBean.linkurl ?: ""
        map["director"] = movieBean.director ?: ""
        map["starring"] = movieBean.starring ?: ""
        map["genre"] = movieBean.genre ?: ""
        map["cast"] = movieBean.cast ?: ""
        return map
    }

    /**
     * The plain name and both language variants are all kept, and snippet and baikeurl map to
     * "desc" and "url".
     */
    private fun brandLogoToMap(brandLogoBean: BrandLogoBean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = brandLogoBean.name ?: ""
        map["name_cn"] = brandLogoBean.name_cn ?: ""
        map["name_en"] = brandLogoBean.name_en ?: ""
        map["desc"] = brandLogoBean.snippet ?: ""
        map["url"] = brandLogoBean.baikeurl ?: ""
        map["thumb"] = brandLogoBean.thumburl ?: ""
        return map
    }

    /**
     * Info rows use "title" rather than "name", plus price and url, so type-5 rows carry no
     * "thumb" or "desc".
     */
    private fun infoToMap(infoBean: Info): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["title"] = infoBean.title ?: ""
        map["price"] = infoBean.price ?: ""
        map["url"] = infoBean.url ?: ""
        return map
    }

    /**
     * The car's key field is used as its display name and imgurl as its thumbnail.
     */
    private fun carToMap(carBean: CarBean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = carBean.key ?: ""
        map["thumb"] = carBean.imgurl ?: ""
        map["url"] = carBean.linkurl ?: ""
        return map
    }

    /**
     * Dish picurl is stored as "thumb"; plant and animal below follow the same mapping.
     */
    private fun dishToMap(dishBean: DishBean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = dishBean.name ?: ""
        map["desc"] = dishBean.description ?: ""
        map["thumb"] = dishBean.picurl ?: ""
        map["url"] = dishBean.linkurl ?: ""
        return map
    }

    private fun faceToMap(faceBean: FaceBean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = faceBean.name ?: ""
        map["desc"] = faceBean.description ?: ""
        map["thumb"] = faceBean.thumburl ?: ""
        map["url"] = faceBean.linkurl ?: ""
        return map
    }

    private fun plantToMap(plantBean: PlantBean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = plantBean.name ?: ""
        map["desc"] = plantBean.description ?: ""
        map["url"] = plantBean.linkurl ?: ""
        map["thumb"] = plantBean.picurl ?: ""
        return map
    }

    /**
     * Besides the shared keys, animal rows add "another_name" and "key_reproduction".
     */
    private fun animalToMap(animalBean: AnimalBean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["name"] = animalBean.name ?: ""
        map["desc"] = animalBean.description ?: ""
        map["url"] = animalBean.linkurl ?: ""
        map["thumb"] = animalBean.picurl ?: ""
        map["another_name"] = animalBean.anotherName ?: ""
        map["key_reproduction"] = animalBean.reproduction ?: ""
        return map
    }

    /**
     * Returns null for a null json or for any exception during parsing. An unknown company, or a
     * result judged empty, still returns an ObjectJsonData with neither field set. Example:
     * company "baidu" with an empty Baidu result returns a non-null object that buildResult then
     * turns into null.
     */
    fun parse(company: String?, json: String?): ObjectJsonData? {
        json ?: return null
        val jsonData = ObjectJsonData()
        // Both parsers run inside this block. If Gson or parseInfo throws, the exception is
        // logged, and getOrElse returns null from parse itself, not only from the lambda.
        runCatching {
            when {
                isTencent(company) -> {
                    val tencentResult = Gson().fromJson<TencentResult>(
                        json, object : TypeToken<TencentResult>() {}.type
                    )
                    Logger.log("ObjectDataRepository", "load urls:" + tencentResult.urls)
                    // The Tencent result is kept only when it has at least one url; otherwise
                    // mTencentResult stays null.
                    if (tencentResult.urls?.isNotEmpty() == true) {
                        jsonData.mTencentResult = tencentResult
                    }
                }
                isBaidu(company) -> {
                    val baiduResult = BaiduRecognitionResult.parseInfo(json)
                    // A null from parseInfo and an empty result are both dropped, because only a
                    // definite false keeps the result.
                    if (baiduResult?.isEmpty() == false) {
                        jsonData.mBaiduResult = baiduResult
                    }
                }
                else -> Logger.log("ObjectDataRepository", "load error company:$company")
            }
        }.onFailure { Logger.log("ObjectDataRepository", "load e:" + it.message) }.getOrElse { return null }

        return jsonData
    }

    /**
     * When both results are set, Tencent wins. When neither is set, the method returns null rather
     * than an empty RecognizeResult, so callers can test one value.
     */
    fun buildResult(context: Context, data: ObjectJsonData?): RecognizeResult? {
        data ?: return null
        val result = RecognizeResult()

        if (data.mTencentResult != null) {
            result.tencentResult = data.mTencentResult
        } else if (data.mBaiduResult != null) {
            // The !! calls hold because of the null check in the branch above, since nothing in
            // this method clears the field.
            result.items = buildItems(data.mBaiduResult!!)
            result.logId = data.mBaiduResult!!.rawJson
            result.words = data.mBaiduResult!!.words
        } else {
            return null
        }

        return result
    }

    /**
     * TextUtils.equals is null-safe and case-sensitive, so "Baidu" or a null company falls through
     * to the else branch in parse.
     */
    private fun isBaidu(company: String?): Boolean {
        return TextUtils.equals(company, "baidu")
    }

    private fun isTencent(company: String?): Boolean {
        return TextUtils.equals(company, "tencent")
    }

    companion object {
        /**
         * This single instance is created once, when the companion object is first used. The class
         * has no fields, so calls through it share no state.
         */
        val instance = ObjectDataRepository()
    }
}
