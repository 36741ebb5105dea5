package com.oplus.supertext.core.data

import android.graphics.drawable.Drawable

/**
 * 已安装地图应用图标及名称
 */
data class MapAppEntity(val name: String, val icon: Drawable?)
