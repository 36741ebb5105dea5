package app.util2

import android.content.res.Configuration

/**
 * 应用配置（方向、深色模式、字体、语言等）改变的事件，携带新的 [Configuration]
 */
class ConfigChangedEvent(val configuration: Configuration)
