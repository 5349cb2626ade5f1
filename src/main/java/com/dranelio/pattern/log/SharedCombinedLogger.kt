/*
 * Gives callers outside injection the CombinedLogger. The first access fills an Injector through
 * the application's core component.
 */
package com.dranelio.pattern.log

import com.dranelio.pattern.Application
import javax.inject.Inject

object SharedCombinedLogger {
    private val injector: Injector by lazy { Injector().also { Application.instance.coreComponent.inject(it) } }

    @JvmStatic
    val instance: CombinedLogger
        get() = injector.combinedLogger

    class Injector {
        @Inject
        lateinit var combinedLogger: CombinedLogger
    }
}
