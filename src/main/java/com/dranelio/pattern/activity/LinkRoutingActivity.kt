package com.dranelio.pattern.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.extension.startActivityExcludingOwnComponents
import com.dranelio.pattern.routing.DeepLinkHandler
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject

/**
 * Receives the app's VIEW links and hands them to [DeepLinkHandler]. Before the session has
 * started, the link goes to [StartActivity], which opens it once the user is routed. A link the
 * app can't open goes to another app.
 */
class LinkRoutingActivity : AppCompatActivity() {

    @Inject
    internal lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
        analyticsLogger.logOpenActivity(this)

        val url = intent?.data
        if (url == null || !deepLinkHandler.openDeepLinkUrl(this, url, false)) {
            if (!Application.instance.isSessionStarted) {
                startActivity(StartActivity.newIntent(this).setData(url))
            } else if (url != null) {
                try {
                    startActivityExcludingOwnComponents(Intent(Intent.ACTION_VIEW, url), null)
                } catch (e: ActivityNotFoundException) {
                    defaultLogger?.log(this, LogLevel.Error, "No app available to open the link", e)
                }
            }
        }
        finish()
        overridePendingTransition(0, 0)
    }
}
