/*
 * Logs the seeded user in once and starts the home screen's chat and ad hoc template syncs. It
 * then fetches a week of tasks from home's task store and uses them to build an intent for each of
 * the app's manifest activities. Each intent comes from a hand-written table first, then from the
 * task router's intent for a task of that type, and last from a bare explicit intent. Any throw
 * while an activity is set up is recorded, not raised, so one run reports every activity that
 * fails. Each of the other tests takes a single screen or view, drives it through its view model,
 * binding or measure pass, and checks one visible result.
 */
package com.dranelio.pattern.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Parcel
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.activity.auth.OAuth2Activity
import com.dranelio.pattern.activity.content.TextContentActivity
import com.dranelio.pattern.activity.ecg.EcgUploadActivity
import com.dranelio.pattern.activity.exercise.ExerciseInstructionsActivity
import com.dranelio.pattern.activity.feeding.FeedingActivity
import com.dranelio.pattern.activity.feeding.FeedingEditActivity
import com.dranelio.pattern.activity.feeding.FeedingDataType
import com.dranelio.pattern.activity.feeding.LogFeedingScreenState
import com.dranelio.pattern.activity.goal.GoalReviewActivity
import com.dranelio.pattern.activity.history.HistoryActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.activity.home.HomeWidgetDetailsActivity
import com.dranelio.pattern.activity.medication.AdHocMedicationEntryActivity
import com.dranelio.pattern.activity.medication.MedSkipActivity
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepActivity
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepState
import com.dranelio.pattern.activity.meditation.MeditationState
import com.dranelio.pattern.activity.meditation.MeditationTimerMode
import com.dranelio.pattern.activity.more.BluetoothScanningActivity
import com.dranelio.pattern.activity.more.ContactDetailsActivity
import com.dranelio.pattern.activity.more.EditExternalContactActivity
import com.dranelio.pattern.activity.more.EditNotificationSettingsActivity
import com.dranelio.pattern.activity.recipe.RecipeEditActivity
import com.dranelio.pattern.activity.registration.RegistrationAcceptActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionData
import com.dranelio.pattern.adapter.MedicationViewHolder
import com.dranelio.pattern.adapter.history.item.ChartCardContentViewHolder
import com.dranelio.pattern.adapter.history.item.HistoryCardViewHolder
import com.dranelio.pattern.adapter.more.NotificationSettingsAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import com.dranelio.pattern.auth.SharedSessionHolder
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ItemHistoryCardBinding
import com.dranelio.pattern.databinding.ItemMedicationBinding
import com.dranelio.pattern.databinding.ViewHistoryCardCombinedChartContentBinding
import com.dranelio.pattern.feature.home.HomeActivity2
import com.dranelio.pattern.feature.home.HomeScreenHeader
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationActivity
import com.dranelio.pattern.fragment.dialog.StepsAlertDialogFragment
import com.dranelio.pattern.fragment.recipe.RecipeEditController
import com.dranelio.pattern.model.AppVersionInfo
import com.dranelio.pattern.model.contacts.ExternalContact
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.model.medication.Quantity
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.view.ProgressDotsView
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import health.pattern.mobile.core.collection.NonEmptyMap
import health.pattern.mobile.core.feature.home.ui.HomeScreenHeaderState
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.reflect.KClass
import org.threeten.bp.LocalDate

