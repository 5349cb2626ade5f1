/*
 * Shows one scheduled video-visit task and lets the user join it. The screen text lists the start
 * and end times, a countdown until the start, and the host's name; while the activity is resumed,
 * that text is rebuilt every 30 seconds. Joining runs in order: ask the backend for meeting
 * details, initialize the Zoom SDK with the returned token, then join the meeting and close the
 * activity. All screen data sits in one MutableState that the composable reads, and each change
 * replaces it with a copy, which lets Compose redraw.
 */
package com.dranelio.pattern.activity.visit

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.dto.ZoomMeetingDetailsRequest
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.SpannedStringParser
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingError
import us.zoom.sdk.ZoomError
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ScheduledVisitActivity : CancellableTaskCompletionActivity() {

    @Inject
    internal lateinit var planSync: PlanSync

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var userSync: UserSync

    /**
     * Set in onCreate before setContent and before onResume can run, because the composable and
     * the refresh loop both read it.
     */
    private lateinit var state: MutableState<ScheduledVisitScreenState>

    /**
     * Held so that onPause can stop the refresh loop; each onResume starts a fresh one.
     */
    private var updateStartingIntervalJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before state is set up when the base class has already chosen to finish, so no
        // content is built.
        if (isFinishing) return

        state = mutableStateOf(
            ScheduledVisitScreenState(
                title = task.description,
                instructions = createInstructions(),
                dialog = null
            )
        )

        // The injected fields are read only in joinMeeting, which runs after a user click, so
        // injecting after state setup is early enough.
        Application.instance.coreComponent.inject(this)

        setContent {
            PatternTheme {
                ScheduledVisitScreen(
                    state = state.value,
                    onJoinClick = ::joinMeeting,
                    onDismissDialog = ::dismissDialog
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Uses a standalone scope on the main dispatcher rather than lifecycleScope, so only the
        // cancel in onPause stops it; the state writes happen on the UI thread.
        updateStartingIntervalJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                // Regularly update the instructions to show different starting interval while the task details are
                // being shown. For example, change '30 minutes' to '29 minutes', etc.
                state.value = state.value.copy(instructions = createInstructions())
                delay(Duration.ofSeconds(30).toMillis())
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing the reference after cancelling means a later onResume starts from a clean
        // slate.
        updateStartingIntervalJob?.cancel()
        updateStartingIntervalJob = null
    }

    private fun createInstructions(): CharSequence {
        val hostName = task.params?.hostName
        // Times in the task params take precedence over the task's own start and end times.
        val startTime = task.params?.startTime ?: task.startTime
        val startTimeStr = DateUtils.relativeDateUpToOneDay(
            instant = startTime,
            timeStyle = DateUtils.RelativeStyle.TimeOnlyForToday
        )
        val endTime = task.params?.endTime ?: task.endTime
        val endTimeStr = DateUtils.relativeDateUpToOneDay(
            instant = endTime,
            timeStyle = DateUtils.RelativeStyle.TimeOnlyForToday
        )
        val currentTime = Instant.now()
        // The interval is positive only while the start is still ahead. For example, at 10:00 with
        // a 10:30 start it is 30 minutes and produces wrapped countdown text; from 10:30 on it is
        // zero or negative, so the countdown is dropped.
        val startInterval = Duration.between(currentTime, startTime)
        val startIntervalStr = when {
            startInterval > Duration.ZERO -> {
                val startingInInterval = DurationFormatter.ofBriefHoursAndMinutes.format(
                    context = this,
                    duration = startInterval
                )
                // The <s> markup is left for SpannedStringParser to interpret, since that parser
                // is also given a named style.
                val startingIn = getString(R.string.visit_starting_in_format, startingInInterval)
                "<s>$startingIn</s>"
            }

            else -> ""
        }

        // Produces "start - end " followed by the countdown; the trailing space stays even when
        // the countdown is empty. The host line is added after a blank line only when hostName is
        // present.
        val formattedText = buildString {
            append(startTimeStr)
            append(" - ")
            append(endTimeStr)
            append(" ")
            append(startIntervalStr)
            if (hostName != null) {
                append("\n\n")
                append(
                    getString(
                        R.string.visit_scheduler_format,
                        hostName
                    )
                )
            }
        }

        return SpannedStringParser().parse(
            context = this,
            string = formattedText,
            baseStyle = R.style.TextAppearance_Pattern_Body1,
            namedStyle = R.style.TextAppearance_Pattern_Body1_DeEmphasized
        )
    }

    private fun joinMeeting() {
        // Launched in lifecycleScope, so the whole join flow is cancelled if the activity is
        // destroyed partway through.
        lifecycleScope.launch {
            // Shows the Joining dialog first; every failure path below replaces it with JoinError.
            showDialog(ScheduledVisitScreenState.Dialog.Joining)

            val visitUuid = task.params?.visitUuid
            val groupUuid = planSync.activePlan?.group?.groupUuid

            // Both IDs are needed for the request, so a missing one ends the attempt before any
            // network call.
            if (visitUuid == null || groupUuid == null) {
                defaultLogger?.log(
                    this@ScheduledVisitActivity,
                    LogLevel.Error,
                    "Could not get visit or group UUID",
                    null
                )
                showDialog(ScheduledVisitScreenState.Dialog.JoinError)
                return@launch
            }

            val request = ZoomMeetingDetailsRequest(visitUuid)
            // Only a Success result goes on; any error is logged, shows JoinError and ends the
            // coroutine.
            val response = when (val result = patternService.zoomMeetingDetails(groupUuid, request)) {
                is ApiResult.Success -> result.data
                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@ScheduledVisitActivity,
                        LogLevel.Error,
                        "Could not fetch meeting details",
                        result.error
                    )
                    showDialog(ScheduledVisitScreenState.Dialog.JoinError)
                    return@launch
                }
            }

            // Stops here with a CancellationException if the activity was destroyed during the
            // request, so the SDK is not initialized for a dead screen.
            ensureActive()

            try {
                // Throws when the init listener reports failure or an expired identity; the catch
                // turns that into the error dialog.
                initializeZoomSdk(response.token)
            } catch (t: Throwable) {
                defaultLogger?.log(
                    this@ScheduledVisitActivity,
                    LogLevel.Error,
                    "Could not initialize Zoom SDK",
                    t
                )
                showDialog(ScheduledVisitScreenState.Dialog.JoinError)
                return@launch
            }

            // A second cancellation check covers the wait for the SDK callback.
            ensureActive()

            val meetingService = ZoomSDK.getInstance().meetingService
            val options = JoinMeetingOptions()
            val params = JoinMeetingParams().apply {
                val user = userSync.blockingLatest()
                // Uses the user_anonymous string when there is no user or the user has no full
                // name.
                displayName = user?.fullName ?: getString(R.string.user_anonymous)
                meetingNo = response.meetingId
                webinarToken = response.registrationToken
            }

            val joinMeetingResult = meetingService.joinMeetingWithParams(this@ScheduledVisitActivity, params, options)
            // Finishes only on a successful join; any other result is logged with its code and
            // shows JoinError.
            if (joinMeetingResult == MeetingError.MEETING_ERROR_SUCCESS) {
                finish()
            } else {
                val message = "Could not join meeting. Error code: $joinMeetingResult"
                defaultLogger?.log(this@ScheduledVisitActivity, LogLevel.Error, message, null)
                showDialog(ScheduledVisitScreenState.Dialog.JoinError)
            }
        }
    }

    /**
     * Turns the SDK's callback listener into a suspend call. A success code resumes normally; any
     * other code, or an expired identity, resumes with an exception.
     */
    private suspend fun initializeZoomSdk(jwtToken: String) = suspendCoroutine { continuation ->
        val initParams = ZoomSDKInitParams().apply {
            this.jwtToken = jwtToken
            enableLog = true
        }

        val listener = object : ZoomSDKInitializeListener {
            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
                if (errorCode == ZoomError.ZOOM_ERROR_SUCCESS) {
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(
                        Exception("errorCode=$errorCode, internalErrorCode=$internalErrorCode")
                    )
                }
            }

            override fun onZoomAuthIdentityExpired() {
                continuation.resumeWithException(
                    Exception("ZoomAuthIdentityExpired")
                )
            }
        }

        val sdk = ZoomSDK.getInstance()
        // Tears down any earlier initialization so that initialize runs again with this call's
        // token.
        if (sdk.isInitialized) {
            sdk.uninitialize()
        }
        sdk.initialize(this@ScheduledVisitActivity, listener, initParams)
    }

    private fun showDialog(dialog: ScheduledVisitScreenState.Dialog) {
        state.value = state.value.copy(dialog = dialog)
    }

    /**
     * Setting the dialog to null hides it; the title and instructions stay as they are.
     */
    private fun dismissDialog() {
        state.value = state.value.copy(dialog = null)
    }
}
