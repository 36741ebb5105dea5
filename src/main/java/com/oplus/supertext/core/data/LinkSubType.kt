/*
 * Finer categories for recognized links; None comes first, with ordinal zero.
 */
package com.oplus.supertext.core.data

enum class LinkSubType {
    None,
    Fight ,
    Train,
    TaoBao,
    DouYin,
    BaiDu,
    Meet,
    KuaiShou,
    TianMao,
    PingDuoDuo,
    JingDong

}
