/*
 * Models a shopping lookup response as plain mutable classes. A code, message and company wrap a
 * Data object with five PublicData lists. Each PublicData entry carries a Rectangle, StoreSources
 * and Sims entries. Every field is a var defaulting to null, 0 or 0.0, so an instance can be built
 * empty and filled afterwards.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

class ShoppingBean {
    var code: Int = 0
    var message: String? = null
    var company: String? = null
    var data: Data? = null

    class Data {
        var snapShopJD: List<PublicData>? = null
        var snapShopPinduoduo: List<PublicData>? = null
        var snapShopVisenze: List<PublicData>? = null
        var snapShopVisenzeOther: List<PublicData>? = null
        var snapShopVisenzeTao: List<PublicData>? = null
        var showType = 0
    }

    class PublicData {
        /**
         * This property shares its name with the nested StoreSources class, and its element type
         * resolves to that class.
         */
        var StoreSources: List<StoreSources>? = null
        var box: String? = null
        var imId: String? = null
        var img_height = 0
        var img_width = 0
        var main_category_list: String? = null
        var main_category_names: String? = null
        var rectangle: Rectangle? = null
        var sims: List<Sims>? = null
        var sponsoredContent: String? = null
    }

    class Rectangle {
        /**
         * The edges are Double, inferred from the 0.0 defaults, unlike the Int image size fields
         * in PublicData.
         */
        var bottom = 0.0
        var cls: String? = null
        var clsName: String? = null
        var left = 0.0
        var right = 0.0
        var top = 0.0
    }

    class Sims {
        var categoryName: String? = null
        var deeplink: String? = null
        var detailAppUrl: String? = null
        var hapUrl: String? = null
        var imageUrl: String? = null
        var packageName: String? = null
        /**
         * This defaults to 0.0, so an unset score reads the same as a real zero.
         */
        var similarity = 0.0
        var skuName: String? = null
        var skuPrice: String? = null
        var wareLabel: String? = null
    }

    class StoreSources {
        var name: String? = null
        var storeId: String? = null
    }
}
