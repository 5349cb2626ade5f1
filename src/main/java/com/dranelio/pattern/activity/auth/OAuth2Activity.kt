/*
 * Runs an OAuth 2.0 sign-in for an invite code inside a WebView and turns the resulting session
 * cookie into a stored session token. onCreate takes the invite code from the launch intent or
 * from saved state, clears cookies, builds the initiate and callback URLs, and then loads the
 * initiate URL through a custom WebViewClient. When a page under the callback URL finishes
 * loading, completeAuth hides the WebView and reads the cookie store, retrying at one-second
 * intervals up to a fixed count. On success the token goes into SessionHolder, StartActivity is
 * launched and this screen finishes. A failed load of the tracked page, or running out of retries,
 * shows an error dialog, and closing that dialog finishes the activity.
 */
package com.dranelio.pattern.activity.auth

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.databinding.ActivityOauth2Binding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.createApiRelativeUri
import com.dranelio.pattern.extension.createApiRelativeUriBuilder
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.auth.InviteCode

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

import java.lang.ref.WeakReference
import java.util.Locale

import javax.inject.Inject

/**
 * Activity that handles OAuth 2.0 authorization flow with the given [InviteCode].
 */
class OAuth2Activity : AppCompatActivity(), OnDialogClosedListener, StatefulInstance by statefulInstance() {

    /**
     * Backed by the nullableState delegate with a ParcelableBundler, so saveInstanceState and
     * restoreInstanceState carry the invite code across activity recreation.
     */
    private var inviteCode: InviteCode? by nullableState(ParcelableBundler(InviteCode::class.java))

    @Inject
    internal lateinit var sessionHolder: SessionHolder

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    private lateinit var binding: ActivityOauth2Binding
    private lateinit var initiateUrl: String
    private lateinit var callbackUrl: String
    /**
     * A plain field rather than a state delegate, so the retry count starts again at zero after
     * recreation.
     */
    private var cookieLookupTries = 0
    /**
     * Lets only the first callback page load start a cookie lookup chain, even if onPageFinished
     * fires more than once for the callback URL.
     */
    private var authCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before analyticsLogger is used a few lines below, or the lateinit
        // access would throw.
        Application.instance.coreComponent.inject(this)

        binding = ActivityOauth2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsLogger.logOpenActivity(this)