/**
 * Starts each of the app's own activities of the manifest, under the seeded user's login, with the intent the app
 * builds for it (its newIntent, or the task router's for a task of the seeded plan), and sees it reach RESUMED or
 * finish by its own routing.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class ActivitiesTest {
    /**
     * The running Application serves as the context for every intent and resource lookup in these
     * tests.
     */
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = AppHost.Server()

    @Test
    fun eachActivityOfTheManifestResumesOrRoutesOnWithTheIntentTheAppGivesIt() {
        // Authentication is started first so that logIn goes through the app's own flow; the home
        // activity it ends on is kept, and its syncs, stores and router are reused below to build
        // intents.
        val authentication = AppHost.start(AuthenticationActivity.newIntent(app, AuthenticationViewModel.InitialMode.Welcome))
            as AuthenticationActivity
        val home = AppHost.logIn(authentication) as HomeActivity
        // Both syncs are started and given time to settle here because the ChatActivity and
        // AdHocMedicationEntryActivity intents read their latest values with blockingLatest()!!,
        // so a null there fails those activities.
        home.groupChatSync.sync(null)
        home.adHocTaskTemplateSync.sync(null)
        AppHost.settle(2)

        // Every task intent carries home as its origin.
        val from = TaskEventFromLocation.home
        val today = LocalDate.now()
        // A week from today is fetched; sortedByDescending on a Boolean puts active tasks before
        // inactive ones, so task() and the routed map pick an active task of a type whenever one
        // exists.
        val tasks = runBlocking { home.taskStore.fetchTasks(today..today.plusDays(7)) }.sortedByDescending { it.isActive }
        // Picks the first task of a type, also matching the content type when one is given; first
        // throws if no such task exists, and since table intents are built lazily that throw is
        // charged to the activity that needed the task.
        fun task(type: TaskType, content: ContentType? = null) =
            tasks.first { it.type.knownOrNull == type && (content == null || it.content?.type?.knownOrNull == content) }
        // Adds a task's completion data to an intent that an activity's own newIntent built, for
        // screens that read both.
        fun Intent.withTask(type: TaskType, content: ContentType? = null) = TaskCompletionData.putInIntent(this, task(type, content), from)
        // Builds a multi-medication step screen's starting state from the takeMultipleMeds task:
        // its href, the origin, and a mutable copy of its doses; params!! and doses!! require the
        // seeded task to carry them.
        fun steps(type: Class<out MultipleMedicationEntryStepActivity>): Intent {
            val meds = task(TaskType.takeMultipleMeds)
            val progress = MultipleMedicationEntryStepState.Progress(meds.href, from, meds.params!!.doses!!.toMutableList())
            return MultipleMedicationEntryStepActivity.newIntent(app, type, MultipleMedicationEntryStepState(progress))
        }
        // A minimal PDF is written to the cache so that both share targets receive a real file URI
        // as EXTRA_STREAM, as a share from another app would give them.
        val pdf = Uri.fromFile(File(app.cacheDir, "ecg.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") })
        fun share(type: Class<out Activity>) =
            Intent(Intent.ACTION_SEND).setClass(app, type).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, pdf)
        // For each known task type, the first task of that type goes through the task router;
        // types with no task or a null intent are dropped, and associateBy keeps the last intent
        // per target class, so when several types open the same activity the latest type in
        // TaskType.entries wins.
        val routed = TaskType.entries.mapNotNull { type ->
            tasks.firstOrNull { it.type.knownOrNull == type }?.let { home.taskRouter.createTaskCompletionIntentForTask(app, it, from, false) }
        }.associateBy { it.component!!.className }
        // Built when the activity starts, so that a fault in building one shows as that activity's.
        val intents = mapOf<KClass<out Activity>, () -> Intent>(
            StartActivity::class to { StartActivity.newIntent(app) },
            LinkRoutingActivity::class to {
                // setClass makes the deep link explicit, so it goes to LinkRoutingActivity
                // whatever other filters would match.
                Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.web_base_url) + "app/plan")).setClass(app, LinkRoutingActivity::class.java)
            },
            RegistrationAcceptActivity::class to {
                // A registration link with its query parameters, also made explicit with setClass.
                Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.web_base_url) + "registration/accept?authToken=ann&contactUuid=pharmacy"))
                    .setClass(app, RegistrationAcceptActivity::class.java)
            },
            ShareReceiverActivity::class to { share(ShareReceiverActivity::class.java) },
            EcgUploadActivity::class to { share(EcgUploadActivity::class.java) },
            NotificationTaskFinderActivity::class to { NotificationTaskFinderActivity.newIntent(app, task(TaskType.checkBP).href, notificationId = 1) },
            AppVersionFeedbackActivity::class to {
                // The version info is built with an unsupported status and no further detail.
                AppVersionFeedbackActivity.newIntent(app, AppVersionInfo("1.0", ServerEnum.wrap(AppVersionInfo.Status.unsupported), null))
            },
            AuthenticationActivity::class to { AuthenticationActivity.newIntent(app, AuthenticationViewModel.InitialMode.Welcome) },
            OAuth2Activity::class to { OAuth2Activity.newIntent(app, SharedSessionHolder.instance.inviteCode!!) },
            PinCodeActivity::class to { PinCodeActivity.newIntent(app, PinCodeActivity.Mode.Create, false) },
            HomeActivity::class to { HomeActivity.newIntent(app, null) },
            HomeActivity2::class to { HomeActivity2.newIntent(app, null) },
            HomeWidgetDetailsActivity::class to { HomeWidgetDetailsActivity.newIntent(app, { }, "Today", "Your tasks for today", tasks) },
            HistoryActivity::class to { HistoryActivity.newIntent(app, null) },
            LearnActivity::class to { LearnActivity.newIntent(app) },
            ChatActivity::class to { ChatActivity.newIntent(app, home.groupChatSync.blockingLatest()!!.first(), null, null, true) },
            ChatAliasActivity::class to { ChatAliasActivity.newIntent(app, true, false) },
            EditNotificationSettingsActivity::class to {
                // The settings come from the user sync's latest value, and the first entry in the
                // order the adapter lists them is the one opened for editing.
                val settings = home.userSync.blockingLatest()!!.notificationSettings!!
                EditNotificationSettingsActivity.newIntent(app, settings,
                    NotificationSettingsAdapter().apply { notificationSettings = settings }.settings.first())
            },
            BluetoothScanningActivity::class to { BluetoothScanningActivity.newIntent(app, null, null, BluetoothService.ScanFilter { _, _, _, _ -> null }) },
            RecipeEditActivity::class to { RecipeEditActivity.newIntent(app, RecipeEditController.Mode.Create(true)) },
            FeedingEditActivity::class to { FeedingEditActivity.newIntent(app, UserFeeding.initial(), true) },
            ContactDetailsActivity::class to {
                // The contact is built inline rather than fetched, with its relationship wrapped
                // as a known server value.
                ContactDetailsActivity.newIntent(app, ExternalContact("pharmacy", "/api/users/ann/externalContacts/pharmacy",
                    "Riverside Pharmacy", "+15555550150", ServerEnum.wrap(ExternalContact.Relationship.pharmacist)))
            },
            EditExternalContactActivity::class to { EditExternalContactActivity.newIntent(app) },
            AdHocMedicationEntryActivity::class to {
                // The ad hoc templates must include one of type takeMultipleMeds; first throws
                // otherwise, and the cast fails if that template is not an AdHocTaskTemplate.
                AdHocMedicationEntryActivity.newIntent(app, home.adHocTaskTemplateSync.blockingLatest()!!
                    .first { it.type.knownOrNull == TaskType.takeMultipleMeds } as AdHocTaskTemplate)
            },
            MultipleMedicationEntryStepActivity::class to { steps(MultipleMedicationEntryStepActivity::class.java) },
            MedSkipActivity::class to { steps(MedSkipActivity::class.java) },
            TextContentActivity::class to {
                // The plain-text content task supplies both the content shown and, through
                // withTask, the completion data.
                TextContentActivity.newIntent(app, task(TaskType.viewContent, ContentType.plainText).content!!)
                    .withTask(TaskType.viewContent, ContentType.plainText)
            },
            ExerciseInstructionsActivity::class to {
                // The first exercise of the seeded multiple-exercise task is opened.
                ExerciseInstructionsActivity.newIntent(app, task(TaskType.doMultipleExercises).params!!.exercises!!.first())
            },
            GoalReviewActivity::class to { GoalReviewActivity.newIntent(app, null) },
            MissionConfirmActivity::class to {
                // The first mission of the completeMission task, plus that task's completion data.
                MissionConfirmActivity.newIntent(app, task(TaskType.completeMission).content!!.missions!!.first()).withTask(TaskType.completeMission)
            },
            YouTubeWebViewPlayerActivity::class to {
                // The video's ID and optional completion threshold come from the YouTube content
                // task; a missing threshold is passed on as null.
                val video = task(TaskType.viewContent, ContentType.youTube)
                YouTubeWebViewPlayerActivity.newIntent(app, video.content!!.videoId!!, video.params?.contentCompletionThreshold, true)
                    .withTask(TaskType.viewContent, ContentType.youTube)
            },
            TaskEditRequestConfirmationActivity::class to { TaskEditRequestConfirmationActivity.newIntent(app, "edit-survey") },
        )

        // Failures are collected so the loop continues past a broken activity and the final
        // assertion lists all of them.
        val failures = mutableListOf<String>()
        // Only the app's own package is walked, and debugger feature activities are left out.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
            .map { it.name }.filter { it.startsWith("com.dranelio.pattern.") && ".feature.debugger." !in it }
        // Each activity is built, settled, checked and torn down inside one iteration before the
        // next starts.
        for (name in activities) {
            try {
                // The cast only changes the static type; a declared class that is not an Activity
                // shows up later, inside the same try.
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(name) as Class<out Activity>
                // Intents are chosen in order: the table's lambda, invoked only now, then the
                // router's intent for this class name, then a plain explicit intent with no
                // extras.
                val intent = intents[type.kotlin]?.invoke() ?: routed[name] ?: Intent(app, type)
                // setup() runs create, start, postCreate, resume and visible, so a throw in any of
                // these steps lands in the catch.
                val controller = Robolectric.buildActivity(type, intent).setup()
                // One settle round lets work posted during startup run before the state is read,
                // so an activity that finishes through its own routing is seen as finishing.
                AppHost.settle(1)
                val activity = controller.get()
                val state = (activity as LifecycleOwner).lifecycle.currentState
                // An activity passes if it reached RESUMED or is finishing; one left at STARTED
                // without finishing is recorded as its name followed by ": STARTED".
                if (state != Lifecycle.State.RESUMED && !activity.isFinishing) failures += "$name: $state"
                // Teardown runs only when nothing threw; after a throw the controller is simply
                // dropped.
                controller.pause().stop().destroy()
            } catch (e: Throwable) {
                // The full trace goes to the output, while the failure line keeps only the root
                // cause and its first frame in app or core code.
                e.printStackTrace()
                // generateSequence follows cause links until one is null, so last() is the
                // innermost cause.
                val cause = generateSequence(e) { it.cause }.last()
                // When no frame comes from app or core code, firstOrNull gives null and the line
                // ends in "at null".
                val frame = cause.stackTrace.firstOrNull { it.className.startsWith("com.dranelio") || it.className.startsWith("health.") }
                failures += "$name: $cause at $frame"
            }
            // nextStartedActivity removes each intent it returns, so this drains whatever the
            // tested activity started and keeps it out of later iterations.
            while (shadowOf(app).nextStartedActivity != null) continue
        }
        // The message counts failures against all activities walked and puts each on its own line.
        assertTrue("${failures.size} of ${activities.size} activities failed:\n" + failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun aTubeFeedingOfOtherThanThePlannedAmountAsksForConfirmationInsteadOfSaving() {
        val home = AppHost.logIn() as HomeActivity
        val today = LocalDate.now()
        // The seed's feeding of 240 mL, given through the tube alone at 200 mL.
        val task = runBlocking { home.taskStore.fetchTasks(today..today) }.first { it.type.knownOrNull == TaskType.logFeeding }
        // The feeding screen is opened with the intent the task router builds, as it would be when
        // the task is tapped.
        val screen = AppHost.start(home.taskRouter.createTaskCompletionIntentForTask(app, task, TaskEventFromLocation.home, false)!!)
            as FeedingActivity
        // With the tube alone at 200 against a planned 240, the amounts differ by 40 mL, so save()
        // must raise a confirmation instead of finishing.
        screen.viewModel.setTypeChecked(FeedingDataType.Tube, true)
        screen.viewModel.setVolume(FeedingDataType.Tube, "200")
        screen.viewModel.save()
        // A non-null confirmationDialog in the feeding screen's content state is how the view
        // model asks for the dialog.
        assertNotNull((screen.viewModel.overallUiState.value.contentState.value as LogFeedingScreenState).confirmationDialog)
        // Saving would close the screen, so it must still be open.
        assertFalse("the feeding was saved without asking", screen.isFinishing)
    }

    @Test
    fun theStepsDialogOfATaskWithMeasurementsButNoStepsSaysThereAreNoMeasurements() {
        val home = AppHost.logIn() as HomeActivity
        val today = LocalDate.now()
        // A task of today whose only measurement on the server is a weight, sent as the app sends a task's update.
        val task = runBlocking { home.taskStore.fetchTasks(today..today) }.first { it.type.knownOrNull == TaskType.checkWeight }
        // A weight measurement of 80.5 kg, stamped at a point in time and tied to the task.
        val weight = ValueMeasurementBuilder.of(MeasurementType.weight, 80.5, MeasurementUnit.kilograms).atPointInTime(task = task).build()
        // The app's own mapper writes the body, so the measurement's JSON fields follow the app's
        // model.
        val body = SharedObjectMapper.getInstance().writeValueAsString(mapOf("measurements" to listOf(weight)))
        // The URL is the API base without its trailing slash plus the task's href, which starts
        // with one; the call is synchronous, and use closes the response after the success check.
        home.httpClient.newCall(Request.Builder().url(app.getString(R.string.api_base_url).trimEnd('/') + task.href)
            .put(body.toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(it.isSuccessful) }

        // Two settle rounds let the dialog load the task's measurements before its text is read.
        StepsAlertDialogFragment.openIt(home, task)
        AppHost.settle(2)
        val dialog = home.supportFragmentManager.findFragmentByTag("StepsAlertDialogFragment")!!
        // The only measurement is a weight, not steps, so the last-update line must still show the
        // no-measurements string.
        assertEquals(app.getString(R.string.no_measurements_receiver),
            dialog.requireView().findViewById<TextView>(R.id.lastUpdateView).text.toString())
    }

    @Test
    fun aCountUpMeditationReadBackFromTheSavedStateIsStillCountingUp() {
        // The meditation screen's state as Android writes it into a Parcel when the process goes and reads it back.
        val parcel = Parcel.obtain()
        // The state is written with Java serialization and read back through the same Parcel.
        parcel.writeSerializable(MeditationState.EMPTY)
        // The position is rewound so that reading starts at the object just written.
        parcel.setDataPosition(0)
        // assertSame requires the mode read back to be the CountUp instance itself, not a copy
        // made by deserialization.
        assertSame(MeditationTimerMode.CountUp, (parcel.readSerializable() as MeditationState).timerMode)
    }

    @Test
    fun aDoseOfHalfATabletReadsHalfAPill() {
        // Only the quantity matters here; it holds a number node of 1 and the amount 0.5, and the
        // remaining fields are null.
        val dose = MedicationDose("745679", "Albuterol", null, null, null,
            Quantity(JsonNodeFactory.instance.numberNode(1), 0.5), null, null, null)
        // Outside an activity the layout gets its theme attributes from a context wrapped with the
        // app theme.
        val binding = ItemMedicationBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_Pattern)))
        MedicationViewHolder(binding).bind(dose, null)
        // The half dose must keep its decimal and take the plural: 0.5 gives "0.5 pills".
        assertEquals("0.5 pills", binding.subtitleTextView.text.toString())
    }

    @Test
    fun aToggleableChartLegendShowsItsButtonsOnTheFirstBind() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_Pattern))
        // The card holder serves only as the parent that the chart content is bound into;
        // MainScope gives it a coroutine scope.
        val card = HistoryCardViewHolder(ItemHistoryCardBinding.inflate(inflater), HistoryCardContentType.Chart, MainScope())
        val content = ViewHistoryCardCombinedChartContentBinding.inflate(inflater)
        // One toggleable entry with a single state-to-color pair, so exactly one button is
        // expected.
        val steps = ChartCardContentViewModel.ToggleableLegendEntry("steps", StringResource.forString("Steps"),
            NonEmptyMap(HistoryChartDataSet.State.Normal to ColorResource.forColor(Color.BLUE)))
        // The chart has no data and a 0 to 10 axis, so only the legend is under test.
        ChartCardContentViewHolder(content).bind(ChartCardContentViewModel(data = emptyList(), yAxisMin = 0.0, yAxisMax = 10.0,
            legend = ChartCardContentViewModel.Legend.Toggleable(listOf(steps))), card)
        // The button must already be there after the first bind; one entry gives one child.
        assertEquals(1, content.toggleableLegendContainer.childCount)
    }

    @Test
    fun moreProgressDotsAskForANewMeasure() {
        val dots = ProgressDotsView(app)
        // Two dots are measured within at most 1000 by 100 px and laid out, so the view starts
        // from a settled size.
        dots.totalDots = 2
        dots.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST))
        dots.layout(0, 0, dots.measuredWidth, dots.measuredHeight)
        // Five dots need a wider row, so setting the count must request a new layout, seen as
        // isLayoutRequested.
        dots.totalDots = 5
        assertTrue("the row keeps its old width", dots.isLayoutRequested)
    }

    @Test
    fun aHomeHeaderWithItsWidgetHiddenHidesItsBackgroundToo() {
        // A bare ComponentActivity hosts the composable, so none of the app's own activities are
        // involved.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // A red box fills the screen under the header, so red shows wherever the header draws
            // nothing.
            Box(Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color.Red)) {
                PatternTheme { HomeScreenHeader(HomeScreenHeaderState(), collapsed = false, widgetHidden = true, {}, {}, {}) }
            }
        }
        // One settle round lets composition, layout and drawing finish before the view is read.
        AppHost.settle(1)
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The root compose view is drawn into a bitmap of its own size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Half the header's maximum height lies within the header's area, and it is sampled at the
        // horizontal center.
        val y = activity.resources.getDimensionPixelSize(R.dimen.home_header_max_height) / 2
        // Red at that point means the hidden-widget header drew no background of its own.
        assertEquals(Color.RED, bitmap.getPixel(view.width / 2, y))
    }
}
