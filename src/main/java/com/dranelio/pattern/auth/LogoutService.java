/*
 * Runs logout as queued background work through JobIntentService. performLogout packs a
 * ResultReceiver and two flags into an Intent and enqueues it under a fixed job id. onHandleWork
 * stops early when no session token is held. Otherwise it reads the current user and sends the
 * server logout asynchronously. It then clears task state, notifications, scheduled work, secure
 * storage, the database, PIN state and any pending deep link. Finally it broadcasts ACTION_LOGOUT
 * locally, may open the authentication screen, and signals the caller's receiver. Dependencies are
 * injected in onCreate, before any work is handled.
 */
package com.dranelio.pattern.auth;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranelio.pattern.Application;
import com.dranelio.pattern.activity.auth.AuthenticationActivity;
import com.dranelio.pattern.bluetooth.BluetoothService;
import com.dranelio.pattern.log.Log;
import com.dranelio.pattern.model.user.User;
import com.dranelio.pattern.network.ApiRequest;
import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.notification.NotificationProducer;
import com.dranelio.pattern.notification.TaskNotificationProducer;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.security.PinCodeHelper;
import com.dranelio.pattern.security.SecureStorage;
import com.dranelio.pattern.worker.WorkManager;

import health.pattern.mobile.core.api.ApiResult;
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel;

import javax.inject.Inject;

public class LogoutService extends JobIntentService {

    /**
     * Sent as a synchronous local broadcast once local state has been cleared, for components
     * registered with LocalBroadcastManager.
     */
    public static final String ACTION_LOGOUT = LogoutService.class.getName() + ".ACTION_LOGOUT";

    /**
     * Extra keys are prefixed with the class name so they cannot clash with other extras in the
     * same Intent.
     */
    private static final String EXTRA_RESULT_RECEIVER = LogoutService.class.getName() + ".EXTRA_RESULT_RECEIVER";
    private static final String EXTRA_IS_SWITCHING_USER = LogoutService.class.getName() + ".EXTRA_IS_SWITCHING_USER";
    private static final String EXTRA_USER_INITIATED = LogoutService.class.getName() + ".EXTRA_USER_INITIATED";

    @Inject
    PatternNonAuthenticatedService patternNonAuthenticatedService;

    @Inject
    PatternDatabaseHelper databaseHelper;

    @Inject
    SessionHolder sessionHolder;

    @Inject
    SecureStorage secureStorage;

    @Inject
    UserSync userSync;

    @Inject
    TaskNotificationProducer taskNotificationProducer;

    @Inject
    PinCodeHelper pinCodeHelper;

    @Inject
    DeepLinkHandler deepLinkHandler;

    @Inject
    WorkManager workManager;

    public static void performLogout(Context context, ResultReceiver resultReceiver, boolean isSwitchingUser, boolean userInitiated) {
        Intent intent = new Intent(context, LogoutService.class);

        intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        intent.putExtra(EXTRA_IS_SWITCHING_USER, isSwitchingUser);
        intent.putExtra(EXTRA_USER_INITIATED, userInitiated);

        // Every logout request uses the same job id, so requests go to the same queued service and
        // are handled one after another.
        enqueueWork(context, LogoutService.class, Application.StaticJobId.Logout.getJobId(), intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the @Inject fields before onHandleWork can run, since every step there uses them.
        Application.get().getCoreComponent().inject(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // With no token the work stops here: no local state is cleared and the result receiver is
        // not signalled.
        if (sessionHolder.getSessionToken() == null) {
            Log.d(this, "User is already logged out");
            return;
        }

        Log.d(this, "Logging out");

        String email = null;
        boolean guest = false;
        // Read before the database reset below, because the email and guest flag decide which
        // authentication screen opens.
        User user = userSync.blockingLatest();
        if (user != null) {
            email = user.getEmail();
            guest = user.getGuest();
        }

        boolean isSwitchingUser = intent.getBooleanExtra(EXTRA_IS_SWITCHING_USER, false);
        boolean userInitiated = intent.getBooleanExtra(EXTRA_USER_INITIATED, false);
        // When switching user, the previous session token is logged out on the server and the
        // current one is kept, since it is not cleared below; otherwise the current token is used.
        String sessionToken = isSwitchingUser ? sessionHolder.getPreviousSessionToken() : sessionHolder.getSessionToken();

        if (sessionToken != null) {
            String authorizationHeader = sessionHolder.authorizationHeaderForSessionToken(sessionToken);
            // The request runs on the application scope, so onHandleWork does not wait for it; a
            // failure is only logged, and local cleanup goes ahead regardless.
            ApiRequest.make(
                    Application.get().getScope(),
                    (continuation) -> patternNonAuthenticatedService.logout(authorizationHeader, continuation),
                    (result) -> {
                        if (result instanceof ApiResult.AnyError) {
                            Throwable error = ((ApiResult.AnyError)result).getError();
                            Log.e(Application.get(), "Could not log out from server", error);
                        }
                    }
            );
        }

        // Clear all task state
        taskNotificationProducer.clearState(this);
        // Clear all notifications
        NotificationProducer.Companion.cancelAllNotifications(this);

        // Paired devices are forgotten only while the app is in the foreground.
        if (Application.get().isInForeground()) {
            BluetoothService.Companion.forgetAllPairedDevices(this);
        }

        workManager.cancelAllWork();

        // A user switch keeps the current session token; any other logout clears it.
        if (!isSwitchingUser) {
            sessionHolder.setSessionToken(null);
        }

        secureStorage.clearOnLogout();
        databaseHelper.reset(this);

        pinCodeHelper.clearState();

        // sendBroadcastSync delivers to receivers before it returns, so they run before the auth
        // screen starts and before the result receiver is signalled.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcastSync(new Intent(LogoutService.ACTION_LOGOUT));

        deepLinkHandler.setPendingDeepLinkUrl(null);

        // The authentication screen opens only for a foreground logout that is not a user switch.
        if (Application.get().isInForeground() && !isSwitchingUser) {
            final AuthenticationViewModel.InitialMode initialMode;
            // For example, a non-guest user with an email who is logged out without their own
            // action gets the email screen prefilled; user-initiated, guest or no-email logouts go
            // to the welcome screen.
            if (email == null || guest || userInitiated) {
                initialMode = AuthenticationViewModel.InitialMode.Welcome.INSTANCE;
            } else {
                initialMode = new AuthenticationViewModel.InitialMode.Email(email);
            }
            Intent intentAuth = AuthenticationActivity.newIntent(this, initialMode);
            // Starts a new task and clears the existing one, so the authentication screen becomes
            // the only activity.
            intentAuth.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentAuth);
        }

        ResultReceiver resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (resultReceiver != null) {
            // Sends result code 1 with no data once all local cleanup has finished.
            resultReceiver.send(1, null);
        }
    }
}
