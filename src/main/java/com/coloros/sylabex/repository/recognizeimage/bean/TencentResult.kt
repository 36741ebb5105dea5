/*
 * Serializable holder for a return code, a key and a list of URL pairs, each with an h5Url and a
 * qbUrl; both classes fix serialVersionUID so their serialized form stays stable.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

import java.io.Serializable

class TencentResult : Serializable {
    var iRetCode = 0
    var key: String? = null
    var urls: List<Urls>? = null

    class Urls : Serializable {
        var h5Url: String? = null
        var qbUrl: String? = null

        override fun toString(): String {
            return "Urls(h5Url=$h5Url, qbUrl=$qbUrl)"
        }

        companion object {
            private const val serialVersionUID = 3322264743595065940L
        }
    }

    companion object {
        private const val serialVersionUID = -2778752072118157916L
    }
}
