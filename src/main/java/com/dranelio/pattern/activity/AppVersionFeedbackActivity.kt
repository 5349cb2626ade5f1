/*
 * Shows an update prompt based on an app-version status passed in through an intent extra, then
 * either opens the update link or just closes. newIntent stores an AppVersionInfo in the extra,
 * and onCreate reads it back, keeps it and builds the dialog, or logs an error and finishes.
 * showDialog picks the texts and an optional second button from the status. The activity registers
 * itself as the dialog's listener, so the click comes back to onDialogClosed, which reads the
 * stored info.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.AppVersionInfo
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class AppVersionFeedbackActivity : AppCompatActivity(), OnDialogClosedListener {

    /**
     * Set by the inject call in onCreate, so it can only be used after that call.
     */
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Assigned only when the extra is present; otherwise the activity finishes before showDialog
     * or onDialogClosed can read it.
     */
    private lateinit var info: AppVersionInfo

    companion object {
        /**
         * The key is prefixed with this class's qualified name so it cannot collide with extras
         * from other components.
         */
        private val EXTRA_APP_VERSION_INFO = AppVersionFeedbackActivity::class.qualifiedName!! + ".EXTRA_APP_VERSION_INFO"
        private const val UPGRADE_DIALOG_TAG = "UPGRADE_DIALOG_TAG"

        @JvmStatic
        fun newIntent(context: Context, appVersionInfo: AppVersionInfo): Intent {
            val intent = Intent(context, AppVersionFeedbackActivity::class.java)
            intent.putExtra(EXTRA_APP_VERSION_INFO, appVersionInfo)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first, because the next line reads the lateinit analyticsLogger.
        Application.instance.coreComponent.inject(this)
        analyticsLogger.logOpenActivity(this)

        // The typed lookup is only used above API 33
        val info = intent?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getParcelableExtra(EXTRA_APP_VERSION_INFO, AppVersionInfo::class.java)
            } else {
                it.getParcelableExtra<AppVersionInfo>(EXTRA_APP_VERSION_INFO)
            }
        }
        // A null intent or a missing extra both end up here as null, so no dialog is shown.
        if (info != null) {
            this.info = info
            showDialog()
        } else {
            defaultLogger?.log(this, LogLevel.Error, "AppVersionFeedbackActivity started without a AppVersionInfo object", null)
            finish()
        }
    }

    private fun showDialog() {
        val messageTitle: CharSequence?
        val messageBody: CharSequence?
        val negativeButtonText: CharSequence?

        val status = info.status.knownOrNull
        // When the status yields null, the activity closes without showing any prompt.
        if (status == null) {
            finish()
            return
        }

        when (status) {
            // No negative button is set here, so together with the non-cancelable dialog the
            // update button is the only way out.
            AppVersionInfo.Status.defunct -> {
                messageTitle = getString(R.string.using_unsupported_version)
                messageBody = getString(R.string.must_update_now)
                negativeButtonText = null
            }
            AppVersionInfo.Status.unsupported -> {
                messageTitle = getString(R.string.using_unsupported_version)
                messageBody = getString(R.string.should_update_now)
                negativeButtonText = getString(R.string.update_later)
            }
            AppVersionInfo.Status.supported -> {
                messageTitle = getString(R.string.new_version_available)
                messageBody = getString(R.string.can_update_now)
                negativeButtonText = getString(R.string.update_later)
            }
        }

        // The non-null assertions hold because every branch of the when assigns both texts.
        val dialogBuilder = GenericDialogFragment.Builder()
            .setTitle(messageTitle!!)
            .setMessage(messageBody!!)
            .addPositiveButton(this, R.string.update_now)

        if (negativeButtonText != null) {
            dialogBuilder.addNegativeButton(negativeButtonText)
        }
        val dialogFragment = dialogBuilder.build()
        // Turning off cancel keeps the dialog from closing without a button press, so
        // onDialogClosed always gets a button result.
        dialogFragment.isCancelable = false
        DialogFragmentUtils.showAndListen(dialogFragment, this, UPGRADE_DIALOG_TAG)
    }

    /**
     * Every button closes the activity, but only the positive one also opens updateUrl in a
     * viewer.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (clickedButtonId == DialogButtonId.Positive) {
            val updateUrl = info.updateUrl
            val uri = Uri.parse(updateUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        finish()
    }
}
