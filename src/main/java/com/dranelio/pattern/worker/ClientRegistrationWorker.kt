/*
 * Fetches the current Firebase Cloud Messaging token and, only when a session token is stored,
 * registers it with the server, either by updating the locally stored client or by creating a new
 * one if none exists. On a successful response the returned client replaces the local copy, a
 * locale difference triggers the server state synchronizer, and the client's app version status
 * may open a feedback screen over the foreground activity. Dependencies are injected in the
 * initializer, before doWork can run. Only a failure to obtain the token fails the work; server
 * errors are logged and the work still reports success.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessaging
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.AppVersionFeedbackActivity
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler
import com.dranelio.pattern.model.AppVersionInfo
import com.dranelio.pattern.model.AppVersionInfo.Status
import com.dranelio.pattern.model.Client
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.ServerStateSynchronizer
import com.dranelio.pattern.network.dto.UpdateClientRequest
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.security.SecureStorage
import com.dranelio.pattern.security.SecureStorage.Key
import com.dranelio.pattern.security.SecureStorage.Key.LastAppVersionFeedbackDate
import health.pattern.mobile.core.api.ApiResult.AnyError
import health.pattern.mobile.core.api.ApiResult.Success
import health.pattern.mobile.core.log.LogLevel.Error
import health.pattern.mobile.core.log.LogLevel.Info
import health.pattern.mobile.core.log.defaultLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit.DAYS
import javax.inject.Inject

class ClientRegistrationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    @Inject
    lateinit var applicationLifecycleHandler: ApplicationLifecycleHandler

    @Inject
    lateinit var databaseHelper: PatternDatabaseHelper

    @Inject
    lateinit var patternService: PatternService

    @Inject
    lateinit var secureStorage: SecureStorage

    @Inject
    lateinit var serverStateSynchronizer: ServerStateSynchronizer

    init {
        // Fills the lateinit fields at construction, so they are set before doWork reads any of
        // them.
        Application.instance.coreComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        defaultLogger?.log(this, Info, "Requesting FCM token")

        val registrationToken = try {
            // await suspends until the messaging task completes; a failed task throws here and
            // ends in the catch below.
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            defaultLogger?.log(this, Error, "Unable to get current FCM token", e)
            return Result.failure()
        }

        defaultLogger?.log(this, Info, "FCM Registration Token received")

        // Without a session token the fresh token is dropped, yet the work still returns success,
        // so it is not retried.
        if (secureStorage.contains(Key.SessionToken)) {
            defaultLogger?.log(this, Info, "Session token available, updating client")
            sendRegistrationToServer(registrationToken)
        } else {
            defaultLogger?.log(this, Info, "Session token not available, ignoring token")
        }

        defaultLogger?.log(this, Info, "FCM token refresh completed")

        return Result.success()
    }

    /**
     * Returns null both when no client is stored and when the read fails, so a failed read leads
     * sendRegistrationToServer to create a new client instead of updating one.
     */
    private suspend fun fetchLocalClient() = withContext(Dispatchers.IO) {
        try {
            // The DAO decodes through the app's JSON mappings, so the stored client is the app's.
            databaseHelper.database.clientDao.fetch() as Client?
        } catch (e: Exception) {
            defaultLogger?.log(this, Error, "Could not fetch local client", e)
            null
        }
    }

    /**
     * Write failures are only logged; by then the server already holds the update, so the local
     * copy may stay stale until the next run.
     */
    private suspend fun saveLocalClient(client: Client) = withContext(Dispatchers.IO) {
        try {
            databaseHelper.database.clientDao.replace(client)
        } catch (e: Exception) {
            defaultLogger?.log(this, Error, "Could not save local client", e)
        }
    }

    private suspend fun sendRegistrationToServer(registrationToken: String) {
        val localClient = fetchLocalClient()
        val updateClientRequest = UpdateClientRequest(token = registrationToken)
        // Worked out before the request is sent: true only when a stored client exists and its
        // locale differs from the one carried by the new request, so a first-time creation never
        // counts as a locale change.
        val localeChanged = localClient != null && localClient.locale != updateClientRequest.locale
        val apiResult = localClient?.let { existingClient ->
            defaultLogger?.log(this, Info, "Local client found, updating it")
            patternService.updateClient(existingClient.uuid, updateClientRequest)
        } ?: run {
            defaultLogger?.log(this, Info, "Local client not found, creating new one")
            patternService.createClient(updateClientRequest)
        }
        // On an error nothing is saved, no locale sync happens and no feedback is considered.
        when (apiResult) {
            is AnyError ->
                defaultLogger?.log(this, Error, "Failed to complete token refresh", apiResult.error)
            is Success -> {
                val client = apiResult.data
                saveLocalClient(client)
                if (localeChanged) {
                    defaultLogger?.log(this, Info, "Locale change detected")
                    serverStateSynchronizer.onLocaleChange()
                }
                showAppVersionFeedbackIfNeeded(client.appVersionInfo)
            }
        }
    }

    private suspend fun showAppVersionFeedbackIfNeeded(
        appVersionInfo: AppVersionInfo?,
    ) = withContext(Dispatchers.Main) {
        val activity = applicationLifecycleHandler.foregroundActivity
        if (appVersionInfo != null && activity != null) {
            val lastFeedbackDate = try {
                secureStorage.get(LastAppVersionFeedbackDate)
            } catch (e: Throwable) {
                defaultLogger?.log(this, Error, "Could not read last feedback date", e)
                null // non-fatal error, ignore and proceed with feedback
            } ?: LocalDate.MIN // default value for last feedback date
            when (appVersionInfo.status.knownOrNull) {
                // Clear date on supported, so we can immediately provide feedback when on unsupported.
                // Otherwise, seen users could have to wait up to one day before seeing the feedback message.
                Status.supported -> secureStorage.clear(LastAppVersionFeedbackDate)

                // A date stored yesterday gives DAYS.between of 1 and shows the screen again,
                // while one stored today gives 0 and waits, so feedback appears at most once per
                // day here.
                Status.unsupported -> if (DAYS.between(lastFeedbackDate, LocalDate.now()) >= 1) {
                    activity.startActivity(AppVersionFeedbackActivity.newIntent(activity, appVersionInfo))
                    try {
                        secureStorage.put(LastAppVersionFeedbackDate, LocalDate.now())
                    } catch (e: Throwable) {
                        defaultLogger?.log(this, Error, "Could not write last feedback date", e)
                    }
                }

                // A defunct version always gets the feedback, regardless of the last feedback date.
                Status.defunct -> {
                    activity.startActivity(AppVersionFeedbackActivity.newIntent(activity, appVersionInfo))
                    try {
                        secureStorage.put(LastAppVersionFeedbackDate, LocalDate.now())
                    } catch (e: Throwable) {
                        defaultLogger?.log(this, Error, "Could not write last feedback date", e)
                    }
                }

                // Null here stands for a status outside the known values, which resets the date
                // just as the supported case does.
                null -> {
                    // Clear registered date on unknown status
                    secureStorage.clear(LastAppVersionFeedbackDate)
                }
            }
        }
    }
}
