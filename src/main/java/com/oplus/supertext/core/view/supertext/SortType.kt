package com.oplus.supertext.core.view.supertext

/**
 * @Description: 排序类型枚举类
 */
enum class SortType {

    /**
     * 本地排序
     */
    LOCAL_RULE,

    /**
     * 云端排序
     */
    CLOUD_RULE,

    /**
     * 根据textLayout排序
     */
    TEXT_LAYOUT_RULE

}
