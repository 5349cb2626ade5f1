/*
 * Dagger module that gives the graph its application-wide objects: the Application as Context, the
 * lifecycle handler with its listeners, the Application's coroutine scope and the default shared
 * preferences. Each provider is @Singleton, so one instance serves the whole component.
 * Application builds this module with itself in createSingletons.
 */
package com.dranelio.pattern

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler
import com.dranelio.pattern.lifecycle.ApplicationLifecycleListener
import com.dranelio.pattern.lifecycle.ClientUpdateLifecycleListener
import com.dranelio.pattern.lifecycle.ConnectPairedDevicesLifecycleListener
import com.dranelio.pattern.lifecycle.NotificationPermissionLifecycleListener
import com.dranelio.pattern.lifecycle.PinCodeLifecycleListener
import com.dranelio.pattern.lifecycle.ServerSyncLifecycleListener
import com.dranelio.pattern.lifecycle.ThemeOverlayLifecycleListener
import com.dranelio.pattern.util.ListenerList
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
class ApplicationModule(var application: Application) {

    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        return application
    }

    @Provides
    @Singleton
    fun provideApplicationLifecycleHandler(
            themeOverlayLifecycleListener: ThemeOverlayLifecycleListener,
            clientUpdateLifecycleListener: ClientUpdateLifecycleListener,
            serverSyncLifecycleListener: ServerSyncLifecycleListener,
            pinCodeLifecycleListener: PinCodeLifecycleListener
    ): ApplicationLifecycleHandler {
        // Two listeners are constructed here without dependencies; the other four come from the
        // graph.
        val listenerList = ListenerList<ApplicationLifecycleListener>().apply {
            add(themeOverlayLifecycleListener)
            add(ConnectPairedDevicesLifecycleListener())
            add(clientUpdateLifecycleListener)
            add(serverSyncLifecycleListener)
            add(pinCodeLifecycleListener)
            add(NotificationPermissionLifecycleListener())
        }

        return ApplicationLifecycleHandler(listenerList)
    }

    @Provides
    @Singleton
    fun provideApplicationCoroutineScope(): CoroutineScope {
        // Returns the Application's own scope, so injected code shares its lifetime and
        // SupervisorJob.
        return application.scope
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences {
        // The app's default preferences, the same file TaskNotificationProducer reads.
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
