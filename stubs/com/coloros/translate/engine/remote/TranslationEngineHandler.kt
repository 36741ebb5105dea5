// Stand-in for the translate-engine SDK's client-side handler: holds the engine the service handed out and
// forwards translations to it.
package com.coloros.translate.engine.remote

import com.coloros.translate.engine.ITranslateEngine

class TranslationEngineHandler {
    private var engine: ITranslateEngine? = null

    fun setEngine(engine: ITranslateEngine?) {
        this.engine = engine
    }

    /** The translation of [text], or null while no engine is attached. */
    fun translate(text: String, from: String, to: String): String? = engine?.translate(text, from, to)
}
