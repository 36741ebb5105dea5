package app.articlesummary

/**
 * File names of the saved summaries.
 */
object NlpResultHolder {
    private val illegalChars = Regex("[\\\\/:*?\"<>|\\r\\n\\t]")

    /**
     * [name] with each character a file name may not hold replaced by "_".
     */
    fun toFileName(name: String): String = name.replace(illegalChars, "_").trim()
}
