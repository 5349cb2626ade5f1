/*
 * Handles Firebase token refreshes and data messages. A new token enqueues a
 * ClientRegistrationWorker that waits for network. A message's "healthstar_resources_changed"
 * entry is parsed as a JSON array of names, and names matching ResourceChanged constants are
 * handed to ServerStateSynchronizer. The injected fields are filled in onCreate, so both callbacks
 * rely on that having run first.
 */
package com.dranelio.pattern.notification

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dranelio.pattern.Application
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.network.ServerStateSynchronizer
import com.dranelio.pattern.persistence.updater.BaseUpdater
import com.dranelio.pattern.worker.ClientRegistrationWorker
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import javax.inject.Inject

class PatternFirebaseMessagingService : FirebaseMessagingService() {
    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var serverStateSynchronizer: ServerStateSynchronizer

    @Inject
    lateinit var objectMapper: ObjectMapper

    override fun onCreate() {
        super.onCreate()
        // Fills the lateinit fields; any callback touching them before this would throw
        // UninitializedPropertyAccessException.
        Application.getInstance().coreComponent.inject(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Re-register the client once network is available
        val intent = OneTimeWorkRequest.Builder(ClientRegistrationWorker::class.java)
            .setConstraints(BaseUpdater.networkRequiredConstraints)
            .buildForPattern()
        workManager.enqueue(intent)
    }

    /**
     * Constant names are lowercase because valueOf is case-sensitive and must match the payload
     * strings exactly, for example "groupChat".
     */
    enum class ResourceChanged {
        user, groupMember, userState, plan, task, message, groupChat, goal
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        defaultLogger?.log(this, LogLevel.Info, "Push Notification Received: $data")

        try {
            // A missing entry is treated as an empty array, which yields an empty list and no
            // synchronizer call.
            val resourceChangedString = data["healthstar_resources_changed"] ?: "[]"
            // For example '["task","foo"]' parses to the array ["task", "foo"].
            val resourceChangedListString = objectMapper.readValue(resourceChangedString, object : TypeReference<Array<String>>() {})
            val resources: List<ResourceChanged> = resourceChangedListString.mapNotNull { resourceChangedString ->
                val serverEnum: ServerEnum<ResourceChanged> = try {
                    // "task" becomes ResourceChanged.task, while "foo" makes valueOf throw, so it
                    // is wrapped with ServerEnum.unknown instead.
                    ServerEnum.wrap(ResourceChanged.valueOf(resourceChangedString))
                } catch (e: Throwable) {
                    ServerEnum.unknown(resourceChangedString)
                }
                serverEnum.knownOrNull
            }
            // Only recognised resource types are passed on to the synchronizer
            if (resources.isNotEmpty()) {
                serverStateSynchronizer.onPushNotification(resources)
            }
        } catch (e: Exception) {
            defaultLogger?.log(this, LogLevel.Error, "Error processing push notification", e)
        }
    }

}
