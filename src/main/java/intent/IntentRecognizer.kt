/*
 * Detects intents in text for a given scene. detectWithScene switches to the application context,
 * gets the scene from the SceneManager singleton and passes it to detectWithFilter.
 * detectWithFilter adds the online-disabled types to the options, then processes and
 * post-processes the text. It may then run a second pass with TOKEN disabled. detect returns only
 * the intents list, and shutdown releases scene resources.
 */
package intent

import android.app.Application
import android.content.Context
import app.detect.RecognizeConfig
import app.detector2.ClipboardDetector
import app.detector2.Detector as Scene
import app.detector2.SceneManager
import com.oplus.ointent.detect.scene.IntentScene as SceneType
import app.intent.Intent2
import app.intent.IntentOutput
import app.log.Logger
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType

object IntentRecognizer {
    private val logger = Logger

    private const val TAG = "OIntentApi"

    @JvmStatic
    fun detect(context: Context,
               sceneType: SceneType, text: String, options: RecognizeConfig?): List<Intent2> {
        return detectWithScene(context, sceneType, text, options).intents
    }

    private fun detectWithFilter(
        scence: Scene,
        text: String,
        options: RecognizeConfig
    ): IntentOutput {
        val time = System.currentTimeMillis()
        // When the manager returns online-disabled types, they are added to the options passed in
        // before any processing.
        SceneManager.instance.getOnlineDisabledTypes()?.let { types->
            options.addDisabled(types)
        }

        TagLog.logInfo(TAG, "detect start. scene = $scence, options = $options")
        val (input, output) = scence.process(text, options)
        scence.postProcess(input, output)
        // The second pass runs only when the option is on, the scene is not a ClipboardDetector
        // and the first output accepts the text.
        if (options.fullTokenSecondDetect &&
            scence !is ClipboardDetector &&
            output.accept(text)
        ) { // 再走一次识别
            // The copy is edited so the caller's options keep their disabled array. TOKEN is put
            // first, and a null array becomes just TOKEN.
            val tmpOption = options.copy()
            tmpOption.disabled = arrayOf(IntentType.TOKEN, *options.disabled ?:
            arrayOf()
            ) // 禁掉全卡
            TagLog.logInfo(TAG, "detect filter for token scene = $scence, tmp = $tmpOption")
            val (tmpInput, tmpOutput) = scence.process(text, tmpOption)
            scence.postProcess(tmpInput, tmpOutput)
            // The second result is used only when it has two or more intents. With one or none,
            // the first output is returned.
            if ((tmpOutput.intents?.size ?: 0) > 1) {
                TagLog.logInfo(TAG, "detect end. cost ${System.currentTimeMillis() - time}ms")
                return tmpOutput
            }
        }
        TagLog.logInfo(TAG, "detect end. cost ${System.currentTimeMillis() - time}ms")
        return  output
    }

    @JvmStatic
    fun detectWithScene(
        context: Context,
        sceneType: SceneType, text: String, options: RecognizeConfig?
    ): IntentOutput {
        val cnx: Context = if (context is Application) {
            context
        } else {
            context.applicationContext
        }
        val scene = SceneManager.instance.getScene(sceneType, cnx)
        return detectWithFilter(scene, text, options?:RecognizeConfig.getInstance())
    }


    /**
     * 释放到意图资源
     */
    @JvmStatic
    fun shutdown() {
        SceneManager.instance.release2()
    }
    init {
        TagLog.logInfo(TAG, "OIntentApi sdk 1.1.1-beta2e2396c")
    }
}
