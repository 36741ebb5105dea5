/*
 * Writable extras map that starts with a copy of another instance's entries. get casts without
 * checking, and set overwrites.
 */
package viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.EmptyCreationExtras
) : CreationExtras() {
    init {
        values.putAll(initialExtras.values)
    }
    override fun <T> get(key: Key<T>): T? = values[key] as T?
    operator fun <T> set(key: Key<T>, value: T) {
        values[key] = value
    }
}
