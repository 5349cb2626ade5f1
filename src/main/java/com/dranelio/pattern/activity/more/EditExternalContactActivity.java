/*
 * Lets the user create or edit one external contact (name, US phone number, relationship) and save
 * or delete it on the server. The contact passed in the launch intent, or restored after
 * recreation, sits in instanceStateHolder and decides the mode: the title, whether the delete
 * button shows, and whether saving sends a create or an update. Saving checks every field, builds
 * a new ExternalContact that keeps the held uuid and href, and sends it through
 * ApiRequest.makeWithFeedback, which shows progress and failure dialogs under fixed tags. Delete
 * first opens a confirmation dialog, and onDialogClosed sends the delete request only when that
 * dialog's positive button is pressed. On any success the activity sets RESULT_OK and finishes.
 */
package com.dranelio.pattern.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dranelio.pattern.Application;
import com.dranelio.pattern.R;
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.databinding.ActivityEditExternalContactBinding;
import com.dranelio.pattern.extension.DialogFragmentUtils;
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment;
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener;
import com.dranelio.pattern.model.contacts.ExternalContact;
import com.dranelio.pattern.network.ApiRequest;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.util.PhoneNumberTextWatcher;
import com.dranelio.pattern.util.StringUtils;
import com.dranelio.pattern.util.instancestate.NullableInstanceStateHolder;
import com.dranelio.pattern.view.DebouncingOnClickListener;

import health.pattern.mobile.core.model.ServerEnum;

import javax.inject.Inject;

