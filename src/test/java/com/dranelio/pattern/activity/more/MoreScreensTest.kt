/*
 * Runs one after another the More screens' checks: signed documents, daily routine, plan, recipes,
 * care circle invites and external contact editing. They share one login and run in the order
 * listed, so state left by one check is what the next sees. Each check catches its own failure and
 * is reported by name, so one broken screen does not hide the others. A separate test checks the
 * hours-and-minutes duration wording.
 */
package com.dranelio.pattern.activity.more

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.recipe.RecipeEditActivity
import com.dranelio.pattern.model.contacts.ExternalContact
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.util.DurationFormatter
import health.pattern.mobile.core.model.ServerEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime

/**
 * The screens under More, used as the seeded user does after one login: each check is one screen's job, and every
 * check runs even when an earlier one fails.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class MoreScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = AppHost.Server()

    @Test
    fun screensUnderMoreShowAndOpenWhatTheUserHas() {
        AppHost.logIn()
        val checks = listOf(
            ::aSignedDocumentOpensInAViewer,
            ::aSetTimeShowsOnMyRoutine,
            ::aRoutineWithBedTwelveHoursLaterPastMidnightSaves,
            ::myPlanShowsThePlan,
            ::aSavedRecipeShowsWithoutLoading,
            ::anInvitedParentReadsParentDashInvited,
            ::anUnsavedContactEditOutlivesLeavingAndComingBack,
        )
        // runCatching records each failure as "name: exception" and prints its stack trace. The
        // next check then still runs.
        val failures = checks.mapNotNull { check ->
            runCatching { check() }.exceptionOrNull()?.let { it.printStackTrace(); "${check.name}: $it" }
        }
        // Comparing with an empty list puts every failure's name and message in a single assertion
        // message.
        assertEquals(emptyList<String>(), failures)
    }

    private fun aSignedDocumentOpensInAViewer() {
        val documents = AppHost.start(Intent(app, SignedDocumentsActivity::class.java))
        AppHost.settle(2)
        // Row 0 is the list's header; row 1 the newest document.
        documents.findViewById<RecyclerView>(R.id.documentList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppHost.settle()
        // The click starts a chooser. The viewer intent itself is inside the chooser's
        // EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://health.pattern.android.fileprovider/media/cachedUserMedia/signed-monitoring.pdf", view.data.toString())
        // ISO_8859_1 maps each byte to one character, so the binary PDF decodes without errors.
        // The header and the agreement's title can then be searched as text.
        val pdf = app.contentResolver.openInputStream(view.data!!)!!.use { String(it.readBytes(), Charsets.ISO_8859_1) }
        assertTrue(pdf, pdf.startsWith("%PDF") && "Remote monitoring agreement" in pdf)
    }

    private fun aSetTimeShowsOnMyRoutine() {
        val routine = AppHost.start(Intent(app, MyRoutineActivity::class.java)) as MyRoutineActivity
        AppHost.settle(2)
        // What the row's wake time and the time picker report.
        routine.onTimeComponentClicked(0, DailyRoutine.Component.WakeTime)
        AppHost.settle(1)
        routine.onTimeSet("TIME_PICKER_DIALOG_TAG", LocalTime.of(6, 15))
        AppHost.settle(1)
        val texts = AppHost.texts(routine)
        // startsWith accepts any text the formatter adds after 6:15.
        assertTrue(texts.toString(), texts.any { it.startsWith("6:15") })
    }

    private fun aRoutineWithBedTwelveHoursLaterPastMidnightSaves() {
        val routine = AppHost.start(Intent(app, MyRoutineActivity::class.java)) as MyRoutineActivity
        AppHost.settle(2)
        // Wake at 13:00 and bed at 1:00 puts bedtime twelve hours later, past midnight. mapOf
        // keeps this order, so the times are set wake, lunch, dinner, bed.
        val times = mapOf(
            DailyRoutine.Component.WakeTime to LocalTime.of(13, 0),
            DailyRoutine.Component.LunchTime to LocalTime.of(14, 0),
            DailyRoutine.Component.DinnerTime to LocalTime.of(19, 0),
            DailyRoutine.Component.BedTime to LocalTime.of(1, 0),
        )
        for ((component, time) in times) {
            routine.onTimeComponentClicked(0, component)
            AppHost.settle(1)
            routine.onTimeSet("TIME_PICKER_DIALOG_TAG", time)
        }
        AppHost.settle(1)
        routine.findViewById<View>(R.id.saveBtn).performClick()
        AppHost.settle()
        // Saved, the screen closes; a rejected routine leaves it open behind a dialog.
        assertTrue(routine.isFinishing)
    }

    private fun myPlanShowsThePlan() {
        val plan = AppHost.start(Intent(app, MyPlanActivity::class.java))
        AppHost.settle(2)
        val texts = AppHost.texts(plan)
        assertTrue(texts.toString(), "Check your blood pressure" in texts)
    }

    private fun aSavedRecipeShowsWithoutLoading() {
        val recipes = AppHost.start(Intent(app, MyRecipesActivity::class.java))
        AppHost.settle(2)
        // tapRow throws if no view in the list shows that recipe name.
        tapRow(recipes.findViewById(R.id.recipeList), "Overnight oats")
        val edit = AppHost.follow(recipes)
        assertEquals(RecipeEditActivity::class.java, edit.javaClass)
        val texts = AppHost.texts(edit)
        assertTrue(texts.toString(), "Overnight oats" in texts)
        // A recipe already loaded in the list must reach the edit screen without its loading text.
        assertFalse(texts.toString(), "Loading…" in texts)
    }

    private fun anInvitedParentReadsParentDashInvited() {
        val invite = AppHost.start(Intent(app, InviteInternalContactActivity::class.java))
        invite.findViewById<EditText>(R.id.emailField).setText("sam.lee@example.com")
        // Item 0 is the empty choice; 1 is the first relationship, parent.
        invite.findViewById<Spinner>(R.id.relationshipSpinner).setSelection(1)
        invite.findViewById<CheckBox>(R.id.agreeCheckBox).performClick()
        // Clicks are taken again once the main thread has run (DebouncingOnClickListener).
        shadowOf(Looper.getMainLooper()).idle()
        invite.findViewById<View>(R.id.sendInviteBtn).performClick()
        AppHost.settle()
        // The invite screen closes once the invite is sent. The care circle opened next must list
        // the new contact with its relationship and pending state.
        assertTrue(invite.isFinishing)
        val circle = AppHost.start(Intent(app, CareCircleActivity::class.java))
        AppHost.settle(2)
        val texts = AppHost.texts(circle)
        assertTrue(texts.toString(), "Parent - Invited" in texts)
    }

    private fun anUnsavedContactEditOutlivesLeavingAndComingBack() {
        val contact = ExternalContact("pharmacy", "/api/users/ann/externalContacts/pharmacy", "Riverside Pharmacy",
            "+15555550150", ServerEnum.wrap(ExternalContact.Relationship.pharmacist))
        // setup drives the activity through create, start and resume before the name field is
        // edited.
        val edit = Robolectric.buildActivity(EditExternalContactActivity::class.java,
            EditExternalContactActivity.newIntent(app, contact)).setup()
        edit.get().findViewById<EditText>(R.id.nameField).setText("Riverside Pharmacy East")
        // The user leaves the app and comes back before saving.
        edit.pause().stop().restart().resume()
        // The edited name must still be in the field after the stop and restart, without a save.
        assertEquals("Riverside Pharmacy East", edit.get().findViewById<EditText>(R.id.nameField).text.toString())
    }

    @Test
    fun durationsInHoursAndMinutesRoundIntoTheLargerUnitAndAgreeInNumber() {
        // 3670 s is 1 h 1 min 10 s. The seconds drop out and both units are singular. 7180 s is 1
        // h 59 min 40 s. The 40 s round up to a whole 120 minutes, shown only as "2 hours".
        assertEquals("1 hour, 1 minute", DurationFormatter.ofHoursAndMinutes.format(app, Duration.ofSeconds(3670)))
        assertEquals("2 hours", DurationFormatter.ofHoursAndMinutes.format(app, Duration.ofSeconds(7180)))
    }

    /** Taps the row of the list that shows the text. */
    private fun tapRow(list: RecyclerView, text: String) {
        val found = ArrayList<View>()
        // findViewsWithText returns the views that show the text. These are usually deep inside a
        // row, not the row itself.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // first throws when no row shows the text.
        var row = found.first()
        // Climbs parents until reaching the list's direct child, which is the row view that takes
        // the click.
        while (row.parent !== list) row = row.parent as View
        row.performClick()
    }
}
