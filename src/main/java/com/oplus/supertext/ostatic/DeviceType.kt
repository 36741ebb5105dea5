/*
 * Enumerates two processor kinds, CPU and GPU, as one type.
 */
package com.oplus.supertext.ostatic

/**
 * 元件类型
 */
enum class DeviceType {
    CPU,
    GPU
}
