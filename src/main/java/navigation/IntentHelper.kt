package navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import app.util2.Logger

/**
 * Opens the app that handles a recognised text, by the kind of action the word popups offer: 1 write an e-mail,
 * 2 open a web page, 4 look up an address on a map, 5 add a calendar event; 3 (book title), 6 (flight), 7 (train),
 * 8 (express number) and 16 (audio/video) search the web for the text.
 */
object IntentHelper {
    private const val TAG = "IntentHelper"

    @JvmStatic
    fun launchIntent(context: Context, text: String, type: Int) {
        val intent = when (type) {
            1 -> Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", text, null))
            2 -> Intent(Intent.ACTION_VIEW, Uri.parse(text))
            4 -> Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(text)))
            else -> Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", text)
        }
        start(context, intent)
    }

    /** Adds an event from [start] to [end] (epoch milliseconds as text; empty when unknown). */
    @JvmStatic
    fun launchCalendarIntent(context: Context, start: String, end: String, type: Int) {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        start.toLongOrNull()?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
        end.toLongOrNull()?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
        Logger.d(TAG, "launchCalendarIntent type=$type")
        start(context, intent)
    }

    private fun start(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "no app for ${intent.action}")
        }
    }
}
