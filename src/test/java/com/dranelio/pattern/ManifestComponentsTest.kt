/*
 * Reads the app's merged manifest through the package manager and checks it in two directions.
 * Every declared component under the app's package must be a subclass of the kind it is declared
 * as. Every class the code starts by name must be declared under that kind. A second test resolves
 * the launcher, web-link and share intents and requires each to reach exactly one expected
 * activity, while an unsupported share type reaches none. Both tests use the Application that
 * AppTestRunner has already started.
 */
package com.dranelio.pattern

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class ManifestComponentsTest {
    /**
     * Robolectric builds this package manager from the merged manifest, so components that
     * libraries add are listed too.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val packageManager = context.packageManager

    @Test
    fun everyComponentTheAppStartsOrRegistersIsDeclaredWithItsKind() {
        // The four flags are combined because PackageInfo fills a component array only when its
        // flag is asked for; a missing flag would leave that array null, and orEmpty would turn it
        // into an empty list that passes every check.
        val info = packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES or
                PackageManager.GET_RECEIVERS or PackageManager.GET_PROVIDERS
        )
        // The base classes are the keys, so one map serves both loops: declared names are checked
        // against their kind, and STARTED names are looked up under the same kind.
        val declared = mapOf(
            Activity::class.java to info.activities.orEmpty().map { it.name },
            Service::class.java to info.services.orEmpty().map { it.name },
            BroadcastReceiver::class.java to info.receivers.orEmpty().map { it.name },
            ContentProvider::class.java to info.providers.orEmpty().map { it.name }
        )
        for ((kind, names) in declared) {
            // Only names under the app's package are loaded, so library components merged into the
            // manifest are skipped; Class.forName throws if a declared class does not exist, which
            // also fails the test.
            for (name in names.filter { it.startsWith(PACKAGE) }) {
                // isAssignableFrom is true for the kind itself and any subclass, so, for example,
                // a receiver class declared as a service fails with a message that names it and
                // the expected kind.
                assertTrue("$name is not a ${kind.simpleName}", kind.isAssignableFrom(Class.forName(name)))
            }
        }
        for ((kind, names) in STARTED) {
            for (name in names) {
                // STARTED holds names relative to the package, so "activity.PinCodeActivity" is
                // looked for as com.dranelio.pattern.activity.PinCodeActivity among the declared
                // activities; getValue cannot throw here because both maps use the same four keys.
                assertTrue("$name is not declared", "$PACKAGE.$name" in declared.getValue(kind))
            }
        }
    }

    @Test
    fun entryPointsReachTheirActivities() {
        // setPackage limits resolution to this app, so no other installed package can add matches;
        // each result is mapped to the class name of the activity it resolved to.
        fun targets(intent: Intent) =
            packageManager.queryIntentActivities(intent.setPackage(context.packageName), 0).map { it.activityInfo.name }

        // Comparing with a one-element list requires the launcher intent to reach exactly
        // StartActivity, not merely to include it.
        assertEquals(listOf("$PACKAGE.activity.StartActivity"),
            targets(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)))
        // The links are formed by appending paths to the configured web base URL, so this
        // concatenation needs the string to end with a slash.
        val web = context.getString(R.string.web_base_url)
        // The second path carries a query string; intent filters match on scheme, host and path,
        // so the query does not change which activity is chosen.
        for (path in listOf("app/home", "mobile/task?taskUuid=1&authToken=2")) {
            assertEquals(listOf("$PACKAGE.activity.LinkRoutingActivity"),
                targets(Intent(Intent.ACTION_VIEW, Uri.parse(web + path)).addCategory(Intent.CATEGORY_BROWSABLE)))
        }
        // Each accepted MIME type is tried on its own, so every one of them must be covered by the
        // share activity's filter.
        for (type in listOf("image/jpeg", "image/png", "image/gif", "application/pdf")) {
            assertEquals(listOf("$PACKAGE.activity.ShareReceiverActivity"), targets(Intent(Intent.ACTION_SEND).setType(type)))
        }
        // text/plain must resolve to nothing, so a filter broad enough to take any type would fail
        // here.
        assertEquals(emptyList<String>(), targets(Intent(Intent.ACTION_SEND).setType("text/plain")))
    }

    private companion object {
        /**
         * Used both to keep only the app's own declared names and to turn STARTED's relative names
         * into full class names.
         */
        const val PACKAGE = "com.dranelio.pattern"

        // What the code starts by class (Intent(context, X::class.java), X.newIntent) or the system reaches.
        val STARTED = mapOf(
            Activity::class.java to listOf(
                "activity.StartActivity", "activity.LinkRoutingActivity", "activity.ShareReceiverActivity",
                "activity.NotificationTaskFinderActivity", "activity.AppVersionFeedbackActivity", "activity.IntroTourActivity",
                "activity.auth.AuthenticationActivity", "activity.auth.OAuth2Activity", "activity.onboarding.OnboardingActivity",
                "activity.PinCodeActivity", "activity.InactiveUserActivity", "activity.registration.RegistrationAcceptActivity",
                "activity.home.HomeActivity", "feature.home.HomeActivity2", "activity.home.FailedTaskUpdatesActivity",
                "activity.home.HomeWidgetDetailsActivity", "activity.home.UnverifiedMeasurementsActivity", "activity.PlanActivity",
                "activity.history.HistoryActivity", "activity.LearnActivity", "activity.ChatListActivity", "activity.ChatActivity",
                "activity.ChatAliasActivity", "activity.more.MoreActivity", "activity.more.MyAccountActivity",
                "activity.more.SecurityActivity", "activity.more.NotificationSettingsActivity",
                "activity.more.EditNotificationSettingsActivity", "activity.more.SmsSettingsActivity",
                "activity.more.ConnectedDevicesActivity", "activity.more.BluetoothScanningActivity",
                "activity.more.MyRecipesActivity", "activity.recipe.RecipeEditActivity", "activity.more.MyRoutineActivity",
                "activity.more.SignedDocumentsActivity", "activity.more.medication.MedicationsActivity",
                "activity.feeding.FeedingListActivity", "activity.feeding.FeedingEditActivity",
                "activity.more.homewidget.HomeWidgetSelectionActivity", "activity.more.ContactDetailsActivity",
                "activity.more.EditExternalContactActivity", "activity.more.InviteInternalContactActivity",
                "activity.medication.MedicationEntryActivity", "activity.medication.AdHocMedicationEntryActivity",
                "activity.medication.MultipleMedicationEntryActivity", "activity.bloodglucose.BloodGlucoseEntryActivity",
                "activity.bloodpressure.BloodPressureEntryActivity", "activity.checklist.ChecklistCompletionActivity",
                "activity.checkspo2.CheckSpO2Activity", "activity.content.TextContentActivity",
                "activity.ecg.EcgInstructionsActivity", "activity.ecg.EcgUploadActivity",
                "activity.email.EmailAddressVerificationActivity", "activity.exercise.ExerciseActivity",
                "activity.exercise.ExerciseInstructionsActivity", "activity.externalsurvey.TakeExternalSurveyActivity",
                "activity.feeding.FeedingActivity", "activity.fluidintake.FluidIntakeEntryActivity",
                "activity.foodlogging.FoodLogActivity", "activity.goal.GoalReviewActivity", "activity.heartrate.HeartRateActivity",
                "activity.afib.AfibEpisodeActivity", "activity.journal.JournalEntryActivity",
                "activity.meditation.MeditationActivity", "activity.MissionActivity", "activity.MissionConfirmActivity",
                "activity.payment.PaymentSetupActivity", "activity.registration.RegistrationFormActivity",
                "activity.sign.SignDocumentWebViewActivity", "activity.sleep.SleepDurationActivity",
                "activity.sleepgoals.SetSleepGoalsActivity", "activity.sms.SmsActivationActivity",
                "activity.sms.PhoneNumberVerificationTaskActivity", "activity.tacrolimus.TacrolimusLevelEntryActivity",
                "activity.temperature.BodyTemperatureEntryActivity", "activity.weight.WeightEntryActivity",
                "activity.visit.ScheduledVisitActivity", "activity.SurveyWebViewActivity",
                "activity.YouTubeWebViewPlayerActivity", "feature.task.edit.TaskEditRequestConfirmationActivity"
            ),
            Service::class.java to listOf(
                "bluetooth.BluetoothService", "auth.LogoutService", "notification.ClientRegistrationService",
                "notification.PatternFirebaseMessagingService"
            ),
            BroadcastReceiver::class.java to listOf(
                "lifecycle.BootCompleteReceiver", "notification.TaskNotificationUpdateReceiver",
                "notification.UpdateTaskStatusReceiver", "notification.NotificationPublisher",
                "notification.NopeAndDismissNotificationReceiver"
            ),
            ContentProvider::class.java to listOf("platform.content.PatternFileProvider")
        )
    }
}