public class EditExternalContactActivity extends AppCompatActivity
        implements OnDialogClosedListener {
    /**
     * Tags that name the dialogs shown by this screen; the feedback tag is shared by save and
     * delete failures, and the confirm tag is what onDialogClosed matches to know which dialog
     * closed.
     */
    private static final String FEEDBACK_DIALOG_TAG = "FEEDBACK_DIALOG_TAG";
    private static final String SAVING_PROGRESS_DIALOG_TAG = "SAVING_PROGRESS_DIALOG_TAG";
    private static final String DELETING_PROGRESS_DIALOG_TAG = "DELETING_PROGRESS_DIALOG_TAG";
    private static final String DELETE_CONFIRM_DIALOG_TAG = "DELETE_CONFIRM_DIALOG_TAG";
    /**
     * Intent extra key for the contact to edit, prefixed with this class's name; when the extra is
     * absent the screen opens in create mode.
     */
    public static final String EXTRA_USER_CONTACT =
            EditExternalContactActivity.class.getName() + ".EXTRA_USER_CONTACT";

    /**
     * Set by the core component's inject call in onCreate, before the first use of either field.
     */
    @Inject
    PatternService patternService;
    @Inject
    AnalyticsLogger analyticsLogger;

    private ActivityEditExternalContactBinding binding;
    /**
     * The contact being edited, or null in create mode; it is written to and read back from the
     * instance Bundle under the class-name key, so the mode survives recreation.
     */
    private final NullableInstanceStateHolder<ExternalContact> instanceStateHolder =
            new NullableInstanceStateHolder<>(null, EditExternalContactActivity.class.getName());
    private ObjectListSpinnerAdapter<ExternalContact.Relationship> relationshipSpinnerAdapter;
    /**
     * Shared parser and formatter; every parse here uses "US" as the default region.
     */
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    /**
     * No extra is added, so onCreate reads a null contact and the screen opens in create mode.
     */
    public static Intent newIntent(final Context context) {
        return new Intent(context, EditExternalContactActivity.class);
    }

    /**
     * Carries an existing contact, which puts the screen in edit mode with the delete button
     * shown.
     */
    public static Intent newIntent(final Context context, final ExternalContact userContact) {
        Intent intent = new Intent(context, EditExternalContactActivity.class);
        intent.putExtra(EXTRA_USER_CONTACT, userContact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before logOpenActivity, which uses analyticsLogger.
        Application.get().getCoreComponent().inject(this);
        binding = ActivityEditExternalContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analyticsLogger.logOpenActivity(this);

        final Intent intent = getIntent();
        // The intent extra is read only on first creation; after recreation the saved Bundle takes
        // over. If both are null, the holder keeps its null default and the screen is in create
        // mode.
        if (savedInstanceState == null && intent != null) {
            instanceStateHolder.setState((ExternalContact) intent.getParcelableExtra(EXTRA_USER_CONTACT));
        } else if (savedInstanceState != null) {
            instanceStateHolder.restoreInstanceState(savedInstanceState);
        }
        // The spinner adapter must exist before configureContact runs, which looks up positions
        // in it.
        setUpSpinner();
        setUpPhoneFormatter();
        binding.saveBtn.setOnClickListener(DebouncingOnClickListener.with(this::onSaveClick));
        binding.deleteBtn.setOnClickListener(DebouncingOnClickListener.with(this::onDeleteClick));
        // The fields are filled from the held contact once here, so edits not yet saved outlive a
        // pause, and after recreation the views' restored state writes over this fill.
        configureContact();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateHolder.saveInstanceState(outState);
    }

    private void setUpSpinner() {
        // Lists every Relationship value in enum order, so position 0 is the first value;
        // configureContact falls back to that position.
        relationshipSpinnerAdapter = ObjectListSpinnerAdapter.fromDisplayableValues(this, ExternalContact.Relationship.values(), false);
        binding.relationshipSpinner.setAdapter(relationshipSpinnerAdapter);
    }

    private void setUpPhoneFormatter() {
        // Uses region "US", matching the default region that configureContact and saveUserContact
        // pass to parse.
        binding.phoneNumberField.addTextChangedListener(new PhoneNumberTextWatcher("US"));
    }

    private void configureContact() {
        final ExternalContact externalContact = instanceStateHolder.getState();
        final ActionBar actionBar = getSupportActionBar();

        if (externalContact != null) {
            if (actionBar != null) {
                actionBar.setTitle(R.string.edit_contact);
            }

            binding.nameField.setText(externalContact.getName());

            //Format the phone number to the view
            try {
                // A stored E.164 value is shown in national form, e.g. "+12025550123" becomes
                // "(202) 555-0123". If the stored value cannot be parsed, the field is left empty,
                // and saving then reports the phone number as required.
                final  Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(externalContact.getPhoneNumber(), "US");
                final String phoneNumberStr = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                binding.phoneNumberField.setText(phoneNumberStr);
            } catch (NumberParseException e) {
                binding.phoneNumberField.setText(null);
            }

            // Finds the position of the first spinner item that matches the held relationship.
            // When nothing matches it returns null, and the spinner falls back to position 0.
            final Integer relationshipItem = relationshipSpinnerAdapter.getItemPositionWhere(
                    externalContact.getRelationship()::matches);
            binding.relationshipSpinner.setSelection(relationshipItem != null
                            ? relationshipItem : 0);
            // Delete is offered only in edit mode, because deleting needs the held contact's href.
            binding.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            if (actionBar != null) {
                actionBar.setTitle(R.string.create_contact);
            }
            binding.deleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Every field is checked before the early return, so all errors show at once. Errors from an
     * earlier attempt are not cleared here.
     */
    private void saveUserContact() {
        String name = "";
        ExternalContact.Relationship relationship;
        String phoneNumber = "";
        boolean hasError = false;

        if (StringUtils.isNotEmpty(binding.nameField.getText())) {
            name = binding.nameField.getText().toString();
        } else {
            binding.nameFieldContainer.setErrorText(getString(R.string.name_required));
            hasError = true;
        }

        // Spinner items are ObjectListSpinnerAdapter.Value wrappers; the selected one is unwrapped
        // to get the enum.
        final ObjectListSpinnerAdapter.Value<ExternalContact.Relationship> selectedRelationship =
                (ObjectListSpinnerAdapter.Value<ExternalContact.Relationship>)
                binding.relationshipSpinner.getSelectedItem();
        relationship = selectedRelationship.getValue();

        // The typed text is parsed with the US default region and stored as E.164, e.g. "(202)
        // 555-0123" becomes "+12025550123". Empty text and a parse failure both report the number
        // as required; a number that parses but is not valid reports it as invalid.
        if (StringUtils.isNotEmpty(binding.phoneNumberField.getText())) {
            try {
                final Phonenumber.PhoneNumber phone = phoneUtil.parse(binding.phoneNumberField.getText().toString(), "US");
                phoneNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);

                if (!phoneUtil.isValidNumber(phone)) {
                    binding.phoneNumberFieldContainer.setErrorText(getString(R.string.phone_number_invalid));
                    hasError = true;
                }
            } catch (NumberParseException e) {
                binding.phoneNumberFieldContainer.setErrorText(getString(R.string.phone_number_required));
                hasError = true;
            }
        } else {
            binding.phoneNumberFieldContainer.setErrorText(getString(R.string.phone_number_required));
            hasError = true;
        }

        // Nothing is sent to the server while any field has failed.
        if (hasError) {
            return;
        }

        // Empty uuid and href stand for a new contact; an existing contact keeps its ids, so the
        // server updates the same record.
        String uuid = "";
        String href = "";
        final ExternalContact existingUserContact = instanceStateHolder.getState();
        if (existingUserContact != null) {
            uuid = existingUserContact.getUuid();
            href = existingUserContact.getHref();
        }
        final ExternalContact userContact = new ExternalContact(
                uuid, href, name, phoneNumber,
                ServerEnum.wrap(relationship));

        // Create or update is chosen by whether href is empty, not by whether a contact is held,
        // so a held contact with an empty href is sent as a create.
        final boolean isCreate = StringUtils.isEmpty(href);
        // The lambda receives the request callback and picks create or update. The progress and
        // failure dialogs use the tags and messages that follow. On success the matching analytics
        // event is logged and RESULT_OK tells the caller the list changed.
        ApiRequest.makeWithFeedback(this,
                requestCall -> isCreate ? patternService.createExternalContact(userContact, requestCall)
                        : patternService.updateExternalContact(userContact.getHref(), userContact, requestCall),
                SAVING_PROGRESS_DIALOG_TAG, R.string.saving_user_contact,
                FEEDBACK_DIALOG_TAG, R.string.could_not_save_user_contact, savedContact -> {
                    if (isCreate) {
                        analyticsLogger.logEvent(AnalyticsLogger.EventKey.AddExternalContact);
                    } else {
                        analyticsLogger.logEvent(AnalyticsLogger.EventKey.UpdateExternalContact);
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                });
    }

    /**
     * In create mode there is nothing to delete, so the method returns without sending a request;
     * otherwise the contact is deleted by its href.
     */
    private void deleteUserContact() {
        final ExternalContact userContact = instanceStateHolder.getState();

        if (userContact == null) {
            return;
        }

        ApiRequest.makeWithFeedback(this,
                requestCall -> patternService.deleteExternalContact(userContact.getHref(), requestCall),
                DELETING_PROGRESS_DIALOG_TAG, R.string.deleting_user_contact,
                FEEDBACK_DIALOG_TAG, R.string.could_not_delete_user_contact, (ignored) -> {
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.DeleteExternalContact);
                    setResult(Activity.RESULT_OK);
                    finish();
                });
    }

    /**
     * Builds a dialog with Delete and Cancel buttons. showAndListen registers this activity under
     * DELETE_CONFIRM_DIALOG_TAG, so onDialogClosed receives the tag and the button that was
     * pressed.
     */
    private void showDeleteConfirmDialog() {
        final GenericDialogFragment dialog = new GenericDialogFragment.Builder()
                .setTitle(this, R.string.delete_user_contact_confirm_title)
                .setMessage(this, R.string.delete_user_contact_confirm_message)
                .addDeleteButton()
                .addCancelButton()
                .build();

        DialogFragmentUtils.showAndListen(dialog, this, DELETE_CONFIRM_DIALOG_TAG);
    }

    /**
     * Reached through the debouncing listener set in onCreate, then logs the tap before validating
     * and saving.
     */
    private void onSaveClick(View v) {
        analyticsLogger.logTap(this, v);
        saveUserContact();
    }

    private void onDeleteClick(View v) {
        analyticsLogger.logTap(this, v);
        showDeleteConfirmDialog();
    }

    @Override
    public void onDialogClosed(String tag, int buttonId) {
        // Only the positive button of the delete confirmation starts a delete; Cancel and any
        // other dialog closing under another tag do nothing here.
        if (DELETE_CONFIRM_DIALOG_TAG.equals(tag) && buttonId == R.id.dialog_positive_button) {
            deleteUserContact();
        }
    }

}
