package reserved

/** An Android API level, ordered by its number. */
data class SdkLevel(val api: Int) : Comparable<SdkLevel> {
    override fun compareTo(other: SdkLevel): Int = api.compareTo(other.api)

    companion object {
        @JvmStatic
        fun fromApi(api: Int) = SdkLevel(api)
    }
}
