package com.oplus.aiunit.vision.client

/**
 * Data source rotation, the result of the change when the rotation
 *             corrected, according to the definition of specification, the application layer should
 *             be rotated before entering the algorithm
 */
enum class Rotate(val value: Int) {
    /**
     * Image does not need to be rotated
     */
    R_O(0),

    /**
     * Image needs to be rotated 90 degrees clockwise
     */
    R_90(90),

    /**
     * Image needs to be rotated 180 degrees clockwise
     */
    R_180(180),

    /**
     * Image needs to be rotated 270 degrees clockwise
     */
    R_270(270);
}