        val intent = intent
        // The intent is read only on a fresh launch. On recreation the delegated state from the
        // bundle is used instead.
        if (savedInstanceState == null && intent != null) {
            // The typed overload is used only above API level 33. At level 33 and below, the
            // untyped call is used.
            inviteCode = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_INVITE_CODE, InviteCode::class.java)
            } else {
                intent.getParcelableExtra(EXTRA_INVITE_CODE)
            }
        } else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        // Without an invite code the launch fails with IllegalArgumentException, which also covers
        // a bundle that held no code.
        if (inviteCode == null) {
            throw IllegalArgumentException("OAuth2Activity created without an invite code")
        }

        // Starting with an empty cookie store means the lookup after the callback can only find a
        // cookie set during this flow, not one left over from an earlier sign-in.
        clearCookies()

        // Appends the invite's domain and returnSession=true as query parameters to the
        // API-relative initiate path.
        initiateUrl = createApiRelativeUriBuilder(this, INITIATE_AUTH_PATH)
            .appendQueryParameter("domain", inviteCode?.domainName)
            .appendQueryParameter("returnSession", "true")
            .build().toString()

        // Used both as the prefix that detects the end of the flow and as the URL whose cookies
        // are read for the session.
        callbackUrl = createApiRelativeUri(this, CALLBACK_PATH).toString()

        setUpToolbar()
        setUpWebView()
    }

    override fun onStop() {
        super.onStop()
        // Cookies are cleared again when the screen finishes, so the session cookie is not left in
        // the WebView store.
        if (isFinishing) {
            clearCookies()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    override val listenerIdentifier: String
        get() = super<OnDialogClosedListener>.listenerIdentifier

    /**
     * The toolbar's Up arrow is handled the same way as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.authentication))
        }
    }

    private fun setUpWebView() {
        binding.webview.webViewClient = object : WebViewClient() {

            // Tracks the last URL this client itself loaded, so onReceivedError can tell a
            // main-page failure from a failed sub-resource such as an image or script.
            var currentlyLoading = initiateUrl

            // Every navigation is reloaded in this same WebView and reported as handled, so links
            // never open outside the app. Because plain let follows the safe call, the load runs
            // even when no logger is set.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
                defaultLogger?.log(
                    this@OAuth2Activity,
                    LogLevel.Debug,
                    "Loading: $url",
                    null
                ).let {
                    if (url != null) {
                        currentlyLoading = url
                        view?.loadUrl(url)
                    }
                    true
                }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // The request-based overload forwards the request's URL as a string to the older
                // overload.
                return shouldOverrideUrlLoading(view, request?.url.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.toolbarProgressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.toolbarProgressBar.visibility = View.GONE
                // A prefix match, so callback URLs that carry a query string still complete the
                // flow.
                if (url?.startsWith(callbackUrl) == true) {
                    defaultLogger?.log(
                        this@OAuth2Activity,
                        LogLevel.Debug,
                        "Navigated to the OAuth callback URL, completing auth flow",
                        null
                    ).let { completeAuth() }
                }
            }

            // For example, if a stylesheet fails while currentlyLoading holds the login page URL,
            // the error is only logged. Only a failure of currentlyLoading itself shows the error
            // dialog.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                defaultLogger?.log(
                    this@OAuth2Activity,
                    LogLevel.Error,
                    String.format(
                        Locale.getDefault(),
                        "Failed to load %s. Received error code: %d, description: '%s'",
                        failingUrl,
                        errorCode,
                        description
                    ),
                    null
                ).let { if (failingUrl == currentlyLoading) displayAuthError() }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Routes newer-API errors through the legacy handler, and a missing error object
                // becomes code 0.
                onReceivedError(view, error?.errorCode ?: 0, error?.description.toString(), request?.url.toString())
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                // HTTP errors take the same path with the status as the code, so a 404 or 500 on
                // the tracked page also ends in the error dialog.
                onReceivedError(view, errorResponse?.statusCode ?: 0, errorResponse?.reasonPhrase, request?.url.toString())
            }
        }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.loadUrl(initiateUrl)
    }

    private fun completeAuth() {
        if (authCompleted) {
            return
        }
        authCompleted = true
        // Hiding the WebView stops further navigation while the cookie lookup runs.
        binding.webview.visibility = View.GONE
        lookForSessionCookie()
    }

    private fun lookForSessionCookie() {
        defaultLogger?.log(this, LogLevel.Debug, "Looking for session cookie", null)
        // Example: a header of "a=1; HsSession=xyz" yields "xyz". All text after the first "=" is
        // taken, and an entry with no "=" counts as not found.
        val sessionCookieHeader = CookieManager.getInstance().getCookie(callbackUrl) ?: ""
        val sessionToken = sessionCookieHeader
            .split(";")
            .firstOrNull { it.trim().startsWith(AUTH_TOKEN_COOKIE_NAME) }
            ?.split("=", limit = 2)
            ?.getOrNull(1)

        if (sessionToken != null) {
            defaultLogger?.log(this, LogLevel.Debug, "Found session cookie, completing auth", null)
            authSucceeded(sessionToken)
        } else {
            // Each call below the limit schedules one more lookup. With a limit of 3, calls with
            // counts 0, 1 and 2 reschedule and the call with count 3 gives up, making four lookups
            // over about three seconds.
            if (cookieLookupTries < MAX_COOKIE_LOOKUP_TRIES) {
                defaultLogger?.log(this, LogLevel.Debug, "Did not find session cookie, trying again in 1000 ms", null)
                cookieLookupTries++
                // Retry later without keeping the activity alive
                val weakRef = WeakReference(this)
                // Posting through the WebView runs the retry on the main thread after 1000 ms.
                binding.webview.postDelayed({
                    weakRef.get()?.lookForSessionCookie()
                }, 1000)
            } else {
                defaultLogger?.log(this, LogLevel.Debug, "Did not find session cookie after ${MAX_COOKIE_LOOKUP_TRIES}, giving up", null)
                displayAuthError()
            }
        }
    }

    private fun authSucceeded(sessionToken: String) {
        // The token is stored before StartActivity launches, so that screen already sees the
        // session, and finish keeps Back from returning to sign-in.
        sessionHolder.sessionToken = sessionToken
        startActivity(StartActivity.newIntent(this))
        analyticsLogger.logEvent(AnalyticsLogger.EventKey.Authenticate)
        finish()
    }

    private fun displayAuthError() {
        binding.webview.visibility = View.GONE
        // The tag is what lets onDialogClosed recognise this dialog and close the screen.
        DialogFragmentUtils.showIfActiveAndListen(
            GenericDialogFragment.Builder().buildAlert(this, R.string.oauth_generic_error),
            this,
            AUTH_ERROR_DIALOG_TAG
        )
    }

    private fun clearCookies() {
        // With a null callback the removal is asynchronous and its result is not awaited.
        CookieManager.getInstance().removeAllCookies(null)
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // Whichever button is pressed, closing the auth error dialog ends the activity.
        if (AUTH_ERROR_DIALOG_TAG == tag) {
            finish()
        }
    }

    companion object {
        /**
         * Prefixing the key with the class's qualified name keeps it from clashing with other
         * extras, and because the key is private, newIntent is the only way to set it.
         */
        private val EXTRA_INVITE_CODE = OAuth2Activity::class.qualifiedName!! + ".EXTRA_INVITE_CODE"
        private const val INITIATE_AUTH_PATH = "api/auth/initiate"
        private const val CALLBACK_PATH = "api/oauth2/callback"
        private const val AUTH_TOKEN_COOKIE_NAME = "HsSession"
        private const val AUTH_ERROR_DIALOG_TAG = "AUTH_ERROR_DIALOG_TAG"
        private const val MAX_COOKIE_LOOKUP_TRIES = 3

        fun newIntent(context: Context, inviteCode: InviteCode): Intent {
            return Intent(context, OAuth2Activity::class.java).also {
                it.putExtra(EXTRA_INVITE_CODE, inviteCode)
            }
        }
    }
}
