// Stand-in for the feedback SDK's page: a plain page with a title, the app version and open id it was given, a text
// box for the user's feedback and a submit button (the feedback server is not part of this host, so submitting thanks
// the user and closes the page).
package com.customer.feedback.sdk.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.customer.feedback.sdk.FeedbackHelper

open class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FeedbackHelper.setAppCode(intent.getStringExtra("AppCode"))
        title = "Feedback"
        val padding = (16 * resources.displayMetrics.density).toInt()
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        page.addView(TextView(this).apply { text = "Feedback"; textSize = 22f })
        page.addView(TextView(this).apply {
            text = "App version: ${FeedbackHelper.getAppVersion()}\nOpen id: ${FeedbackHelper.getId()}"
        })
        val feedback = EditText(this).apply { hint = "Describe the problem or suggestion"; minLines = 4 }
        page.addView(feedback)
        page.addView(Button(this).apply {
            text = "Submit"
            setOnClickListener {
                if (feedback.text.isNullOrEmpty()) {
                    Toast.makeText(this@FeedbackActivity, "Please describe the problem", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@FeedbackActivity, "Thank you for your feedback", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
        setContentView(page)
    }
}
