/*
 * Receives media that other apps share or open with this app, and forwards it to the screen that
 * can handle it. onCreate injects dependencies, requires a session token, then turns the incoming
 * intent into a SharedMedia value. Images go to the chat list when a chat exists, and PDFs go to
 * the ECG upload screen when the active plan includes an ECG activity. Each forward builds a fresh
 * ACTION_SEND intent carrying the type and URI, then closes this screen without a transition.
 * Every failure path shows an alert, and closing that alert finishes the activity through
 * onDialogClosed.
 */
package com.dranelio.pattern.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.ecg.EcgUploadActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.security.PinCodeSkippable
import com.dranelio.pattern.util.EnumUtils
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.plan.ActivityType
import javax.inject.Inject

class ShareReceiverActivity : AppCompatActivity(),
    OnDialogClosedListener, PinCodeSkippable {

    @Inject internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject internal lateinit var sessionHolder: SessionHolder
    @Inject internal lateinit var groupMemberSync: GroupMemberSync
    @Inject internal lateinit var planSync: PlanSync

    private sealed class SharedMedia(open val type: String, open val uri: Uri) {
        data class Image(override val type: String, override val uri: Uri) : SharedMedia(type, uri)
        data class PDF(override val uri: Uri) : SharedMedia(MimeType.Pdf.rawValue, uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before any field above is read, since they are lateinit and would
        // throw if accessed first.
        Application.instance.coreComponent.inject(this)
        analyticsLogger.logOpenActivity(this)

        // Without a session the intent is never parsed; the user only sees the sign-in alert.
        if (sessionHolder.sessionToken == null) {
            showShareErrorDialog(R.string.sign_in_to_share)
            return
        }

        val sharedMedia = extractSharedMediaFromIntent(intent)

        if (sharedMedia != null) {
            handleSharedMedia(sharedMedia)
        } else {
            showShareErrorDialog(R.string.share_error_media_loading)
        }
    }

    /**
     * Returns null when the intent, its MIME type, its action or its URI is missing, or when the
     * type is neither an image type nor PDF. onCreate treats null as a loading error.
     */
    private fun extractSharedMediaFromIntent(intent: Intent?): SharedMedia? {
        intent ?: return null
        val type = intent.type ?: return null
        // ACTION_VIEW carries the URI in data and ACTION_SEND carries it in the EXTRA_STREAM
        // extra; any other action yields null.
        val uri = when (intent.action ?: return null) {
            Intent.ACTION_VIEW -> intent.data
            Intent.ACTION_SEND -> if (Build.VERSION.SDK_INT > 33) {
                intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            }
            else -> null
        } ?: return null

        // The Image case stores the parsed enum's raw value rather than the intent's own string,
        // so the forwarded type is one that MimeType recognises.
        val mimeType = EnumUtils.fromRawValue(type, MimeType::class.java)
        return when {
            mimeType?.isImage == true -> SharedMedia.Image(mimeType.rawValue, uri)
            mimeType == MimeType.Pdf -> SharedMedia.PDF(uri)
            else -> null.also { defaultLogger?.log(this, LogLevel.Warn, "Unable to handle media type $type", null) }
        }
    }

    private fun handleSharedMedia(sharedMedia: SharedMedia) {
        when (sharedMedia) {
            is SharedMedia.Image -> {
                if (groupMemberSync.hasChat()) {
                    startActivity(newSendIntent(ChatListActivity::class.java, sharedMedia.type, sharedMedia.uri))
                    finishWithoutAnimation()
                } else {
                    showShareErrorDialog(R.string.share_error_image_upload_not_supported)
                }
            }
            is SharedMedia.PDF -> {
                val plan = planSync.activePlan
                // With no active plan or no activities the safe-call chain gives null, which fails
                // the == true check and leads to the error alert.
                if (plan?.activities?.any { it.type.matches(ActivityType.takeECG) } == true) {
                    startActivity(newSendIntent(EcgUploadActivity::class.java, sharedMedia.type, sharedMedia.uri))
                    finishWithoutAnimation()
                } else {
                    showShareErrorDialog(R.string.share_error_pdf_upload_not_supported)
                }
            }
        }
    }

    /**
     * Only one stream URI is forwarded, matching the single-item intents that
     * extractSharedMediaFromIntent parses.
     */
    private fun newSendIntent(activityClass: Class<*>, type: String, uri: Uri): Intent =
        Intent(this, activityClass).apply {
            action = Intent.ACTION_SEND
            this.type = type
            putExtra(Intent.EXTRA_STREAM, uri)
        }

    private fun showShareErrorDialog(@StringRes messageRes: Int) {
        // No dialog fragment is shown once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            val dialog = GenericDialogFragment.Builder()
                .buildAlert(this, messageRes)
            DialogFragmentUtils.showAndListen(dialog, this, SHARE_ERROR_DIALOG_TAG)
        }
    }

    private fun finishWithoutAnimation() {
        finish()
        // Zero resource IDs mean no exit animation, so the hand-off to the next screen appears
        // direct.
        overridePendingTransition(0, 0)
    }

    /**
     * The tag and button are ignored, so closing any dialog ends the share flow.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        finishWithoutAnimation()
    }

    /**
     * Returning true lets this screen open without the PIN prompt.
     */
    override fun shouldSkipPinCodeEntry(): Boolean = true

    companion object {
        private const val SHARE_ERROR_DIALOG_TAG = "SHARE_ERROR_DIALOG_TAG"
    }
}
