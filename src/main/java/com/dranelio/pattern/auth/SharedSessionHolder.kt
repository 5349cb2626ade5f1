/*
 * Gives static access to the injected SessionHolder by injecting a holder object from the core
 * component on first use.
 */
package com.dranelio.pattern.auth

import com.dranelio.pattern.Application
import javax.inject.Inject

object SharedSessionHolder {
    private val injector: Injector by lazy {
        val injector = Injector()
        Application.instance.coreComponent.inject(injector)
        injector
    }

    class Injector {
        @Inject lateinit var sessionHolder: SessionHolder
    }

    @JvmStatic
    val instance: SessionHolder
        get() = injector.sessionHolder
}
