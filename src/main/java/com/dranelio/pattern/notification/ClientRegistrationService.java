package com.dranelio.pattern.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dranelio.pattern.Application;
import com.dranelio.pattern.activity.AppVersionFeedbackActivity;
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.log.Log;
import com.dranelio.pattern.model.AppVersionInfo;
import com.dranelio.pattern.model.Client;
import com.dranelio.pattern.network.ApiRequest;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.network.ServerStateSynchronizer;
import com.dranelio.pattern.network.dto.UpdateClientRequest;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.security.SecureStorage;
import com.dranelio.pattern.util.ObjectUtils;

import health.pattern.mobile.core.api.ApiResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Service which lets us register our client with FCM and send the registration token to the server.
 */
public class ClientRegistrationService extends JobIntentService {

  @Inject ApplicationLifecycleHandler applicationLifecycleHandler;
  @Inject PatternService patternService;
  @Inject PatternDatabaseHelper databaseHelper;
  @Inject SecureStorage secureStorage;
  @Inject ServerStateSynchronizer serverStateSynchronizer;

  /**
   * JobIntentService requires one constant job id for this class each time work is queued.
   */
  public static void registerClient(Context context) {
    Intent intent = new Intent(context, ClientRegistrationService.class);
    enqueueWork(context, ClientRegistrationService.class,
        Application.StaticJobId.ClientRegistration.getJobId(), intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Injection runs after super.onCreate and before any work is handled, so the injected fields
    // are set before onHandleWork uses them.
    Application.get().getCoreComponent().inject(this);
  }

  /**
   * Retrieves the current token from FCM and passes it to sendRegistrationToServer when a session
   * exists.
   *
   * @param intent the work intent
   */
  @Override
  protected void onHandleWork(Intent intent) {
    // onHandleWork runs on a background thread, so it blocks here for the token. The complete and
    // failure listeners can both call countDown. Once the count reaches zero, any further
    // countDown has no effect.
    CountDownLatch latch = new CountDownLatch(1);
    final AtomicReference<Task<String>> result = new AtomicReference<>(null);

    // Request the current token asynchronously
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
      result.set(task);
      latch.countDown();
    }).addOnFailureListener(e -> {
      Log.e(this, "Get Instance ID failed", e);
      latch.countDown();
    }).addOnCanceledListener(latch::countDown);

    try {
      // After the one-minute timeout the result can still be null, and the first branch below
      // handles that case.
      latch.await(1, TimeUnit.MINUTES);
    } catch (InterruptedException e) {
      Log.e(this, "Countdown latch was interrupted", e);
      // On interrupt, no token is sent.
      return;
    }

