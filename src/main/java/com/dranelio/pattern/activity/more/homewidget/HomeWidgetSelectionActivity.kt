package com.dranelio.pattern.activity.more.homewidget

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.compose.theme.PatternTheme
import java.lang.ref.WeakReference
import javax.inject.Inject

class HomeWidgetSelectionActivity : AppCompatActivity() {

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    internal val viewModel by viewModels<HomeWidgetSelectionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen before analyticsLogger is read on the next line, or the lateinit
        // property throws.
        Application.instance.coreComponent.inject(this)

        analyticsLogger.logOpenActivity(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model outlives the activity across configuration changes, so its finish
        // callback holds only a weak reference and does nothing once the activity is gone.
        val weakActivity = WeakReference(this)
        viewModel.setFinish {
            weakActivity.get()?.finish()
        }

        setContent {
            PatternTheme {
                HomeWidgetSelectionScreen(viewModel)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow goes through the same back handling, so it also steps back within the
            // flow first.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        // The activity's default back behaviour runs only when goBack() returns false.
        if (viewModel.goBack().not()) {
            super.onBackPressed()
        }
    }
}
