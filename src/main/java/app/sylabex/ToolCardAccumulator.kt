/*
 * Collects stream items into a list: a single card is appended, and a list is added whole, cast
 * unchecked to cards. Other items are ignored.
 */
package app.sylabex

import io.reactivex.functions.BiConsumer

internal object ToolCardAccumulator : BiConsumer<MutableList<CardUIInfo>, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(list: MutableList<CardUIInfo>, item: Any) {
        //单个卡片直接加入,卡片列表则全部加入
        if (item is CardUIInfo) {
            list += item
        } else if (item is List<*>) {
            list.addAll(item as List<CardUIInfo>)
        }
    }
}
