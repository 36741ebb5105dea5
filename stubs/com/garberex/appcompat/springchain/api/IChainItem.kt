// Stand-in for the vendor UI library's spring-chain item contract: an item's place and size, and the spring offsets
// that move its proxy view.
package com.garberex.appcompat.springchain.api

import android.view.View

interface IChainItem {
    var itemX: Int
    var itemY: Int
    var itemWidth: Int
    var itemHeight: Int
    var skipSpringChainCalc: Boolean

    fun setItemSize(width: Int, height: Int)

    fun setItemXY(x: Int, y: Int)

    fun setProxyView(proxyView: View)

    fun updateSpringX(f: Float)

    fun updateSpringY(f: Float)
}
