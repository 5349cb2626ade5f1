package com.dranelio.pattern.activity.more

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.NavView
import javax.inject.Inject

/**
 * Base of the screens opened from More. Each keeps the navigation bar of its own layout, and the
 * screens it opens slide in with that bar as the shared view.
 */
abstract class MoreChildActivity : AppCompatActivity() {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * The navigation bar of the subclass's layout, so it is read only after onCreate set the content.
     */
    protected abstract fun getNavView(): NavView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
    }

    fun startActivityWithNavViewSliding(intent: Intent) {
        TransitionUtils.startActivitySliding(this, getNavView(), intent)
    }
}
