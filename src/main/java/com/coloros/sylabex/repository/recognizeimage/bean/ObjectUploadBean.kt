/*
 * Holds nullable string fields, all null by default, describing an original image and a clipped
 * part of it. For each image it keeps a name, data, MD5 and quality, alongside request ids, model,
 * category, result and clip coordinates.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

/**
 * @Description: 上传到服务器的请求
 */
data class ObjectUploadBean(
    /**
     * 业务id
     */
    var request_id: String? = null,
    /**
     * 签名后的业务id
     */
    var signed_request_id: String? = null,
    var model: String? = null,
    var category: String? = null,
    /**
     * 原图名称
     */
    var origin_name: String? = null,
    /**
     * 原图数据
     */
    var origin_data: String? = null,
    /**
     * 原图md5
     */
    var origin_md5: String? = null,
    /**
     * 切割图片名称
     */
    var clip_name: String? = null,
    /**
     * 切割图片数据
     */
    var clip_data: String? = null,
    /**
     * 切割图片md5
     */
    var clip_md5: String? = null,
    var result: String? = null,
    /**
     * 切割图片坐标
     */
    var clip_coord: String? = null,
    /**
     * 原始图片质量
     */
    var origin_quality: String? = null,
    /**
     * 切割图片质量
     */
    var clip_quality: String? = null
) {

    data class ObjectResultInfo(var intention: String? = null, var baiduScanResult: String? = null) {
        /**
         * Declared in the body rather than the constructor, so the generated equals, hashCode and
         * copy ignore it, and copy() leaves it null.
         */
        var shoppingResult: String? = null


        /**
         * Replaces the generated toString so that shoppingResult also appears. A null field prints
         * as the text null inside the quotes.
         */
        override fun toString(): String {
            return "ObjectResultInfo{" +
                    "intention='" + intention + '\'' +
                    ", baiduScanResult='" + baiduScanResult + '\'' +
                    ", shoppingResult='" + shoppingResult + '\'' +
                    '}'
        }
    }


}
