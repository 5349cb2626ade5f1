/*
 * Routes deep-link URIs whose path starts with /app/ or /mobile/ to app screens, and falls back to
 * a plain view intent when no route takes the link. openDeepLinkUrl strips that prefix, splits the
 * rest into segments and picks the first entry in deepLinkPathHandlers whose pattern fits. It then
 * checks whether the route needs a started session and runs the route's lambda, which usually
 * starts a new task. A false result means the link was not handled, whether because nothing
 * matched, a feature gate failed or the session is not started. The task route can park the whole
 * link in pendingDeepLinkUrl while the user signs in with a token.
 */
package com.dranelio.pattern.routing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.LearnActivity
import com.dranelio.pattern.activity.NotificationTaskFinderActivity
import com.dranelio.pattern.activity.PlanActivity
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.activity.goal.GoalReviewActivity
import com.dranelio.pattern.activity.history.HistoryActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.activity.more.ConnectedDevicesActivity
import com.dranelio.pattern.activity.more.MoreActivity
import com.dranelio.pattern.activity.more.MyAccountActivity
import com.dranelio.pattern.activity.more.MyRoutineActivity
import com.dranelio.pattern.activity.more.NotificationSettingsActivity
import com.dranelio.pattern.activity.more.SecurityActivity
import com.dranelio.pattern.activity.more.medication.MedicationsActivity
import com.dranelio.pattern.activity.sms.SmsActivationActivity
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.support.ZendeskController
import com.dranelio.pattern.util.ActivityUtils
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.task.TaskSyncCondition
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A singleton, so the route list and pendingDeepLinkUrl are shared by every caller that gets this
 * instance injected.
 */
