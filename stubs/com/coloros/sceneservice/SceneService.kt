// Stand-in for the scene service app (package com.coloros.sceneservice): the app only reads its meta-data, which says
// that it routes the links of a screen text (support_text_deeplink), so the super text finds them by the app's own
// text-intent recognition; nothing binds it.
package com.coloros.sceneservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SceneService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
