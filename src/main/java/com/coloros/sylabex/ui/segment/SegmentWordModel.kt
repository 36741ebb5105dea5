package com.coloros.sylabex.ui.segment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.ui.segment.widget.ChooseLanguageView
import com.coloros.translate.TranslationClient

/**
 * What the segment panels share: the host activity, the translation service (bound through TranslationClient)
 * and its results, the chosen languages and the text to translate; copy, share and search of selected words.
 */
class SegmentWordModel {

    companion object {
        private const val TAG = "SegmentWordModel"

        /**
         * The words as one text: a space goes before a word of a script that spaces its words when it follows such a
         * word or a Latin sentence mark ("New" "York" -> "New York", "Hi" "," "Bob" -> "Hi, Bob", "你" "好" -> "你好").
         */
        @JvmStatic
        fun joinWords(words: List<String>?): String {
            val builder = StringBuilder()
            words?.forEach { word ->
                if (builder.isNotEmpty() && word.isNotEmpty() && isSpacedLetter(word.first()) &&
                    (isSpacedLetter(builder.last()) || builder.last() in ",.;:!?")) {
                    builder.append(' ')
                }
                builder.append(word)
            }
            return builder.toString()
        }

        private fun isSpacedLetter(c: Char): Boolean {
            if (!c.isLetterOrDigit()) return false
            val script = Character.UnicodeScript.of(c.code)
            return script != Character.UnicodeScript.HAN && script != Character.UnicodeScript.HIRAGANA &&
                script != Character.UnicodeScript.KATAKANA && script != Character.UnicodeScript.THAI
        }
    }

    private var activity: AppCompatActivity? = null
    private var translationClient: TranslationClient? = null
    private val aiServiceReady = MutableLiveData<Boolean?>()
    private val translateResult = MutableLiveData<String?>()
    private var fromLanguageIndex = 0
    private var toLanguageIndex = 1
    private var selectString = ""
    private var chineseSource = false

    fun bindActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    /** Binds the translation service; getAIServiceReady() tells whether an engine came with it. */
    fun connectAIService(context: Context) {
        val client = translationClient ?: TranslationClient(context.applicationContext).also { client ->
            client.setListener(object : TranslationClient.TranslationListener {
                override fun onConnected() {
                    aiServiceReady.postValue(client.createTranslateEngine() != null)
                }

                override fun onError(error: String?) {
                    Logger.e(TAG, "translation service: $error")
                    aiServiceReady.postValue(false)
                }
            })
            translationClient = client
        }
        client.bindTranslationService()
    }

    fun getAIServiceReady(): LiveData<Boolean?> = aiServiceReady

    fun release() {
        translationClient?.unbindTranslationService()
        translationClient = null
        activity = null
    }

    fun getTranslateResult(): LiveData<String?> = translateResult

    /** Translates [text] between the languages at the given indices of ChooseLanguageView.languageArray. */
    fun translate(text: String, fromIndex: Int, toIndex: Int) {
        if (aiServiceReady.value != true) {
            Logger.d(TAG, "translate: service not ready")
            return
        }
        val handler = translationClient?.getEngineHandler() ?: return
        val from = ChooseLanguageView.languageArray[fromIndex]
        val to = ChooseLanguageView.languageArray[toIndex]
        DelayExecutor.execute {
            val result = runCatching { handler.translate(text, from, to) }
                .onFailure { Logger.e(TAG, "translate: $it") }.getOrNull()
            translateResult.postValue(result.orEmpty())
        }
    }

    /** Shows [result] as the translation. */
    fun applyResult(result: String) {
        translateResult.postValue(result)
    }

    fun getFromLanguageIndex() = fromLanguageIndex

    fun setFromLanguageIndex(index: Int) {
        fromLanguageIndex = index
    }

    fun getToLanguageIndex() = toLanguageIndex

    fun setToLanguageIndex(index: Int) {
        toLanguageIndex = index
    }

    fun setSelectString(text: String) {
        selectString = text
    }

    fun getSelectedText() = selectString

    /** Whether the words to translate are (mostly) Chinese, which picks the default languages. */
    fun setWordList(isChinese: Boolean) {
        chineseSource = isChinese
    }

    fun isChineseSource() = chineseSource

    fun buildSelectedText(words: List<String>?) = joinWords(words)

    fun copyText(text: String) {
        val context = activity ?: return
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, text))
    }

    fun shareText(view: View, text: String) {
        if (text.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        view.context.startActivity(Intent.createChooser(intent, null))
    }

    fun search(text: String) {
        val context = activity ?: return
        if (text.isEmpty()) return
        val intent = Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", text)
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    /** The confirmed translation goes to the clipboard. */
    fun submitText(text: String) = copyText(text)
}
