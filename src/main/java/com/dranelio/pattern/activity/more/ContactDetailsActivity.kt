/*
 * Reads a Contact from the launching Intent, fills the header and an info list from it, and picks
 * the actions by the contact's subtype. An ExternalContact gets delete and the edit menu; an
 * InternalContact gets resend only when its status is invited or inviteBounced. Both network
 * actions run through ApiRequest.makeWithFeedback with the same progress and feedback dialog tags.
 * Delete first waits for a confirm dialog, whose result comes back by tag through onDialogClosed.
 * contact is set once in onCreate, and every later method reads it.
 */
package com.dranelio.pattern.activity.more

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityContactDetailsBinding
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.showAndListen
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.careteam.CareTeamMember
import com.dranelio.pattern.model.contacts.Contact
import com.dranelio.pattern.model.contacts.ExternalContact
import com.dranelio.pattern.model.contacts.InternalContact
import com.dranelio.pattern.network.ApiRequest
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.dto.CreateInternalContactRequest
import com.dranelio.pattern.view.debouncing
import javax.inject.Inject

/**
 * One contact of the care circle or of the contact list: picture, name, subtitle and the ways to
 * reach them. An external contact can be edited or deleted here, and an internal contact whose
 * invite is still pending can be sent it again.
 */
class ContactDetailsActivity : AppCompatActivity(), OnDialogClosedListener {

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    private lateinit var binding: ActivityContactDetailsBinding
    private lateinit var contact: Contact

    /**
     * The edit screen answers OK after a save or a delete, so this screen would show a stale
     * contact and closes.
     */
    private val editContact = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything reads patternService or analyticsLogger, because
        // those lateinit fields throw if read unset.
        Application.instance.coreComponent.inject(this)

        // The class-typed getParcelableExtra is used only above API 33, and older releases take
        // the deprecated untyped form. In both cases a missing extra throws at the !!. Only
        // newIntent can build the extra, since its key is private.
        contact = if (Build.VERSION.SDK_INT > 33) {
            intent.getParcelableExtra(EXTRA_CONTACT, Contact::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_CONTACT)!!
        }

        binding = ActivityContactDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsLogger.logOpenActivity(this)

        // A null picture leaves the image view as the layout set it; a present one is loaded
        // cropped to a circle.
        contact.userPicture?.let {
            binding.imageView.loadRemoteImageFromPath(it.href, true, RequestOptions().circleCrop())
        }
        binding.contactName.text = contact.name
        // A null subtitle passes null to the TextView, which shows empty text.
        binding.contactSubtitle.text = contact.subtitle?.resolve(this)

        binding.contactInfoList.layoutManager = LinearLayoutManager(this)
        binding.contactInfoList.adapter = SimpleListAdapter().apply { items = contactInfoItems() }

