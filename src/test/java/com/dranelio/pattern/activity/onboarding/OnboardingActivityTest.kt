package com.dranelio.pattern.activity.onboarding

import android.os.Parcel
import androidx.lifecycle.ViewModelProvider
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.activity.more.homewidget.MeterPersonaChoiceScreenState
import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceScreenState
import com.dranelio.pattern.model.user.DailyRoutine
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class OnboardingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = AppHost.Server()

    @Test
    fun aMemberNotYetOnboardedWhoFinishesOnboardingLandsOnTheHome() {
        // The seed's second patient, who has not been through onboarding.
        val authentication = AppHost.start(AuthenticationActivity.newIntent(app, AuthenticationViewModel.InitialMode.Welcome))
            as AuthenticationActivity
        authentication.viewModel.setInviteCode("BEN2025")
        authentication.viewModel.submitInviteCode()
        AppHost.settle()
        authentication.viewModel.setDateOfBirth(LocalDate.of(1965, 11, 3))
        authentication.viewModel.confirmDateOfBirth()
        val onboarding = AppHost.follow(authentication) as OnboardingActivity

        // Each step as its screen's buttons call it: commit, pick the meter widget, pick its persona and confirm.
        val steps = ViewModelProvider(onboarding)[OnboardingViewModel::class.java]
        assertEquals(OnboardingViewModel.State.Commitment::class.java, steps.state.value.javaClass)
        steps.setTermsAcceptedAndAdvance()
        assertEquals(OnboardingViewModel.State.WidgetChoice::class.java, steps.state.value.javaClass)
        steps.setSelectedWidget(WidgetChoiceScreenState.WidgetOption.Meter)
        assertEquals(OnboardingViewModel.State.MeterPersonaChoice::class.java, steps.state.value.javaClass)
        steps.setSelectedPersona(MeterPersonaChoiceScreenState.PersonaOption.Friendly)
        steps.confirmPersonaChoice()

        assertEquals(HomeActivity::class.java, AppHost.follow(onboarding).javaClass)
    }

    @Test
    fun aStepReadBackFromTheSavedStateIsTheSameStepSoOnboardingGoesOnFromIt() {
        // The screen's state as Android writes it into a Parcel when the process goes, and reads it back when it
        // comes again: a step read back that is not the same object is not found in the steps, and onboarding
        // starts over at the first one.
        for (step in listOf(OnboardingViewModel.Step.Goals, OnboardingViewModel.Step.Commitment, OnboardingViewModel.Step.Routine)) {
            val parcel = Parcel.obtain()
            OnboardingViewModel.SavedState(step, mutableListOf(false, false, false), null, null, null, null, null, false,
                DailyRoutine.default, null).writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            assertSame(step, OnboardingViewModel.SavedState.CREATOR.createFromParcel(parcel).step)
        }
    }
}
