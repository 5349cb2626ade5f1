/*
 * Watches group-member sync results and sends the foreground activity to StartActivity when the
 * member list switches between empty and non-empty. The first result after construction or reset
 * only records a baseline. LogoutController calls reset, so each session starts with a fresh
 * baseline.
 */
package com.dranelio.pattern.auth

import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.SyncManager
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InactiveUserObserver @Inject constructor(groupMemberSync: GroupMemberSync) {
    /**
     * Null means no sync has been seen yet, so the first result can never trigger a restart.
     */
    private var hadGroupMembers: Boolean? = null

    init {
        groupMemberSync.addListener(SyncManager.Listener.onSync { groupMembers: List<GroupMember> ->
            val hasGroupMembers = groupMembers.isNotEmpty()

            val oldHasGroupMembers = hadGroupMembers
            // Example: the previous value is true and an empty list arrives, giving false, so
            // StartActivity launches. A previous value of null never launches it.
            if (hasGroupMembers != oldHasGroupMembers && oldHasGroupMembers != null) {
                defaultLogger?.log(this@InactiveUserObserver, LogLevel.Debug,
                    "There ${
                        if (oldHasGroupMembers) "were" else "weren't"
                    } group members but now there ${
                        if (hasGroupMembers) "are" else "aren't"
                    }, triggering StartActivity")

                val foregroundActivity = Application.instance.foregroundActivity
                if (foregroundActivity != null) {
                    foregroundActivity.startActivity(StartActivity.newIntent(foregroundActivity))
                }
            }

            hadGroupMembers = hasGroupMembers
        })
    }

    fun reset() {
        hadGroupMembers = null
    }
}
