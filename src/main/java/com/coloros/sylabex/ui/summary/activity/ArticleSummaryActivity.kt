package com.coloros.sylabex.ui.summary.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.util2.Logger
import com.coloros.sylabex.ui.summary.fragment.ArticleSummaryPanelFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import ui.summary.viewmodel.SummaryViewModel

/**
 * The article summary page: a transparent activity that shows the summary panel for the article of
 * its "article_data_bean" extra and closes with the panel.
 */
class ArticleSummaryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i(TAG, "onCreate")
        if (intent.getBooleanExtra("hide_status_bar", false)) {
            WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
        }
        // the style last chosen is the one the summary starts with
        ViewModelProvider(this).get(SummaryViewModel::class.java).updateSummaryStyle(null, false)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is COUIBottomSheetDialogFragment && !isChangingConfigurations) {
                    finish()
                }
            }
        }, false)
        if (savedInstanceState == null) {
            COUIBottomSheetDialogFragment().apply {
                setMainPanelFragment(ArticleSummaryPanelFragment())
            }.show(supportFragmentManager, PANEL_TAG)
        }
    }

    companion object {
        private const val TAG = "ArticleSummaryActivity"
        private const val PANEL_TAG = "article_summary_panel"
    }
}
