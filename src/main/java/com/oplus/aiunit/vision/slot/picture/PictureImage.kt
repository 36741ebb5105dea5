/*
 * Declares an empty PictureImage type with only a no-argument constructor.
 */
package com.oplus.aiunit.vision.slot.picture

class PictureImage {
    constructor() {}
}
