/*
 * Holds one detected subject's type, confidence, bounding edges, size, area, center and mask flag;
 * toString prints only type and confidence.
 */
package app.subject

class DetectionResult(
    val type: Int = -1,
    val confidence: Float = 0f,
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
    val width: Int = 0,
    val height: Int = 0,
    val area: Int = 0,
    val centerX: Float = 0f,
    val centerY: Float = 0f,
    val hasMask: Boolean = false
) {
    override fun toString(): String = "SubjectResult[type:$type, confidence:$confidence]"
}
