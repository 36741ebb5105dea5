/*
 * Two-value choice of processing unit, either CPU or GPU.
 */
package app.ocr

enum class ComputeUnit {
    CPU,
    GPU
}
