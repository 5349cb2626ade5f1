/*
 * Lets code without injection reach one TaskUpdater. The first get() fills an Injector from the
 * application's core component, and that instance is cached for every later call.
 */
package com.dranelio.pattern.persistence.updater

import com.dranelio.pattern.Application
import javax.inject.Inject
import kotlin.jvm.JvmStatic

object SharedTaskUpdater {

    class Injector {
        @Inject internal lateinit var taskUpdater: TaskUpdater
    }

    private var instance: TaskUpdater? = null

    @JvmStatic
    fun get(): TaskUpdater {
        if (instance == null) {
            val injector = Injector()
            Application.instance.coreComponent.inject(injector)
            instance = injector.taskUpdater
        }
        return instance!!
    }
}
