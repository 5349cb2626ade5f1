/*
 * Routes an app launch to the right first screen. Without a stored session token it goes straight
 * to the intro tour or sign-in. Otherwise it checks the user with the server and logs out locally
 * if a different account is stored. It then refreshes the stored user, group members and platform
 * config, and picks the inactive, onboarding, deep link or home screen. Network failures fall back
 * to cached data, other failures send the user to authentication, and each route finishes this
 * activity.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.activity.onboarding.OnboardingActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.feature.home.HomeActivityLauncher
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlatformConfigStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.security.PinCodeSkippable
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class StartActivity : AppCompatActivity(), PinCodeSkippable, ThemeOverlayChangeIgnorable {

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject
    internal lateinit var deepLinkHandler: DeepLinkHandler
    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync
    @Inject
    internal lateinit var homeActivityLauncher: HomeActivityLauncher
    @Inject @Named("patternServiceFailFast")
    internal lateinit var patternService: PatternService
    @Inject
    internal lateinit var platformConfigStore: PlatformConfigStore
    @Inject
    internal lateinit var secureStorage: SecureStorage
    @Inject
    internal lateinit var sessionHolder: SessionHolder
    @Inject
    internal lateinit var userSync: UserSync

    /**
     * Deep link from the launching intent; in handleStoredUser it takes priority over the
     * handler's pending URL.
     */
    private var deepLinkUrl: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any injected field is touched below, so it comes right after
        // super.onCreate.
        Application.instance.coreComponent.inject(this)
        setContentView(R.layout.activity_start)

        analyticsLogger.logOpenActivity(this)

        if (intent != null && intent.data != null) {
            deepLinkUrl = intent.data
        }

        // Without a session token there is nothing to validate, so no network call is made.
        if (!secureStorage.contains(SecureStorage.Key.SessionToken)) {
            startAuthentication()
        } else {
            determineAuthenticationState()
        }
    }

    private fun determineAuthenticationState() {
        lifecycleScope.launch {
            val result = patternService.user()
            // lifecycleScope is cancelled when the activity is destroyed, so this throws instead
            // of navigating from a dead activity.
            ensureActive()
            // Branches are checked in order, so a NetworkError takes the offline path before the
            // AnyError branch is considered.
            when (result) {
                is ApiResult.Success -> {
                    val fetchedUser = result.data
                    handleFetchedUser(fetchedUser)
                }
                is ApiResult.NetworkError -> {
                    defaultLogger?.log(this@StartActivity, LogLevel.Error, "Could not validate user due to network error, proceeding with stored user if available", result.error)
                    handleStoredUser()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@StartActivity, LogLevel.Error, "Could not validate user", result.error)
                    startAuthentication()
                }
            }
        }
    }

    private fun handleFetchedUser(fetchedUser: User) {
        val storedUser = userSync.blockingLatest()
        // A null stored user (first sign-in) causes no logout; only a mismatched uuid clears the
        // previous account's session.
        if (storedUser != null && fetchedUser.uuid != storedUser.uuid) {
            val skipDisconnect = true
            val clearProxySession = false
            SharedLogoutController.instance.performLogout(this, skipDisconnect, clearProxySession)
        }

        handleStoredUserAfterLogout(fetchedUser)
    }

    /**
     * Order matters: a failed user update is only logged, a group sync IOException falls back to
     * cached data, and any other group sync error restarts authentication.
     */
    private fun handleStoredUserAfterLogout(fetchedUser: User) {
        lifecycleScope.launch {
            try {
                userSync.update(fetchedUser)
            } catch (throwable: Throwable) {
                defaultLogger?.log(this@StartActivity, LogLevel.Error, "Could not update stored user", throwable)
            }
            // The catch above takes Throwable, which can include cancellation, so this check stops
            // the coroutine if the scope was cancelled meanwhile.
            ensureActive()

            try {
                groupMemberSync.sync()
            } catch (exception: IOException) {
                defaultLogger?.log(this@StartActivity, LogLevel.Error, "Could not sync group members due to network error, proceeding with stored user if available", exception)
                handleStoredUser()
                return@launch
            } catch (throwable: Throwable) {
                throwable.rethrowIfCancellation()
                defaultLogger?.log(this@StartActivity, LogLevel.Error, "Could not sync group members", throwable)
                startAuthentication()
                return@launch
            }
            ensureActive()

            // The server's feature flags decide which home screen opens; a failed sync keeps the
            // cached ones.
            platformConfigStore.sync()
            ensureActive()

            handleStoredUser()
        }
    }

    private fun handleStoredUser() {
        // Set on both the online and the offline path before any routing decision.
        Application.instance.sessionStarted = true

        val storedUser = userSync.blockingLatest()
        if (storedUser == null) {
            startAuthentication()
        } else {
            // A user with no resolvable group membership is sent to the inactive screen rather
            // than home.
            val activeGroupMember = getActiveGroupMember()
            if (activeGroupMember == null) {
                startActivityFading(Intent(this, InactiveUserActivity::class.java))
            } else {
                groupMemberSync.setActiveGroupMemberHref(activeGroupMember.href)
                if (isOnboardingRequired(storedUser, activeGroupMember)) {
                    startActivityFading(Intent(this, OnboardingActivity::class.java))
                } else {
                    // The pending URL is cleared whichever link is chosen, so a stored deep link
                    // is consumed at most once.
                    val storedDeepLinkUrl = if (deepLinkUrl != null) deepLinkUrl else deepLinkHandler.pendingDeepLinkUrl
                    deepLinkHandler.pendingDeepLinkUrl = null
                    // If the handler does not open the link (returns false), the user lands on
                    // home instead.
                    if (storedDeepLinkUrl != null && deepLinkHandler.openDeepLinkUrl(this, storedDeepLinkUrl, false)) {
                        finish()
                    } else {
                        startActivityFading(homeActivityLauncher.newIntent(this, null))
                    }
                }
            }
        }
    }

    /**
     * The invite's group is preferred only when no active member href is stored yet; it is matched
     * by building each member's group href from its groupUuid. If there is no invite, no stored
     * members or no match, the sync's own active member is used.
     */
    private fun getActiveGroupMember(): GroupMember? {
        val inviteCodeDetails = sessionHolder.inviteCode
        val inviteGroupHref = inviteCodeDetails?.groupLink?.href
        if (!secureStorage.contains(SecureStorage.Key.ActiveGroupMemberHref) && inviteGroupHref != null) {
            val groupMembers = groupMemberSync.blockingLatest() ?: emptyList()
            val inviteGroupMember = groupMembers.firstOrNull { inviteGroupHref == PatternService.groupHref(it.groupUuid) }
            if (inviteGroupMember != null) {
                return inviteGroupMember
            }
        }

        return groupMemberSync.activeGroupMember
    }

    private fun isOnboardingRequired(user: User?, activeGroupMember: GroupMember?): Boolean {
        // Guests never onboard, and a null user or member also yields false.
        return user != null && !user.guest && activeGroupMember != null && !activeGroupMember.onboardingComplete
    }

    private fun startAuthentication() {
        // The default of false means a first launch shows the intro tour before the welcome
        // screen.
        val hasShownIntroTour = secureStorage[SecureStorage.Key.IntroTourShown, false]!!
        val activityIntent = if (hasShownIntroTour) AuthenticationActivity.newIntent(this, AuthenticationViewModel.InitialMode.Welcome) else Intent(this, IntroTourActivity::class.java)
        startActivityFading(activityIntent)
    }

    private fun startActivityFading(intent: Intent) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target instead of stacking
        // a duplicate.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
        // Zero resources for both enter and exit mean the switch has no transition animation.
        overridePendingTransition(0, 0)
    }

    override fun shouldSkipPinCodeEntry(): Boolean {
        // Always true, so PIN entry is never asked for on this screen.
        return true
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, StartActivity::class.java)
            // CLEAR_TASK with NEW_TASK discards the current task, making this activity its root,
            // and lets callers without an activity context start it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }
}
