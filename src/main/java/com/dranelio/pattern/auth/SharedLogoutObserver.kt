/*
 * Lets code outside dependency injection reach the LogoutObserver: the first getInstance call
 * injects a holder from the app's core component, and later calls reuse it.
 */
package com.dranelio.pattern.auth

import com.dranelio.pattern.Application
import javax.inject.Inject

object SharedLogoutObserver {

    class Injector {
        @Inject
        lateinit var logoutObserver: LogoutObserver
    }

    private val injector by lazy {
        Injector().also { Application.instance.coreComponent.inject(it) }
    }

    @JvmStatic
    fun getInstance(): LogoutObserver = injector.logoutObserver
}
