/*
 * Contract for a view that accepts an ImageStatusListener, or null.
 */
package com.oplus.supertext.core.view

interface ImageStatusSource {
    fun setImageStatusListener(listener: ImageStatusListener?)
}
