/*
 * Image width and height paired with an optional base64 string.
 */
package app.datasource

data class ImageData(
    val width: Int,
    val height: Int,
    val base64: String?
)
