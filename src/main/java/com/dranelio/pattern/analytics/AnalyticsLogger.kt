/*
 * Sends app analytics to Firebase Analytics: named events, screen open, tap and scroll
 * interactions, task events and user properties. Each logging call builds a Bundle of string
 * properties and passes it to firebaseAnalytics.logEvent, either through logEventWithGeneratedKey
 * or through logInteraction. On construction the logger registers listeners on the user, challenge
 * and plan syncs, and each sync callback rebuilds the user id and user properties from the latest
 * data of all three. The only mutable state is the last opened activity name, which
 * logOpenActivity sets and which logTap and logScroll fall back to when no activity is given.
 */
package com.dranelio.pattern.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import com.google.firebase.analytics.FirebaseAnalytics
import com.dranelio.pattern.extension.capitalized
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.challenge.Challenge
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.model.content.UserContentItem
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.survey.Survey
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.persistence.ChallengeSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max

/**
 * A single injected instance, so the three sync listeners are registered once.
 */
@Singleton
class AnalyticsLogger @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val userSync: UserSync,
    private val challengeSync: ChallengeSync,
    private val planSync: PlanSync
) {
    companion object {
        /**
         * Length limit for user property values, applied by truncateUserProperty.
         */
        private const val MAX_USER_PROPERTY_LENGTH = 36
        /**
         * Length limit for event property values; truncateEventProperty keeps the tail of longer
         * values.
         */
        private const val MAX_EVENT_PROPERTY_LENGTH = 100
    }

    /**
     * Simple class name of the last activity passed to logOpenActivity, and null until that is
     * first called.
     */
    private var mostRecentActivityName: String? = null

    /**
     * Each listener ignores its payload and refreshes all user properties, so a sync of any one
     * source also re-reads the other two.
     */
    init {
        userSync.addListener(
            SyncManager.Listener.onSync { _: User ->
                updateUserProperties()
            }
        )

        challengeSync.addListener(
            SyncManager.Listener.onSync { _: List<Challenge> ->
                updateUserProperties()
            }
        )

        planSync.addListener(
            SyncManager.Listener.onSync { _: List<Plan> ->
                updateUserProperties()
            }
        )
    }

    /**
     * The constant names are sent verbatim as Firebase event names, so renaming one changes the
     * event name in the reports.
     */
    enum class EventKey {
        OnboardingReview,
        OnboardingCommit,

        OnboardingPet,

        HomeScreen,

        MoreScreen,
        MyAccountScreen,
        MyPlansScreen,
        ConnectedDevicesScreen,
        RequestAuthLink,
        Authenticate,

        ViewSteps,
        ViewChallenge,

        BluetoothScanStart,
        BluetoothScanStop,
        BluetoothPairingStarted,
        BluetoothForgetDevice,
        BluetoothPairingComplete,
        BluetoothPairingFailed,
        BluetoothDeviceInitialized,

        ChatList,
        ChatSubscribe,
        ChatUnsubscribe,
        ChatReadMessages,
        ChatPostMessage,
        // ChatEvent: a system message indicating a chat event, as opposed to user generated chat.
        ChatEvent,

        // ChatAliasSet: set when they set their alias to group chat.
        ChatAliasSet,

        // Medication list
        AddMedication,
        UpdateMedication,
        DeleteMedication,

        // External contacts list
        AddExternalContact,
        UpdateExternalContact,
        DeleteExternalContact,

        // Routine list
        AddRoutine,
        UpdateRoutine,
        DeleteRoutine,
        SaveRoutine,

        // Education screen log events
        Education,
        EducationViewCategory,
        EducationViewItem
    }

    /**
     * The constant names are used as Bundle keys for event properties.
     */
    enum class EventProperty {
        // For Education category / item log view
        categoryName,
        itemName,
        // For education survey item
        surveyHref,

        // For task events
        taskType,
        taskHref,
        adHoc,
        measurementCount,
        measurementTypes,

        // Where a task event was triggered from
        from,

        // extraMeasurement<type> events
        measurementType,

        // Bluetooth devices
        deviceName,

        // Chat events
        chatUUID
    }

    /**
     * Outcomes that the nullable-taskEvent logEvent overload maps onto TaskKeyBase prefixes.
     */
    enum class TaskEvent {
        complete,
        refuse,
        snooze
    }

    fun logEvent(key: EventKey) = logEventWithGeneratedKey(key.name)
    fun logEvent(key: EventKey, properties: Bundle) = logEventWithGeneratedKey(key.name, properties)

    /**
     * Takes a raw string event name, which lets callers build names such as a TaskKeyBase prefix
     * plus a task type raw value.
     */
    fun logEventWithGeneratedKey(key: String, properties: Bundle = Bundle()) {
        firebaseAnalytics.logEvent(key, properties)
    }

    fun logEvent(key: EventKey, device: BluetoothDevice) {
        val properties = Bundle().apply {
            putString(EventProperty.deviceName.name, device.name)
        }
        logEvent(key, properties)
    }

    fun logEvent(key: EventKey, chat: GroupChat) {
        val properties = Bundle().apply {
            putString(EventProperty.chatUUID.name, chat.uuid)
        }
        logEvent(key, properties)
    }

    /**
     * Only the content title is recorded; if the item or its content is null, the event is still
     * logged with an empty Bundle.
     */
    fun logEvent(key: EventKey, category: UserContentItem?) {
        val properties = Bundle()
        category?.content?.let {
            properties.putString(
                EventProperty.categoryName.name,
                it.title
            )
        }
        logEvent(key, properties)
    }

    /**
     * Item and survey are optional independently, and when both are null the event carries no
     * properties.
     */
    fun logEvent(key: EventKey, item: Content?, survey: Survey?) {
        val properties = Bundle()
        item?.let {
            properties.putString(EventProperty.itemName.name, it.title)
        }
        survey
            ?.let { properties.putString(EventProperty.surveyHref.name, it.href) }
        logEvent(key, properties)
    }

    /**
     * The name is stored before logging so that later taps and scrolls with no activity are
     * attributed to this screen.
     */
    fun logOpenActivity(activity: Activity) {
        mostRecentActivityName = activity::class.java.simpleName
        val activityName = mostRecentActivityName
        val properties = Bundle().apply {
            putString("screen", activityName)
        }
        logInteraction(UserInteraction.open, properties)
    }

    fun logScroll(activity: Activity?, scrollingView: View?) {
        // An explicit activity takes precedence over the stored name; if there is neither, or the
        // view is null, nothing is logged.
        val activityName = activity?.let { it::class.java.simpleName } ?: mostRecentActivityName
        scrollingView ?: return
        activityName ?: return
        // A non-empty content description is preferred, so a view described as "Save" logs element
        // "Save", while an undescribed view logs its class name.
        val subviewName = scrollingView.contentDescription
            ?.takeIf { !it.isNullOrEmpty() }
            ?.toString()
            ?: scrollingView::class.java.simpleName
        log(UserInteraction.scroll, activityName, subviewName)
    }

    fun logTap(activity: Activity?, tappedView: View?) {
        // Same fallback as logScroll: an explicit activity, then the last opened one, otherwise
        // nothing is logged.
        val activityName = activity?.let { it::class.java.simpleName } ?: mostRecentActivityName
        tappedView ?: return
        activityName ?: return
        val subviewName = tappedView.contentDescription
            ?.takeIf { !it.isNullOrEmpty() }
            ?.toString()
            ?: tappedView::class.java.simpleName
        log(UserInteraction.tap, activityName, subviewName)
    }

    /**
     * The tap, scroll and open names become event names, while screen and element serve as
     * property keys; logOpenActivity writes the literal "screen", which matches screen.name.
     */
    enum class UserInteraction {
        tap,
        scroll,

        open,

        // Activity
        screen,

        // Name of the scrolled or tapped view
        element
    }

    private fun log(action: UserInteraction, activityName: String, subviewName: String) {
        val properties = Bundle().apply {
            putString(UserInteraction.screen.name, activityName)
            putString(UserInteraction.element.name, subviewName)
        }
        logInteraction(action, properties)
    }

    /**
     * Interaction events go straight to Firebase under the enum name, with no truncation of
     * property values.
     */
    private fun logInteraction(action: UserInteraction, properties: Bundle) {
        firebaseAnalytics.logEvent(action.name, properties)
    }

    /**
     * Prefixes that are concatenated with a raw type value, with no separator, to form the event
     * name.
     */
    enum class TaskKeyBase {
        openTask,
        completeTask,
        refuseTask,
        snoozeTask,
        extraMeasurement
    }

    private fun logTaskEvent(
        eventKey: String,
        taskType: ServerEnum<TaskType>,
        taskHref: String,
        adHoc: Boolean,
        measurements: List<Measurement>?,
        from: TaskEventFromLocation
    ) {
        // A null or empty list records "none" for both count and types; otherwise, two
        // measurements of types X and Y give "2" and "X,Y".
        val (measurementCount, measurementTypes) = if (measurements.isNullOrEmpty()) {
            "none" to "none"
        } else {
            measurements.size.toString() to measurements.map { it.type.rawValue }
                .joinToString(",")
        }
        val properties = Bundle().apply {
            putString(EventProperty.taskType.name, taskType.rawValue)
            // Long hrefs keep only their last 100 characters.
            putString(EventProperty.taskHref.name, truncateEventProperty(taskHref))
            putString(EventProperty.adHoc.name, adHoc.toString())
            putString(EventProperty.measurementCount.name, measurementCount)
            putString(
                EventProperty.measurementTypes.name,
                truncateEventProperty(measurementTypes)
            )
            putString(EventProperty.from.name, from.name)
        }
        logEventWithGeneratedKey(eventKey, properties)
    }

    fun logEvent(
        key: TaskKeyBase,
        taskType: ServerEnum<TaskType>,
        taskHref: String,
        adHoc: Boolean,
        measurements: List<Measurement>?,
        from: TaskEventFromLocation
    ) {
        // For example, openTask with a task type raw value of X produces the event name openTaskX.
        logTaskEvent(key.name + taskType.rawValue, taskType, taskHref, adHoc, measurements, from)
    }

    enum class TaskEventFromLocation {
        notification,
        home,
        history,
        adHoc,
        peripheral
    }

    fun logEvent(
        taskEvent: TaskEvent?,
        taskType: ServerEnum<TaskType>,
        taskHref: String,
        adHoc: Boolean,
        measurements: List<Measurement>?,
        from: TaskEventFromLocation
    ) {
        // A null taskEvent falls to else, and the method returns without logging.
        val key = when (taskEvent) {
            TaskEvent.complete -> TaskKeyBase.completeTask
            TaskEvent.refuse -> TaskKeyBase.refuseTask
            TaskEvent.snooze -> TaskKeyBase.snoozeTask
            else -> return
        }
        logEvent(key, taskType, taskHref, adHoc, measurements, from)
    }

    fun logExtraMeasurement(measurementType: ServerEnum<MeasurementType>) {
        // The event name embeds the measurement type, and the same raw value is also stored as a
        // property.
        val eventName = TaskKeyBase.extraMeasurement.name + measurementType.rawValue
        val properties = Bundle().apply {
            putString(EventProperty.measurementType.name, measurementType.rawValue)
        }
        logEventWithGeneratedKey(eventName, properties)
    }

    /**
     * For single-argument calls Kotlin picks this overload over the defaulted one; it passes a
     * Bundle explicitly, so the call reaches the two-argument version instead of itself.
     */
    fun logEventWithGeneratedKey(key: String) = logEventWithGeneratedKey(key, Bundle())

    /**
     * A null user, plan group or challenge list skips that step, so properties set earlier stay as
     * they were.
     */
    private fun updateUserProperties() {
        val user = userSync.blockingLatest()
        val plan = planSync.activePlan
        val challenges = challengeSync.blockingLatest()

        user?.let { firebaseAnalytics.setUserId(it.uuid) }
        plan?.group?.let { // TODO can get multiple plans
            // Takes the last non-empty path segment of the group href: "/groups/abc/" splits to
            // "", "groups", "abc", "", the trailing empty segment is dropped, and "abc" is the
            // result.
            val splitHref = it.href.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val uuid = splitHref[splitHref.size - 1]
            setUserProperty("group_uuid", uuid)
            setUserProperty("group_name", it.title)
        }
        // Only the first challenge is used; the destructuring reads its second component as the
        // title and its eleventh as the type.
        if (challenges?.isNotEmpty() == true) { // TODO can get multiple challenges
            challenges[0].let { (_, title, _, _, _, _, _, _, _, _, type) ->
                setUserProperty("challenge_type", type.rawValue)
                setUserProperty("challenge_name", title)
            }
        }
    }

    /**
     * Values are truncated before being set, and null is passed through unchanged.
     */
    private fun setUserProperty(key: String, property: String?) =
        firebaseAnalytics.setUserProperty(key, truncateUserProperty(property))

    // Over-long values are trimmed, then joined into capitalized words and cut to the length limit
    @VisibleForTesting
    fun truncateUserProperty(input: String?): String? = if (input != null && input.length > MAX_USER_PROPERTY_LENGTH) {
        // Characters at or below a space are trimmed from both ends first; if the result is still
        // over 36, it is split on single spaces, each word is passed through capitalized, the
        // words are joined without spaces, and the joined text is cut to the first 36 characters.
        val shortProperty = input.trim { it <= ' ' }
        val output = StringBuilder(shortProperty)
        // Trimming alone may bring the value to 36 or fewer, and then the trimmed text is returned
        // as is.
        if (output.length > MAX_USER_PROPERTY_LENGTH) {
            shortProperty.split(" ")
                .dropLastWhile { it.isEmpty() }
                .map { it.capitalized() }
                .joinToString("")
                .let { if (it.length > MAX_USER_PROPERTY_LENGTH) it.substring(0, MAX_USER_PROPERTY_LENGTH) else it }
        } else {
            output.toString()
        }
    } else {
        // Null values and values of 36 characters or fewer are returned untouched, without
        // trimming.
        input
    }

    @SuppressLint("CheckResult")
    private fun truncateEventProperty(input: String?): String? =
        if (input != null && input.length > MAX_EVENT_PROPERTY_LENGTH) {
            // Keeps the last 100 characters, so a 130-character href loses its first 30; since
            // input is longer than 100 here, the max only ever yields the positive difference.
            input.substring(max(input.length - MAX_EVENT_PROPERTY_LENGTH, 0))
        } else {
            input
        }
}
