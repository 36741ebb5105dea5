package app.util2

import org.greenrobot.eventbus.EventBus

/**
 * Readies a sound scene (music recognition, reading an article aloud): the panels still showing
 * (the read-aloud float, the music panel) get the [TriggerEvent] of the new trigger and close, so
 * only the new scene plays or listens.
 */
object AudioSceneHelper {

    @JvmStatic
    fun prepare() {
        EventBus.getDefault().post(TriggerEvent())
    }
}
