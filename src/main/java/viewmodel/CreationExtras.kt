package viewmodel

/**
 * A key/value map which is used for providing arguments from {@link ViewModelProvider.Factory#create}
 * @see ViewModelProvider.Factory#create
 */
abstract class CreationExtras {
    /**
     * Shared backing map; MutableCreationExtras copies entries from its initial extras.
     */
    val values = mutableMapOf<Key<*>, Any?>()
    /**
     * Key for the elements of {@link CreationExtras}
     * @param <T> type of element
     */
    interface Key<T>

    abstract operator fun <T> get(key: Key<T>): T?

    object EmptyCreationExtras : CreationExtras() {
        // Ignores values; every key yields null.
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
}
