/*
 * Tears down a signed-in session. It asks the server to log out in the background, then clears
 * notifications, scheduled work, stored secrets, the database, PIN state and in-memory routing and
 * theme state. It finally reopens authentication when the app is in the foreground. The
 * synchronous ACTION_LOGOUT broadcast lets registered receivers react before the method continues.
 * When switching users, the current token is kept and the previously replaced token is the one
 * sent to the server.
 */
package com.dranelio.pattern.auth

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.extension.cancelAllPatternWork
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.network.PatternNonAuthenticatedService
import com.dranelio.pattern.notification.NotificationProducer
import com.dranelio.pattern.notification.TaskNotificationProducer
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.security.PinCodeHelper
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch

@Singleton
class LogoutController @Inject constructor(private val patternNonAuthenticatedService: PatternNonAuthenticatedService,
    private val databaseHelper: PatternDatabaseHelper, private val sessionHolder: SessionHolder,
    private val inactiveUserObserver: InactiveUserObserver, private val secureStorage: SecureStorage,
    private val userSync: UserSync, private val taskNotificationProducer: TaskNotificationProducer,
    private val pinCodeHelper: PinCodeHelper, private val deepLinkHandler: DeepLinkHandler,
    private val workManager: WorkManager) {

    fun performLogout(context: Context, isSwitchingUser: Boolean, userInitiated: Boolean) {
        // SessionHolder falls back to secure storage here, so a repeated call after logout returns
        // early.
        if (sessionHolder.sessionToken == null) {
            defaultLogger?.log(this, LogLevel.Debug, "User is already logged out")
            return
        }

        defaultLogger?.log(this, LogLevel.Debug, "Logging out")

        // The user is read before the database reset below, because the email and guest flag
        // choose the next screen.
        val user: User? = userSync.blockingLatest()
        val email = user?.email
        val isGuest = user?.guest

        // When switching users, the token replaced by the last sessionToken assignment is logged
        // out instead of the current one.
        val token = if (isSwitchingUser) sessionHolder.previousSessionToken else sessionHolder.sessionToken
        token?.also {
            val authorization = sessionHolder.authorizationHeaderForSessionToken(it)
            // The call runs on the application scope, so local cleanup does not wait for it, and a
            // failure is only logged.
            Application.instance.scope.launch {
                val result = patternNonAuthenticatedService.logout(authorization)
                if (result is ApiResult.AnyError) {
                    defaultLogger?.log(this@LogoutController, LogLevel.Error,
                        "Could not log out from server", result.error)
                }
            }
        }
        taskNotificationProducer.clearState(context)
        NotificationProducer.cancelAllNotifications(context)
        if (Application.instance.isInForeground) {
            BluetoothService.forgetAllPairedDevices(context)
        }
        workManager.cancelAllPatternWork()
        // Switching users leaves the current token in place.
        if (!isSwitchingUser) {
            sessionHolder.sessionToken = null
        }
        secureStorage.clearOnLogout()
        databaseHelper.reset(context)
        pinCodeHelper.clearState()
        // Receivers run before sendBroadcastSync returns.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(Intent(ACTION_LOGOUT))
        deepLinkHandler.pendingDeepLinkUrl = null
        inactiveUserObserver.reset()
        Application.instance.themeOverlay = null

        if (Application.instance.isInForeground && !isSwitchingUser) {
            // Example: a non-guest with an email who was logged out automatically resumes at
            // Email(email). A guest, an unknown user (isGuest null) or a user-initiated logout
            // gets Welcome.
            val mode = when {
                    // Not user-initiated and not a guest: continue authentication with the same email
                    email != null && isGuest == false && !userInitiated ->
                        AuthenticationViewModel.InitialMode.Email(email)
                    // Otherwise start from the welcome screen
                    else -> AuthenticationViewModel.InitialMode.Welcome
                }

            // CLEAR_TASK together with NEW_TASK removes the existing activity stack, so Back
            // cannot return to signed-in screens.
            context.startActivity(AuthenticationActivity.newIntent(context, mode).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
    }

    companion object {
        /**
         * Built from the class name, so the action string is unique to this class.
         */
        val ACTION_LOGOUT = "${LogoutController::class.java.name}.ACTION_LOGOUT"
    }
}
