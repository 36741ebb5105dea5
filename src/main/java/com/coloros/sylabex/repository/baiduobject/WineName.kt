package com.coloros.sylabex.repository.baiduobject

import androidx.annotation.Keep
import java.io.Serializable

/**
 *  封装酒名称
 */
@Keep
data class WineName(
        var wineNameEn: String? = null,//英文名称
        var wineNameCn: String? = null//中文名称
) : Serializable
