/*
 * Handles an invite link by reading the authToken and contactUuid query parameters from the
 * launching URI, trading the token for a session, then loading the contact invite and the user
 * before showing the accept button. The steps run as a chain: performLogin stores the session
 * token and calls fetchInvite on success, fetchInvite calls fetchUser on success, and only
 * fetchUser's success switches the screen from loading to content. A failure at any step shows the
 * same expired-or-invalid message. Both parameters live in instanceStateHolder, and a tap on
 * accept posts the acceptance and slides on to RegistrationFormActivity.
 */
package com.dranelio.pattern.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranelio.pattern.Application;
import com.dranelio.pattern.R;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.databinding.ActivityRegistrationAcceptBinding;
import com.dranelio.pattern.log.Log;
import com.dranelio.pattern.model.contacts.ContactInvite;
import com.dranelio.pattern.model.user.User;
import com.dranelio.pattern.network.ApiRequest;
import com.dranelio.pattern.network.EmptyBody;
import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.network.dto.AcceptEndUserInviteRequest;
import com.dranelio.pattern.persistence.SyncManager;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.util.TransitionUtils;
import com.dranelio.pattern.util.instancestate.InstanceStateHolder;
import com.dranelio.pattern.view.ContentStateManager;
import com.dranelio.pattern.view.DebouncingOnClickListener;

import health.pattern.mobile.core.api.ApiResult;
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenResponse;

import javax.inject.Inject;

public class RegistrationAcceptActivity extends AppCompatActivity {
    /**
     * Handed to makeWithFeedback to identify the progress dialog and the error dialog of the
     * accept request.
     */
    private static final String ACCEPTING_DIALOG_TAG = "ACCEPTING_DIALOG_TAG";
    private static final String ACCEPT_ERROR_DIALOG_TAG = "ACCEPT_ERROR_DIALOG_TAG";

    @Inject PatternNonAuthenticatedService patternNonAuthenticatedService;
    @Inject PatternService patternService;
    @Inject SessionHolder sessionHolder;
    @Inject UserSync userSync;
    @Inject AnalyticsLogger analyticsLogger;

    private ActivityRegistrationAcceptBinding binding;
    private ContentStateManager contentStateManager;

    /**
     * Both values start as null, so a launch with no URI data and no saved Bundle leaves them null
     * and onCreate finishes the activity.
     */
    private final InstanceStateHolder<RegistrationAcceptState> instanceStateHolder = new InstanceStateHolder<>(new RegistrationAcceptState(null, null), RegistrationAcceptActivity.class.getName());

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.get().getCoreComponent().inject(this);

        binding = ActivityRegistrationAcceptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analyticsLogger.logOpenActivity(this);
        Intent intent = getIntent();
        // The URI is parsed only on first creation; after recreation the values come from the
        // Bundle. A missing query parameter gives null, e.g. a link with authToken but no
        // contactUuid stores (token, null).
        if (savedInstanceState == null && intent != null && intent.getData() != null) {
            instanceStateHolder.setState(new RegistrationAcceptState(intent.getData().getQueryParameter("authToken"), intent.getData().getQueryParameter("contactUuid")));
        }
        else if (savedInstanceState != null) {
            instanceStateHolder.restoreInstanceState(savedInstanceState);

        }

        // finish() only schedules the close and onCreate keeps running, which is why performLogin
        // and fetchInvite check their own value for null again.
        if (instanceStateHolder.getState().getAuthToken() == null || instanceStateHolder.getState().getContactUuid() == null) {
            finish();
        }

        binding.acceptInviteBtn.setOnClickListener(DebouncingOnClickListener.with(this::onClickAcceptInvite));
        contentStateManager = new ContentStateManager(this);
        // The screen stays in this loading state until fetchUser succeeds.
        contentStateManager.setState(ContentStateManager.State.loading(getString(R.string.checking_invitation)));

        performLogin();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateHolder.saveInstanceState(outState);
    }

    /**
     * The session token is written to sessionHolder before fetchInvite is called, so the
     * patternService calls that follow run only after the new token is stored.
     */
    private void performLogin() {
        String authToken = instanceStateHolder.getState().getAuthToken();

        if (authToken == null) {
            finish();
            return;
        }

        AcceptEndUserInviteRequest request = new AcceptEndUserInviteRequest(authToken);
        ApiRequest.make(
                this.getLifecycle(),
                continuation ->patternNonAuthenticatedService.acceptEndUserInvite(request, continuation),
                (result) -> {
                    if (result instanceof ApiResult.Success) {
                        LoginWithTokenResponse response = ((ApiResult.Success<LoginWithTokenResponse>) result).getData();
                        sessionHolder.setSessionToken(response.getAccess_token());

                        fetchInvite();
                    }
                    else {
                        // The cast assumes every result that is not ApiResult.Success is an
                        // ApiResult.AnyError.
                        Log.e(this, "Could not authenticate user", ((ApiResult.AnyError) result).getError());
                        showInviteError();
                    }
                }
        );
    }

    private void fetchInvite() {
        String contactUuid = instanceStateHolder.getState().getContactUuid();

        if (contactUuid == null) {
            finish();
            return;
        }

        // On success the invite's source is shown in inviteInfo, and only then does the chain move
        // on to the user.
        ApiRequest.make(this, continuation -> patternService.contactInvite(contactUuid, continuation), result -> {
            if (result instanceof ApiResult.Success) {
                ContactInvite invite = ((ApiResult.Success<ContactInvite>) result).getData();
                binding.inviteInfo.setText(getString(R.string.you_have_been_invited_to_care_circle, invite.getSource()));

                // fetching the user also tests session validity
                fetchUser();
            }
            else {
                Log.e(this, "Could not fetch invite", ((ApiResult.AnyError) result).getError());
                showInviteError();
            }
        });
    }

    private void fetchUser() {
        // This is the last step of the chain. Success reveals the content, and failure gives the
        // same message as a failed login or invite fetch.
        userSync.sync(new SyncManager.Listener<User>() {
            @Override public void onSync(User value) {
                contentStateManager.setState(ContentStateManager.State.content());
            }
            @Override public void onFailure(Throwable e) {
                showInviteError();
            }
        });
    }

    /**
     * Shared by all three steps, so the user sees one message whichever step failed.
     */
    private void showInviteError() {
        contentStateManager.setState(ContentStateManager.State.error(
                getString(R.string.invite_expired_or_invalid), false));
    }

    private void onClickAcceptInvite(View view) {
        String uuid = instanceStateHolder.getState().getContactUuid();

        // With no contact uuid the tap does nothing: no analytics event and no request.
        if (uuid == null) {
            return;
        }

        analyticsLogger.logTap(this, view);

        // On success the returned value is ignored and RegistrationFormActivity is started; this
        // activity is not finished here.
        ApiRequest.makeWithFeedback(
                this,
                c -> patternService.acceptContactInvite(uuid, EmptyBody.SHARED, c),
                ACCEPTING_DIALOG_TAG,
                R.string.accepting,
                ACCEPT_ERROR_DIALOG_TAG,
                R.string.could_not_accept_invite,
                (value) -> TransitionUtils.startActivitySliding(this, null,
                        RegistrationFormActivity.class));

    }
}
