package com.dranelio.pattern.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dranelio.pattern.Application
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaskNotificationUpdateReceiver : BroadcastReceiver() {

    @Inject
    internal lateinit var applicationScope: CoroutineScope

    @Inject
    internal lateinit var taskNotificationProducer: TaskNotificationProducer

    override fun onReceive(context: Context, intent: Intent) {
        // Injected on receipt rather than at construction, since a receiver declared in the
        // manifest may be created before the Application has built its graph.
        Application.instance.coreComponent.inject(this)

        // goAsync keeps the broadcast pending after onReceive returns. finish must run after the
        // update, or the system treats the receiver as still busy.
        val result = goAsync()
        applicationScope.launch(Dispatchers.Default) {
            try {
                taskNotificationProducer.updateNotifications()
            } finally {
                result.finish()
            }
        }
    }
}
