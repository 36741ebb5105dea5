/*
 * Orders versions numerically, so 1.2 comes before 1.10. 1.0 and 1 compare equal, and the stable
 * sort keeps their input order.
 */
package app.utils

/**
 * Sorts dotted version strings numerically; missing parts count as 0.
 */
fun List<String>.sortedVersions(): List<String> {
    return sortedWith { version1, version2 ->
        val parts1 = version1.split(".")
        val parts2 = version2.split(".")

        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            // A part that is not a plain integer, such as 0-beta, makes toInt throw and stops the
            // sort.
            val num1 = parts1.getOrElse(i) { "0" }.toInt()
            val num2 = parts2.getOrElse(i) { "0" }.toInt()
            if (num1 < num2) {
                return@sortedWith -1
            } else if (num1 > num2) {
                return@sortedWith 1
            }
        }
        return@sortedWith 0
    }
}
