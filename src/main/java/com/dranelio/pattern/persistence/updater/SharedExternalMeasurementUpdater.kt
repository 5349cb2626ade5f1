/*
 * Lets code without injection, including Java callers through @JvmStatic, reach one
 * ExternalMeasurementUpdater. The first get() injects a throwaway Injector from the application's
 * core component. Later calls return the cached instance.
 */
package com.dranelio.pattern.persistence.updater

import com.dranelio.pattern.Application
import javax.inject.Inject
import kotlin.jvm.JvmStatic

object SharedExternalMeasurementUpdater {

    class Injector {
        @Inject internal lateinit var externalMeasurementUpdater: ExternalMeasurementUpdater
    }

    private var instance: ExternalMeasurementUpdater? = null

    @JvmStatic
    fun get(): ExternalMeasurementUpdater {
        if (instance == null) {
            val injector = Injector()
            // Application.instance and its coreComponent must already be set up before the first
            // call.
            Application.instance.coreComponent.inject(injector)
            instance = injector.externalMeasurementUpdater
        }
        return instance!!
    }
}
