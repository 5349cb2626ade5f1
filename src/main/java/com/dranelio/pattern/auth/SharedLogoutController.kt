/*
 * Gives code without constructor injection the injected LogoutController. It fills a holder from
 * the core component on first access and reuses it afterwards. Java callers get the static
 * instance() and getInstance().
 */
package com.dranelio.pattern.auth

import com.dranelio.pattern.Application
import javax.inject.Inject

object SharedLogoutController {
    private val injector: Injector by lazy {
        val injector = Injector()
        Application.instance.coreComponent.inject(injector)
        injector
    }

    class Injector {
        @Inject lateinit var logoutController: LogoutController
    }

    @JvmStatic
    val instance: LogoutController
        @JvmName("instance") get() = injector.logoutController

    @JvmStatic
    fun getInstance(): LogoutController = instance
}
