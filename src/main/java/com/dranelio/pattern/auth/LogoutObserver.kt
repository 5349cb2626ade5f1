/*
 * A singleton logout broadcaster: listeners register through Listenable, and notifyLogout hands
 * ListenerList's fire a lambda that calls each one's onLogout.
 */
package com.dranelio.pattern.auth

import com.dranelio.pattern.util.Listenable
import com.dranelio.pattern.util.ListenerList
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LogoutObserver @Inject constructor(
) : Listenable<LogoutObserver.Listener> {

    fun interface Listener {
        fun onLogout()
    }

    override val listeners = ListenerList<Listener>()

    fun notifyLogout() {
        listeners.fire { it.onLogout() }
    }
}
