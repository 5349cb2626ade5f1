/*
 * Lets the user invite an internal contact by email with a chosen relationship, after ticking an
 * agree box. The send button's enabled state is worked out again on resume, on every email change
 * and on every checkbox tap. Editing the email or picking a relationship clears that field's
 * error. On send, the email and relationship are both checked, and a CreateInternalContactRequest
 * goes out through ApiRequest.makeWithFeedback; the screen finishes on success or on cancel.
 */
package com.dranelio.pattern.activity.more;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewKt;

import com.dranelio.pattern.Application;
import com.dranelio.pattern.R;
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.databinding.ActivityInviteInternalContactBinding;
import com.dranelio.pattern.model.contacts.InternalContact;
import com.dranelio.pattern.network.ApiRequest;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.network.dto.CreateInternalContactRequest;
import com.dranelio.pattern.util.EmailValidator;
import com.dranelio.pattern.util.StringUtils;
import com.dranelio.pattern.view.DebouncingOnClickListener;

import health.pattern.mobile.core.model.ServerEnum;

import javax.inject.Inject;

import kotlin.Unit;

public class InviteInternalContactActivity extends AppCompatActivity {
    private static final String SEND_ERROR_DIALOG_TAG = "SEND_ERROR_DIALOG_TAG";
    private static final String SENDING_INVITE_DIALOG_TAG = "SENDING_INVITE_DIALOG_TAG";

    @Inject
    PatternService patternService;
    @Inject
    AnalyticsLogger analyticsLogger;

    private ActivityInviteInternalContactBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.get().getCoreComponent().inject(this);

        binding = ActivityInviteInternalContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analyticsLogger.logOpenActivity(this);
        // A null selection, or a selection whose wrapped value is null, is treated as no
        // relationship chosen when sending.
        final ObjectListSpinnerAdapter relationshipSpinnerAdapter =
                ObjectListSpinnerAdapter.fromDisplayableValues(
                        this, InternalContact.Relationship.values(), true);
        binding.relationshipSpinner.setAdapter(relationshipSpinnerAdapter);
        // Clears the relationship error as soon as the user picks an item.
        binding.relationshipSpinner.setOnItemClickListener((parent, view, position, id) -> {
            setRelationshipError(null);
        });
        // doAfterTextChanged takes a Kotlin function, which is why onEmailChanged returns
        // Unit.INSTANCE.
        TextViewKt.doAfterTextChanged(binding.emailField, this::onEmailChanged);
        binding.agreeCheckBox.setOnClickListener(DebouncingOnClickListener.with(this::onAgreeCheckBoxClick));
        binding.sendInviteBtn.setOnClickListener(DebouncingOnClickListener.with(this::onSendInviteClick));
        binding.cancelBtn.setOnClickListener(DebouncingOnClickListener.with(this::onCancelClick));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A checkbox state restored after recreation does not go through the click listener, so
        // the button state is recomputed here.
        updateSendInviteState();
    }

    private void updateSendInviteState() {
        // Send is enabled only when the email is not empty and the box is checked; whether the
        // email is well formed is checked only on send.
        final boolean isEnabled = StringUtils.isNotEmpty(binding.emailField.getText()) && binding.agreeCheckBox.isChecked();

        binding.sendInviteBtn.setEnabled(isEnabled);
    }

    private void setRelationshipError(String error) {
        binding.relationshipContainer.setErrorText(error);
    }

    /**
     * Clears a stale email error as soon as the text changes, then works out the button state
     * again.
     */
    private Unit onEmailChanged(Editable editable) {
        binding.emailFieldContainer.setErrorText(null);
        updateSendInviteState();
        return Unit.INSTANCE;
    }

    private void onAgreeCheckBoxClick(View v) {
        analyticsLogger.logTap(this, v);
        updateSendInviteState();
    }

    private void onSendInviteClick(View v) {
        analyticsLogger.logTap(this, v);
        boolean hasError = false;
        InternalContact.Relationship relationship = null;
        // Both checks run before the early return, so email and relationship errors can show
        // together.
        final String email = binding.emailField.getText().toString();

        if (!EmailValidator.isEmailValid(email)) {
            binding.emailFieldContainer.setErrorText(getString(R.string.invalid_email));
            hasError = true;
        }

        final ObjectListSpinnerAdapter.Value<InternalContact.Relationship> selectedRelationship =
                (ObjectListSpinnerAdapter.Value<InternalContact.Relationship>)
                        binding.relationshipSpinner.getSelectedItem();

        if (selectedRelationship != null && selectedRelationship.getValue() != null) {
            relationship = selectedRelationship.getValue();
        } else {
            setRelationshipError(getString(R.string.relationship_required));
            hasError = true;
        }

        if (hasError) {
            return;
        }

        // The relationship is wrapped in ServerEnum for the request body.
        final CreateInternalContactRequest inviteRequest =
                new CreateInternalContactRequest(email, ServerEnum.wrap(relationship));

        // On success the screen simply finishes without setting a result; on failure the error
        // dialog shows and the form stays open for another try.
        ApiRequest.makeWithFeedback(this,
                requestCall -> patternService.createInternalContact(inviteRequest, requestCall),
                SENDING_INVITE_DIALOG_TAG, R.string.sending,
                SEND_ERROR_DIALOG_TAG, R.string.invite_send_error, (ignored) -> {
                    finish();
                });
    }

    /**
     * Closes the form without sending anything.
     */
    private void onCancelClick(View v) {
        analyticsLogger.logTap(this, v);
        finish();
    }

}