    Task<String> task = result.get();
    if (task == null) {
      Log.e(this, "Token refresh task was not completed");
    } else if (!task.isSuccessful()) {
      Log.e(this, "Unable to get current FCM token", task.getException());
    } else if (task.getResult() == null) {
      Log.e(this, "FCM Instance ID result was empty");
    } else {
      String refreshedToken = task.getResult();
      Log.i(this, "FCM registration token received");

      // If we're logged into Pattern, send the new token to the server.
      if (secureStorage.contains(SecureStorage.Key.SessionToken.INSTANCE)) {
        sendRegistrationToServer(refreshedToken);
      }
    }
  }

  /**
   * Retrieve the local Client object from persistent storage
   *
   * @return the local Client object or null if it could not be fetched
   */
  private Client getLocalClient() {
    try {
      // The DAO decodes through the app's JSON mappings, so the stored client is the app's.
      return (Client) databaseHelper.getDatabase().getClientDao().fetch();
    } catch (Exception e) {
      Log.e(this, "Could not fetch local client", e);
      return null;
    }
  }

  /**
   * Save the passed in client to persistent storage
   *
   * @param client the Client object to store
   */
  private void saveLocalClient(Client client) {
    try {
      databaseHelper.getDatabase().getClientDao().replace(client);
    } catch (Exception e) {
      Log.e(this, "Could not save local client", e);
    }
  }

  /**
   * Persist the given token to the server and make sure it gets linked up with the local Client
   * object.
   *
   * @param token the client registration token retrieved from FCM
   */
  private void sendRegistrationToServer(final String token) {
    final Client localClient = getLocalClient();
    final UpdateClientRequest request = new UpdateClientRequest(token);
    // The stored locale is compared with the locale of the new request before the call is made.
    // When there is no local client, it counts as no locale change.
    final boolean localeChanged = localClient != null && !localClient.getLocale()
        .equals(request.getLocale());

    ApiRequest
        .make(Application.get().getScope(), continuation -> {
          // With no stored client a new one is created; otherwise the stored client's uuid is
          // updated.
          if (localClient == null) {
            return patternService.createClient(request, continuation);
          } else {
            return patternService.updateClient(localClient.getUuid(), request, continuation);
          }
        }, result -> {
          if (result instanceof ApiResult.Success) {
            Client remoteClient = ((ApiResult.Success<Client>) result).getData();
            saveLocalClient(remoteClient);

            if (localeChanged) {
              serverStateSynchronizer.onLocaleChange();
            }

            showAppVersionFeedbackIfNeeded(remoteClient.getAppVersionInfo());
          } else {
            Log.e(ClientRegistrationService.this, "Failed to complete token refresh",
                ((ApiResult.AnyError) result).getError());
          }
        });
  }

  private void showAppVersionFeedbackIfNeeded(AppVersionInfo appVersionInfo) {
    Activity foregroundActivity = applicationLifecycleHandler.getForegroundActivity();
    if (appVersionInfo == null || foregroundActivity == null) {
      // If we don't have enough info to take action, short-circuit.
      return;
    }

    boolean shouldSuppressFeedback = false;
    LocalDate now = LocalDate.now();
    LocalDate storedFeedbackDate = null;
    try {
      storedFeedbackDate = secureStorage.get(SecureStorage.Key.LastAppVersionFeedbackDate.INSTANCE);
    } catch (Throwable t) {
      Log.e(this, "Could not read last feedback date", t);
    }
    // A failed read leaves storedFeedbackDate null.
    LocalDate lastFeedbackDate = ObjectUtils.firstGuaranteedNonNull(LocalDate.MIN, storedFeedbackDate);

    AppVersionInfo.Status status = appVersionInfo.getStatus().getKnownOrNull();
    if (status == null) {
      // Server sent unknown status: reset the stored date and show nothing.
      shouldSuppressFeedback = true;
      secureStorage.clear(SecureStorage.Key.LastAppVersionFeedbackDate.INSTANCE);
    } else {
      switch (status) {
        case supported:
          shouldSuppressFeedback = true;
          // Clearing the date means a later unsupported status shows feedback at once.
          secureStorage.clear(SecureStorage.Key.LastAppVersionFeedbackDate.INSTANCE);
          break;
        case unsupported:
          long daysBetweenLastFeedback = ChronoUnit.DAYS.between(lastFeedbackDate, now);
          // Feedback for an unsupported version appears at most once per calendar day. Known
          // statuses other than these fall through and always show it.
          shouldSuppressFeedback = daysBetweenLastFeedback < 1;
          break;
        default:
          break;
      }
    }

    if (shouldSuppressFeedback) {
      return;
    }

    Intent intent = AppVersionFeedbackActivity.newIntent(foregroundActivity, appVersionInfo);
    foregroundActivity.startActivity(intent);

    try {
      // The date is written only after the activity is started. If the write fails, the next check
      // can show the feedback again.
      secureStorage.put(SecureStorage.Key.LastAppVersionFeedbackDate.INSTANCE, LocalDate.now());
    } catch (Throwable t) {
      Log.e(this, "Could not write last feedback date", t);
    }
  }
}
