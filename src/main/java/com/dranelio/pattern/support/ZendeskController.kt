/*
 * Opens Zendesk help-center and support-ticket screens and tags each ticket with the ids of the
 * user and, for new tickets, the task. Every screen first sets an anonymous Zendesk identity from
 * the user's name and email. Both ticket screens first pass through promptForEmailIfNeeded and
 * open only when its completion runs. The companion initialize must run before any screen is
 * shown, because it sets up the Zendesk and Support singletons these calls rely on. A guest's
 * email is kept in SecureStorage so the dialog is prefilled next time.
 */
package com.dranelio.pattern.support

import android.content.Context
import com.dranelio.pattern.R
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.TextInputDialog
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.security.SecureStorage
import com.dranelio.pattern.util.EmailValidator
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import javax.inject.Singleton
import zendesk.configurations.Configuration
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CustomField
import zendesk.support.Support
import zendesk.support.guide.ArticleConfiguration
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.request.RequestConfiguration
import zendesk.support.requestlist.RequestListActivity

@Singleton
class ZendeskController @Inject constructor(
    private val secureStorage: SecureStorage
) {

    private enum class CategoryId(val id: Long) {
        Pattern(360000077091)
    }

    private enum class CustomFieldId(val id: Long) {
        UserId(360030097391),
        TaskId(360030024772)
    }

    /**
     * Guests are never asked for an email here, so the identity carries only the user's own email,
     * if any.
     */
    fun showHelpCenter(context: Context, user: User?) {
        setIdentity(user)
        // This configuration also hides the contact-us button, and it is passed to the activity
        // alongside the builder's own settings.
        val supportArticleConfiguration = ArticleConfiguration
            .Builder()
            .withContactUsButtonVisible(false)
            .config()
        HelpCenterActivity.builder()
            .withArticlesForCategoryIds(CategoryId.Pattern.id)
            .withContactUsButtonVisible(false)
            .withShowConversationsMenuButton(false)
            .show(context, listOf(supportArticleConfiguration))
    }

    fun showTicketList(context: Context, user: User?) {
        promptForEmailIfNeeded(context, user) { email ->
            setIdentity(user, email)
            val customFields = mutableListOf<CustomField>()
            // The user-id field is added only when a user exists, so a null user gets a ticket
            // list with no custom fields.
            if (user != null) {
                customFields.add(CustomField(CustomFieldId.UserId.id, user.uuid))
            }
            val requestUiConfiguration = createRequestConfiguration(customFields = customFields)
            RequestListActivity.builder().show(
                context,
                listOf(requestUiConfiguration)
            )
        }
    }

    fun showNewTicket(context: Context, user: User?, task: Task) {
        promptForEmailIfNeeded(context, user) { email ->
            setIdentity(user, email)
            // The task-id field always comes first, and the user-id field is appended only when a
            // user is known.
            val customFields = mutableListOf(CustomField(CustomFieldId.TaskId.id, task.uuid))
            if (user != null) {
                customFields.add(CustomField(CustomFieldId.UserId.id, user.uuid))
            }
            val requestUiConfiguration =
                createRequestConfiguration("Task Issue - ${task.description}", customFields)
            RequestActivity.builder().show(context, listOf(requestUiConfiguration))
        }
    }

    /**
     * showTicketList relies on the default subject, while showNewTicket always passes its own.
     */
    private fun createRequestConfiguration(
        subject: String = "Ticket from Help Center",
        customFields: List<CustomField>
    ): Configuration {
        return RequestConfiguration.Builder()
            .withRequestSubject(subject)
            .withTags("android", "mobile")
            .withCustomFields(customFields)
            .config()
    }

    companion object {
        @JvmStatic
        fun initialize(context: Context) {
            val url = context.getString(R.string.zendesk_url)
            val appId = context.getString(R.string.zendesk_app_id)
            val clientId = context.getString(R.string.zendesk_client_id)

            // Support.init takes the Zendesk instance, so Zendesk must be initialized first.
            Zendesk.INSTANCE.init(context, url, appId, clientId)
            Support.INSTANCE.init(Zendesk.INSTANCE)
        }
    }

    // Guest users are asked for a support email address first; everyone else continues with no custom email.
    private inline fun promptForEmailIfNeeded(context: Context, user: User?, crossinline completion: (String?) -> Unit) {
        // A null user and a non-guest both fall through to the else branch and continue with a
        // null email.
        if (user?.guest == true) {
            var savedEmail: String? = null
            try {
                // If the read fails, the error is logged and the dialog opens with empty input
                // instead of aborting.
                savedEmail = secureStorage[SecureStorage.Key.SupportEmailAddress]
            } catch (t: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not retrieve support email address", t)
            }
            val dialog = TextInputDialog(
                context,
                title = context.getString(R.string.support_email_address_title),
                message = context.getString(R.string.support_email_address_message),
                inputHint = context.getString(R.string.support_email_address_hint),
                inputText = savedEmail,
                inputValidator = { input ->
                    if (!input.isNullOrBlank() && !EmailValidator.isEmailValid(input.toString())) {
                        // Blank input is accepted so a guest may continue without an email, and
                        // only non-blank text that fails the check gets this error.
                        context.getString(R.string.email_invalid)
                    } else {
                        null
                    }
                },
                positiveButtonTitle = context.getString(R.string.continue_text),
                negativeButtonTitle = context.getString(R.string.cancel)
            )
            // Only the positive button continues, so on cancel completion is never called and no
            // ticket screen opens.
            dialog.onClosed = { buttonId, enteredText ->
                if (buttonId == DialogButtonId.Positive) {
                    val trimmed = enteredText.trim().takeIf { it.isNotBlank() }
                    try {
                        secureStorage.putOrClear(SecureStorage.Key.SupportEmailAddress, trimmed)
                    } catch (t: Throwable) {
                        defaultLogger?.log(this, LogLevel.Error, "Could not save support email address", t)
                    }
                    // Completion still runs if saving failed, because the failure is only logged.
                    completion(trimmed)
                }
            }
            dialog.show()
        } else {
            completion(null)
        }
    }

    /**
     * A non-null customEmail overrides the user's email, and a null user yields an identity with
     * null email and name.
     */
    private fun setIdentity(user: User?, customEmail: String? = null) {
        val identity = AnonymousIdentity.Builder()
            .withEmailIdentifier(customEmail ?: user?.email)
            .withNameIdentifier(user?.fullName)
            .build()
        Zendesk.INSTANCE.setIdentity(identity)
    }
}
