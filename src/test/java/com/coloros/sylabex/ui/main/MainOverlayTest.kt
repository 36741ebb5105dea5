package com.coloros.sylabex.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.coloros.sylabex.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J1 and J2 through the entry: the plain trigger over a screen with a phone number, a mail and a web address. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainOverlayTest {

    @Test
    fun triggerShowsCardsAndTapOpensTarget() {
        AppHost.setScreen(screenshot(listOf("Call 0123 456789", "Mail anna@example.com", "Visit https://www.example.com")).path)
        val host = AppHost()
        // a dialer, a mail app and a browser on the device
        listOf("tel", "mailto", "https").forEach { host.handle(it) }
        host.deliver(Intent().setClassName(host.context, "com.coloros.sylabex.SylaBexService"))
        val texts = host.allTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("0123 456789", "anna@example.com", "https://www.example.com")))
        assertTrue(host.tap("anna@example.com"))
        assertEquals("mailto:anna@example.com", host.startedIntents.last().dataString)
    }

    private fun screenshot(lines: List<String>): File {
        val bitmap = Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 200f + i * 180f, paint) }
        return File.createTempFile("screen", ".png").apply {
            deleteOnExit()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
