/*
 * Collector step that flattens items into one list; an item that is neither a card nor a list is
 * ignored.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import io.reactivex.rxjava3.functions.BiConsumer

/** 卡片列表收集：单卡片直接加入，列表整体加入 */
internal object CardListCollector : BiConsumer<MutableList<Any>, Any> {
    override fun accept(items: MutableList<Any>, item: Any) {
        when (item) {
            is CardUIInfo -> items.add(item)
            is List<*> -> items.addAll(item as Collection<Any>)
        }
    }
}