@Singleton
class DeepLinkHandler @Inject constructor(
    private val userSync: UserSync,
    private val groupMemberSync: GroupMemberSync,
    private val sessionHolder: SessionHolder,
    private val applicationLifecycleHandler: ApplicationLifecycleHandler,
    private val zendeskController: ZendeskController
) {

    /**
     * Within this class it is assigned only by the task route, when there is no session token but
     * the link carries authToken; the stored URI keeps its query, so taskUuid and authToken can be
     * read again later.
     */
    var pendingDeepLinkUrl: Uri? = null

    /**
     * One expected path segment, either a literal that must match exactly (case-sensitive) or a
     * wildcard that accepts any segment and is captured as an argument.
     */
    private sealed class PathComponent {
        data class Path(val path: String) : PathComponent()
        data object Argument : PathComponent()

        fun matches(pathComponent: String) = when (this) {
            is Path -> path == pathComponent
            is Argument -> true
        }
    }

    /**
     * A route pattern plus its action; requiresSession defaults to true, so only routes that set
     * it false run before the application session has started.
     */
    private data class DeepLinkPathHandler(
        val path: List<PathComponent>,
        val requiresSession: Boolean = true,
        val handler: (context: Activity, animated: Boolean, args: List<String>, url: Uri) -> Boolean
    ) {
        /**
         * For example, the pattern [Path("learn"), Argument] matches ["learn", "a1"] but not
         * ["learn"], which the size check rejects, nor ["learn", "a1", "b"].
         */
        fun matches(path: List<String>): Boolean {
            // The url must contain the same number of components
            if (this.path.size != path.size) return false
            // Every path component must match
            return this.path.zip(path).all { it.first.matches(it.second) }
        }

        /**
         * Re-checks the match itself, so calling it on a non-matching path returns false without
         * running the lambda.
         */
        fun handle(context: Activity, path: List<String>, url: Uri, animated: Boolean): Boolean {
            // Verify the path is a match
            if (!matches(path)) return false

            // Get the path arguments
            val arguments = mutableListOf<String>()
            // Arguments keep their left-to-right order in the pattern, so args[0] is the first
            // wildcard segment; for ["learn", "a1"] the list is ["a1"].
            for (pathIndex in this.path.indices) {
                if (this.path[pathIndex] is PathComponent.Argument) arguments.add(path[pathIndex])
            }

            return handler(context, animated, arguments, url)
        }
    }

    /**
     * The order matters because openDeepLinkUrl takes the first entry that matches, so a later
     * duplicate pattern would never run; "learn" and "learn/{id}" do not clash because their
     * segment counts differ.
     */
    private val deepLinkPathHandlers = listOf(
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("home")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, HomeActivity.newIntent(context, null), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("history")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, HistoryActivity.newIntent(context, null), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("chat")
            ),
            handler = { context, animated, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.hasChat()) {
                    // ChatListActivity opens only if the group member has chat; otherwise false
                    // lets openDeepLinkUrlOrStartViewIntent try an ACTION_VIEW intent for the same
                    // URI.
                    ActivityUtils.startNewTask(
                        context,
                        Intent(context, ChatListActivity::class.java),
                        animated
                    )
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("more")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, Intent(context, MoreActivity::class.java), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("account")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, Intent(context, MyAccountActivity::class.java), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("plan")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, Intent(context, PlanActivity::class.java), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("routine")
            ),
            handler = { context, animated, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.hasFeature(UserFeature.routineSettings)) {
                    // Feature-gated like the other UserFeature routes: with the feature missing,
                    // the link counts as unhandled rather than opening a screen.
                    ActivityUtils.startNewTask(context, Intent(context, MyRoutineActivity::class.java), animated)
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("meds")
            ),
            handler = { context, animated, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.hasFeature(UserFeature.medications)) {
                    ActivityUtils.startNewTask(context, Intent(context, MedicationsActivity::class.java), animated)
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("devices")
            ),
            handler = { context, animated, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.hasFeature(UserFeature.connectedDevices)) {
                    ActivityUtils.startNewTask(context, Intent(context, ConnectedDevicesActivity::class.java), animated)
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("security")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, Intent(context, SecurityActivity::class.java), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("learn")
            ),
            handler = { context, animated, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.hasFeature(UserFeature.education)) {
                    // Opens the learn screen without a preselected item, unlike the one-argument
                    // route below.
                    ActivityUtils.startNewTask(context, LearnActivity.newIntent(context), animated)
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("learn"),
                PathComponent.Argument
            ),
            handler = { context, animated, args, _ ->
                val contentIdentifier = args.getOrNull(0) ?: return@DeepLinkPathHandler false
                return@DeepLinkPathHandler if (groupMemberSync.hasFeature(UserFeature.education)) {
                    // The captured segment is passed through unchanged as the content item UUID to
                    // auto-open; its format is not checked here.
                    ActivityUtils.startNewTask(
                        context,
                        LearnActivity.newIntent(
                            context = context,
                            autoOpenContentItemUuid = contentIdentifier
                        ),
                        animated
                    )
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("notificationSettings")
            ),
            handler = { context, animated, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.hasFeature(UserFeature.notificationSettings)) {
                    ActivityUtils.startNewTask(
                        context,
                        Intent(context, NotificationSettingsActivity::class.java),
                        animated
                    )
                    true
                } else {
                    false
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("support")
            ),
            handler = { context, _, _, _ ->
                return@DeepLinkPathHandler if (groupMemberSync.activeGroupMember?.groupAccessibleSettings?.hideSupportArticles == true) {
                    // Do not show support if they are not allowed to read articles
                    false
                } else {
                    // The help center gets the latest user from userSync, and the animated flag is
                    // ignored on this route.
                    val loggedInUser = userSync.blockingLatest()
                    zendeskController.showHelpCenter(context, loggedInUser)
                    true
                }
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("smsActivation")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, Intent(context, SmsActivationActivity::class.java), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("goalReview")
            ),
            handler = { context, animated, _, _ ->
                ActivityUtils.startNewTask(context, GoalReviewActivity.newIntent(context, null), animated)
                true
            }
        ),
        DeepLinkPathHandler(
            path = listOf(
                PathComponent.Path("task")
            ),
            requiresSession = false,
            handler = { context, animated, _, url ->
                val taskUuid = url.getQueryParameter("taskUuid") ?: return@DeepLinkPathHandler false
                val authToken = url.getQueryParameter("authToken")

                val sessionToken = sessionHolder.sessionToken
                if (sessionToken == null && authToken != null) {
                    // Not logged in: authenticate with the token, then resume this link afterwards
                    val initialMode = AuthenticationViewModel.InitialMode.AuthToken(authToken = authToken, email = null)
                    // The task route can run without a session, so this branch covers a cold start
                    // from a link that carries a token.
                    ActivityUtils.startNewTask(context, AuthenticationActivity.newIntent(context, initialMode), animated)
                    // Stored after the authentication task is started; the task UUID is not used
                    // on this branch, only kept inside the stored URI.
                    pendingDeepLinkUrl = url
                } else {
                    // This branch is also reached with no session and no authToken, in which case
                    // the user may be null and taskHref gets a null userUuid.
                    val user = userSync.blockingLatest()
                    val notificationTaskHref = PatternService.taskHref(
                        taskUuid = taskUuid,
                        userUuid = user?.uuid
                    )
                    // Asks the finder to sync tasks only when this one is not found locally; the
                    // -1 notification id stands apart from real notification ids.
                    ActivityUtils.startNewTask(
                        context,
                        NotificationTaskFinderActivity.newIntent(
                            context = context,
                            taskHref = notificationTaskHref,
                            syncWhen = TaskSyncCondition.NotFound,
                            notificationId = -1
                        ),
                        animated
                    )
                }
                true
            }
        )
    )

    /**
     * Only the path is matched, so the scheme and host are never checked and the query string
     * plays no part in routing. For example, "/mobile/learn/a1" gives group 2 "learn/a1", which
     * splits to ["learn", "a1"] and is handled by the argument route.
     */
    fun openDeepLinkUrl(context: Activity, url: Uri, animated: Boolean): Boolean {
        val urlPath = url.path ?: return false

        val matches = DEEP_LINK_PATH_PATTERN.matcher(urlPath)

        // groupCount reports the number of groups in the pattern (two here), not how many matched,
        // so a successful match decides this condition.
        if (matches.matches() && matches.groupCount() >= 2) {
            // Shadows the outer urlPath. A trailing slash adds an empty segment, so "/app/home/"
            // gives ["home", ""], which matches no route, and "/app/" gives [""].
            val urlPath = matches.group(2)?.split("/") ?: return false
            val deepLinkPathHandler = deepLinkPathHandlers.find { it.matches(urlPath) } ?: return false

            // The route is found first but not run; the false result tells the caller the link was
            // not handled yet.
            if (deepLinkPathHandler.requiresSession && !applicationLifecycleHandler.isSessionStarted) {
                // Wait for session
                return false
            }
            return deepLinkPathHandler.handle(context, urlPath, url, animated)
        }

        return false
    }

    fun openDeepLinkUrlOrStartViewIntent(context: Activity, url: Uri?, animated: Boolean): Boolean {
        // Returns false for a null or blank URI before any routing or intent is tried.
        if (url == null || url.toString().isBlank()) return false

        // Any handled deep link stops here; every false from routing, including a failed feature
        // gate or a missing session, falls through to the system view intent.
        if (openDeepLinkUrl(context, url, animated)) return true

        // Hands the same URI to whichever app claims ACTION_VIEW for it, which may be an external
        // browser.
        val viewIntent = Intent(Intent.ACTION_VIEW, url)
        return try {
            context.startActivity(viewIntent)
            true
        } catch (exception: ActivityNotFoundException) {
            // defaultLogger may be null, in which case the failure goes unlogged and the method
            // still returns false.
            defaultLogger?.log(this, LogLevel.Error, "No app available to handle the intent", exception)
            false
        }
    }

    companion object {
        // Matches paths starting with /app/ or /mobile/; group 2 holds the remaining path
        private val DEEP_LINK_PATH_PATTERN = Pattern.compile("/(app|mobile)/(.*)")
    }
}
