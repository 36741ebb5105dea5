/*
 * Parses a JSON response into a FaceBean with a name, abstract, thumbnail URL and link. The data
 * is nested as strings: the top-level "baike" value is a JSON string that holds "tnurl" and a
 * further "baike" string. That inner string is parsed again to read "ne", "abstract" and "url".
 * Null is returned unless a name is found.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import java.io.Serializable
import app.util2.Logger

/**
 * FaceBean
 * Wrap Face information
 */
data class FaceBean(
        var name: String? = null,
        var description: String? = null,
        var thumburl: String? = null,
        var linkurl: String? = null
) : Serializable  {

    companion object {

        private val TAG = "FaceBean"
        const val JSON_FACE_BEGIN_OBJECT = "face"

        /**
         * Returns null on empty input or when "ne" is absent or empty. The thumbnail is read one
         * level above the name, so it can be set even when the bean is then discarded.
         */
        fun parse(jsonStr : String) : FaceBean? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w(TAG,"parseObject return, jsonStr is empty!")
                return null
            }
            val faceBean = FaceBean()
            val faceJson = JsonHelper.parseJsonObject(jsonStr)
            val faceBaikeJson = faceJson.get("baike")
            if (faceBaikeJson != null) {
                val faceBaikeObjectStr = faceBaikeJson.asString
                val faceBaikeObjectJson = JsonHelper.parseJsonObject(faceBaikeObjectStr)

                if (faceBaikeObjectJson != null) {
                    val tnUrlJson = faceBaikeObjectJson.get("tnurl")
                    if (tnUrlJson != null) {
                        faceBean.thumburl = tnUrlJson.asString
                    }

                    // This inner "baike" reuses the outer key name but sits inside the already
                    // decoded object, so its string is decoded a third time.
                    val faceBaikeJsonUrl = faceBaikeObjectJson.get("baike")
                    if (faceBaikeJsonUrl != null) {
                        val baikeStrUrl = faceBaikeJsonUrl.asString
                        val baikeJsonUrl = JsonHelper.parseJsonObject(baikeStrUrl)

                        val nameJsonUrl = baikeJsonUrl.get("ne")
                        if (nameJsonUrl != null) {
                            faceBean.name = nameJsonUrl.asString
                        }

                        val absJsonUrl = baikeJsonUrl.get("abstract")
                        if (absJsonUrl != null) {
                            faceBean.description = absJsonUrl.asString
                        }

                        val UrlsJson= baikeJsonUrl.get("url")
                        if (UrlsJson != null) {
                            faceBean.linkurl = UrlsJson.asString
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(faceBean.name)) {
                Logger.d(TAG, "parseObject return null as has no name")
                return null
            }

            Logger.d(TAG, "parseObject facebean = $faceBean")
            return faceBean
        }
    }
}