        binding.deleteBtn.isVisible = contact is ExternalContact
        binding.deleteBtn.setOnClickListener(debouncing(::onDeleteClick))
        // A failed cast and a null knownOrNull both make the comparison false, so the button stays
        // hidden; only the two listed statuses show it.
        binding.resendInviteBtn.isVisible = (contact as? InternalContact)?.status?.knownOrNull
            .let { it == InternalContact.Status.invited || it == InternalContact.Status.inviteBounced }
        binding.resendInviteBtn.setOnClickListener(debouncing(::onResendInviteClick))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Only external contacts are the user's own to edit.
        if (contact is ExternalContact) {
            menuInflater.inflate(R.menu.menu_edit, menu)
        }
        // Returning true shows the options menu even when nothing was inflated for a contact that
        // is not external.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            // The cast relies on the edit menu being inflated only for an ExternalContact in
            // onCreateOptionsMenu.
            editContact.launch(EditExternalContactActivity.newIntent(this, contact as ExternalContact))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // The tag check keeps closes from other dialogs from deleting anything, and any button
        // other than the positive one does nothing.
        if (tag == DELETE_CONFIRM_DIALOG_TAG && clickedButtonId == R.id.dialog_positive_button) {
            deleteContact()
        }
    }

    /**
     * Email first, then phone; a contact without either shows no row for it.
     */
    private fun contactInfoItems(): List<SimpleListAdapter.Item> {
        // Binding contact to a local val lets the when smart-cast it, which the mutable lateinit
        // property does not allow. ExternalContact has no email, so its email slot is null. An
        // unknown subtype yields two nulls and so no rows.
        val (email, phoneNumber) = when (val contact = contact) {
            is ExternalContact -> null to contact.phoneNumber
            is InternalContact -> contact.email to contact.mobileNumber
            is CareTeamMember -> contact.email to contact.mobileNumber
            else -> null to null
        }
        // Blank values are dropped as well as nulls. For example, an InternalContact with email ""
        // and a mobile number gives only the phone row.
        return listOfNotNull(
            email?.takeIf { it.isNotBlank() }
                ?.let { SimpleListAdapter.Item(R.drawable.ic_email_black_24dp, it, getString(R.string.email)) },
            phoneNumber?.takeIf { it.isNotBlank() }
                ?.let { SimpleListAdapter.Item(R.drawable.ic_smartphone_black_24dp, it, getString(R.string.mobile_phone)) }
        )
    }

    private fun onDeleteClick(view: View?) {
        analyticsLogger.logTap(this, view)
        val dialog = GenericDialogFragment.Builder()
            .setTitle(this, R.string.delete_user_contact_confirm_title)
            .setMessage(this, R.string.delete_user_contact_confirm_message)
            .addDeleteButton()
            .addCancelButton()
            .build()
        // The answer does not come back here; it arrives in onDialogClosed under this tag.
        dialog.showAndListen(this, DELETE_CONFIRM_DIALOG_TAG)
    }

    private fun deleteContact() {
        // Only reached from the confirm dialog, and its button is visible only for an
        // ExternalContact, so the cast holds.
        val externalContact = contact as ExternalContact
        ApiRequest.makeWithFeedback(this, { patternService.deleteExternalContact(externalContact.href) },
            PROGRESS_DIALOG_TAG, R.string.deleting_user_contact,
            FEEDBACK_DIALOG_TAG, R.string.could_not_delete_user_contact) {
            // This block runs only after the request succeeds. Closing the screen then stops it
            // from showing a contact that no longer exists.
            analyticsLogger.logEvent(AnalyticsLogger.EventKey.DeleteExternalContact)
            finish()
        }
    }

    private fun onResendInviteClick(view: View?) {
        analyticsLogger.logTap(this, view)
        val internalContact = contact as InternalContact
        // The invite is sent again as a new create request built from the stored email and
        // relationship.
        val request = CreateInternalContactRequest(internalContact.email, internalContact.relationship)
        ApiRequest.makeWithFeedback(this, { patternService.createInternalContact(request) },
            PROGRESS_DIALOG_TAG, R.string.sending,
            FEEDBACK_DIALOG_TAG, R.string.invite_send_error) {
            // Hiding the button after success blocks a second resend from this screen; on failure
            // it stays visible so the user can retry.
            binding.resendInviteBtn.isVisible = false
        }
    }

    companion object {
        private const val PROGRESS_DIALOG_TAG = "PROGRESS_DIALOG_TAG"
        private const val FEEDBACK_DIALOG_TAG = "FEEDBACK_DIALOG_TAG"
        private const val DELETE_CONFIRM_DIALOG_TAG = "DELETE_CONFIRM_DIALOG_TAG"

        /**
         * Prefixing the key with the class name keeps it apart from other extras in the same
         * Intent.
         */
        private val EXTRA_CONTACT = ContactDetailsActivity::class.qualifiedName!! + ".EXTRA_CONTACT"

        /**
         * The contact travels as a Parcelable extra and is read back in onCreate.
         */
        fun newIntent(context: Context, contact: Contact): Intent =
            Intent(context, ContactDetailsActivity::class.java).putExtra(EXTRA_CONTACT, contact)
    }
}
