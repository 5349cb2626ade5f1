package com.dranelio.pattern.activity.home

import com.dranelio.pattern.activity.registration.RegistrationFormActivity
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.persistence.SyncManager
import java.lang.ref.WeakReference

/**
 * Sends the user to the registration form once the user has been synced,
 * as long as the home screen is still alive.
 */
class GuestUserSyncListener(
    private val weakThis: WeakReference<HomeActivity>
) : SyncManager.Listener<User> {
    /**
     * The weak reference keeps the listener from holding a finished activity; if it has been
     * collected, the sync result is ignored.
     */
    override fun onSync(data: User) {
        weakThis.get()?.let {
            it.startActivity(RegistrationFormActivity.newIntent(it, null, false, false))
        }
    }
}
