package com.oplus.supertext.core.scenes

/**
 * SceneState.
 *
 *
 */
enum class SceneState {
    /**
     * Uninitialized.
     */
    Uninitialized,

    /**
     * Dynamic.
     */
    Dynamic,

    /**
     * OStatic.
     */
    OStatic
} // 定义场景标识，依次是未初始化，动态，静态
