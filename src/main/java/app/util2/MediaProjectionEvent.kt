package app.util2

import android.media.projection.MediaProjection

/**
 * 携带录屏 [MediaProjection] 的事件
 */
data class MediaProjectionEvent(val mediaProjection: MediaProjection?)
