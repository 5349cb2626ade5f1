/*
 * Android application entry point. onCreate sets up logging, date-time support, the support SDK,
 * WorkManager and the Dagger graph, then creates notification channels and registers the lifecycle
 * handler. Dagger fills the injected fields only inside createSingletons, so the properties that
 * read applicationLifecycleHandler fail if used earlier. The companion keeps the running instance,
 * set first in onCreate, for code without a Context.
 */
package com.dranelio.pattern

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.os.Build
import android.webkit.WebView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.jakewharton.threetenabp.AndroidThreeTen
import com.dranelio.pattern.auth.InactiveUserObserver
import com.dranelio.pattern.core.platform.CorePlatform
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.log.SharedCombinedLogger
import com.dranelio.pattern.network.NetworkModule
import com.dranelio.pattern.persistence.SurveyPreFetcher
import com.dranelio.pattern.support.ZendeskController
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.setDefaultLogger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.Executors

class Application : android.app.Application() {
    @Inject
    lateinit var applicationLifecycleHandler: ApplicationLifecycleHandler
    /**
     * Built once in createSingletons; other classes can read it but only this class assigns it.
     */
    lateinit var coreComponent: CoreComponent
        private set
    @Inject
    lateinit var inactiveUserObserver: InactiveUserObserver
    @Inject
    lateinit var surveyPreFetcher: SurveyPreFetcher

    /**
     * Lives as long as the process; SupervisorJob keeps one failing child from cancelling the
     * rest, and ApplicationModule hands this scope to the graph.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var themeOverlay: Int? = null
    val isSessionStarted: Boolean
        get() = applicationLifecycleHandler.isSessionStarted
    val isInForeground: Boolean
        get() = applicationLifecycleHandler.isApplicationInForeground
    val foregroundActivity: Activity?
        get() = applicationLifecycleHandler.foregroundActivity

    override fun onCreate() {
        super.onCreate()
        // Set before any setup step so code running during setup can already reach the instance.
        instance = this

        // Until the singletons exist, their messages go through Log at Warn; then the combined
        // logger, which also writes to the debugger's log, takes over.
        CorePlatform.initialize()
        Log.logMinimumLevel = LogLevel.Warn
        setDefaultLogger(Log)

        createSingletons()
        setDefaultLogger(SharedCombinedLogger.instance)
        createNotificationChannels()

        // Comes after createSingletons because the handler is a lateinit filled by injection.
        registerActivityLifecycleCallbacks(applicationLifecycleHandler)

        // Web content debugging is turned on only for debuggable builds.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    var sessionStarted: Boolean
        get() = applicationLifecycleHandler.isSessionStarted
        set(sessionStarted) {
            applicationLifecycleHandler.isSessionStarted = sessionStarted
        }

    private fun createSingletons() {
        AndroidThreeTen.init(this)
        ZendeskController.initialize(this)

        // WorkManager job IDs start after the statically reserved ones
        val maxJobId = StaticJobId.values().last().jobId
        // With Logout, ClientRegistration and BluetoothMeasurement at 1 to 3, maxJobId is 3, so
        // WorkManager takes IDs 4 up to Int.MAX_VALUE.
        val workInfoConfiguration = Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setMinimumLoggingLevel(android.util.Log.WARN)
                .setJobSchedulerJobIdRange(maxJobId + 1, Int.MAX_VALUE)
                .build()
        WorkManager.initialize(this, workInfoConfiguration)

        coreComponent = DaggerCoreComponent.builder()
                .applicationModule(ApplicationModule(this))
                .networkModule(NetworkModule())
                .build()
        // Fills the @Inject fields; reading them before this line throws
        // UninitializedPropertyAccessException.
        coreComponent.inject(this)
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from Android O, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultChannel = NotificationChannel(
                    NotificationChannelId.Default.id,
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT)
            val serviceChannel = NotificationChannel(
                    NotificationChannelId.Service.id,
                    getString(R.string.service_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW)
            // The service channel is low importance and shows no launcher badge.
            serviceChannel.setShowBadge(false)
            val notificationManager = getSystemService(NotificationManager::class.java)
            // getSystemService can return null, so the channels are created only when a manager is
            // found.
            notificationManager?.createNotificationChannels(listOf(defaultChannel, serviceChannel))
        }
    }

    enum class NotificationChannelId(val id: String) {
        Default("DEFAULT_CHANNEL_ID"),
        Service("SERVICE_CHANNEL_ID")
    }

    /**
     * createSingletons takes the last entry as the highest reserved ID, so entries must stay in
     * ascending order.
     */
    enum class StaticJobId(val jobId: Int) {
        Logout(1),
        ClientRegistration(2),
        BluetoothMeasurement(3)
    }

    /**
     * The host of the server the app talks to, as the server names its domain.
     */
    val serverDomain: String
        get() = getString(R.string.server_host)

    companion object {
        // JvmName shows the getter to Java as instance(); get() and getInstance() return the same
        // object.
        @JvmStatic
        lateinit var instance: Application
            @JvmName("instance") get
            private set

        @JvmStatic
        fun get(): Application = instance

        @JvmStatic
        fun getInstance(): Application = instance
    }
}
