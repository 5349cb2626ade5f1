/*
 * Declares the Dagger component that owns the app-wide object graph: the five listed modules
 * supply the bindings, and each inject overload fills the @Inject fields and methods of one class
 * whose instances are created elsewhere rather than by Dagger. Dagger generates the implementation
 * at build time and fails the build if any injected member of a listed class has no binding in
 * these modules. A class must call the overload for its own type before reading any injected
 * member, since those members stay unset until then. Overloads are chosen at compile time by the
 * argument's declared type, so every concrete class with its own injected fields needs its own
 * entry here.
 */
package com.dranelio.pattern

import com.dranelio.pattern.activity.AppVersionFeedbackActivity
import com.dranelio.pattern.activity.ChatActivity
import com.dranelio.pattern.activity.ChatAliasActivity
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.InactiveUserActivity
import com.dranelio.pattern.activity.IntroTourActivity
import com.dranelio.pattern.activity.LearnActivity
import com.dranelio.pattern.activity.LinkRoutingActivity
import com.dranelio.pattern.activity.MissionActivity
import com.dranelio.pattern.activity.MissionConfirmActivity
import com.dranelio.pattern.activity.NotificationTaskFinderActivity
import com.dranelio.pattern.activity.PinCodeActivity
import com.dranelio.pattern.activity.PlanActivity
import com.dranelio.pattern.activity.ShareReceiverActivity
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.activity.SurveyWebViewActivity
import com.dranelio.pattern.activity.auth.AuthenticationViewModel
import com.dranelio.pattern.activity.auth.OAuth2Activity
import com.dranelio.pattern.activity.ecg.EcgUploadActivity
import com.dranelio.pattern.activity.email.EmailAddressVerificationViewModel
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel
import com.dranelio.pattern.activity.feeding.FeedingListViewModel
import com.dranelio.pattern.activity.foodlogging.FoodLogActivity
import com.dranelio.pattern.activity.goal.GoalReviewActivity
import com.dranelio.pattern.activity.heartrate.HeartRateActivity
import com.dranelio.pattern.activity.heartrate.HeartRateViewModel
import com.dranelio.pattern.activity.history.HistoryActivity
import com.dranelio.pattern.activity.home.FailedTaskUpdatesActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.activity.home.HomeWidgetDetailsActivity
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity
import com.dranelio.pattern.activity.journal.JournalEntryActivity
import com.dranelio.pattern.activity.medicalrecordregistration.MedicalRecordRegistrationActivity
import com.dranelio.pattern.activity.medication.AdHocMedicationEntryActivity
import com.dranelio.pattern.activity.medication.MedSkipActivity
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryActivity
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepActivity
import com.dranelio.pattern.activity.meditation.MeditationActivity
import com.dranelio.pattern.activity.more.BluetoothScanningActivity
import com.dranelio.pattern.activity.more.CareCircleActivity
import com.dranelio.pattern.activity.more.ConnectedDevicesActivity
import com.dranelio.pattern.activity.more.ContactDetailsActivity
import com.dranelio.pattern.activity.more.EditExternalContactActivity
import com.dranelio.pattern.activity.more.EditNotificationSettingsActivity
import com.dranelio.pattern.activity.more.InviteInternalContactActivity
import com.dranelio.pattern.activity.more.MoreActivity
import com.dranelio.pattern.activity.more.MoreChildActivity
import com.dranelio.pattern.activity.more.MyAccountActivity
import com.dranelio.pattern.activity.more.MyContactsActivity
import com.dranelio.pattern.activity.more.MyRecipesActivity
import com.dranelio.pattern.activity.more.MyRoutineActivity
import com.dranelio.pattern.activity.more.NotificationSettingsActivity
import com.dranelio.pattern.activity.more.SecurityActivity
import com.dranelio.pattern.activity.more.SignedDocumentsActivity
import com.dranelio.pattern.activity.more.SmsSettingsActivity
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionActivity
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionViewModel
import com.dranelio.pattern.activity.more.medication.MedicationsViewModel
import com.dranelio.pattern.activity.onboarding.OnboardingViewModel
import com.dranelio.pattern.activity.payment.PaymentSetupActivity
import com.dranelio.pattern.activity.recipe.RecipeEditActivity
import com.dranelio.pattern.activity.registration.RegistrationAcceptActivity
import com.dranelio.pattern.activity.registration.RegistrationFormActivity
import com.dranelio.pattern.activity.sign.SignDocumentWebViewActivity
import com.dranelio.pattern.activity.sleep.SleepDurationViewModel
import com.dranelio.pattern.activity.sleepgoals.SetSleepGoalsActivity
import com.dranelio.pattern.activity.sms.SmsActivationActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.activity.visit.ScheduledVisitActivity
import com.dranelio.pattern.activity.weight.WeightEntryActivity
import com.dranelio.pattern.analytics.AnalyticsModule
import com.dranelio.pattern.auth.LogoutService
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.auth.SharedLogoutObserver
import com.dranelio.pattern.auth.SharedSessionHolder
import com.dranelio.pattern.bluetooth.BluetoothModule
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.bluetooth.mock.MockWeightScaleDeviceImplementation
import com.dranelio.pattern.feature.debugger.FeatureFlagsViewModel
import com.dranelio.pattern.feature.debugger.InfoViewModel
import com.dranelio.pattern.feature.debugger.LogViewModel
import com.dranelio.pattern.feature.debugger.PushNotificationViewModel
import com.dranelio.pattern.feature.debugger.ThemeViewModel
import com.dranelio.pattern.feature.home.HomeActivity2
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationActivity
import com.dranelio.pattern.fragment.ChatAliasFragment
import com.dranelio.pattern.fragment.PhotoPickerFragment
import com.dranelio.pattern.fragment.PlanFragment
import com.dranelio.pattern.fragment.PlanHeaderFragment
import com.dranelio.pattern.fragment.SurveyWebViewFragment
import com.dranelio.pattern.fragment.TermsAndConditionsDialogFragment
import com.dranelio.pattern.fragment.dialog.ChallengeDialogFragment
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.fragment.dialog.StepsAlertDialogFragment
import com.dranelio.pattern.fragment.foodlogging.FoodEntryEditFragment
import com.dranelio.pattern.fragment.foodlogging.FoodLogSearchFragment
import com.dranelio.pattern.fragment.foodlogging.RecipeEntryEditFragment
import com.dranelio.pattern.fragment.home.HomeHeaderFragment
import com.dranelio.pattern.fragment.sms.PhoneNumberVerificationFragment
import com.dranelio.pattern.lifecycle.BootCompleteReceiver
import com.dranelio.pattern.log.SharedCombinedLogger
import com.dranelio.pattern.network.NetworkModule
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.notification.ClientRegistrationService
import com.dranelio.pattern.notification.PatternFirebaseMessagingService
import com.dranelio.pattern.notification.TaskNotificationUpdateReceiver
import com.dranelio.pattern.notification.UpdateTaskStatusReceiver
import com.dranelio.pattern.persistence.PersistenceModule
import com.dranelio.pattern.persistence.updater.SharedExternalMeasurementUpdater
import com.dranelio.pattern.persistence.updater.SharedTaskUpdater
import com.dranelio.pattern.surveys.EditTaskSurveyResultHandler
import com.dranelio.pattern.surveys.TaskSurveyResultHandler
import com.dranelio.pattern.view.DeepLinkURLSpan
import com.dranelio.pattern.view.HorizontalLogoImageView
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.card.LinkCardContentView
import com.dranelio.pattern.view.card.SingleLabelCardContentView
import com.dranelio.pattern.worker.BaseWorker
import com.dranelio.pattern.worker.ClientRegistrationWorker
import com.dranelio.pattern.worker.ExternalMeasurementWorker
import com.dranelio.pattern.worker.SyncSurveyMediaWorker
import com.dranelio.pattern.worker.SyncSurveyWorker
import com.dranelio.pattern.worker.UpdateTaskWorker

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class, NetworkModule::class, PersistenceModule::class, AnalyticsModule::class, BluetoothModule::class])
interface CoreComponent {

    /**
     * The unqualified Application resolves to the class of that name in this package, because no
     * import names another. Injection fills the members declared on it and on its supertypes, as
     * with every overload below.
     */
    fun inject(application: Application)

    /**
     * Activities are instantiated by the Android framework rather than by Dagger, so their
     * dependencies arrive only through fields these overloads set after the object exists. Any
     * code in such a class that reads an injected field before calling its overload finds it
     * unset.
     */
    fun inject(activity: AppVersionFeedbackActivity)

    fun inject(activity: ChatActivity)

    fun inject(activity: ChatAliasActivity)

    fun inject(activity: ChatListActivity)

    fun inject(activity: InactiveUserActivity)

    fun inject(activity: IntroTourActivity)

    fun inject(activity: LearnActivity)

    fun inject(activity: LinkRoutingActivity)

    fun inject(activity: MissionActivity)

    fun inject(activity: MissionConfirmActivity)

    fun inject(activity: NotificationTaskFinderActivity)

    fun inject(activity: PinCodeActivity)

    fun inject(activity: PlanActivity)

    fun inject(activity: ShareReceiverActivity)

    fun inject(activity: StartActivity)

    fun inject(activity: SurveyWebViewActivity)

    /**
     * View models also reach the graph through members injection, so their injected fields are
     * unset between construction and this call. Work started in a constructor or init block before
     * the call would see them unset.
     */
    fun inject(viewModel: AuthenticationViewModel)

    fun inject(activity: OAuth2Activity)

    fun inject(activity: EcgUploadActivity)

    fun inject(viewModel: EmailAddressVerificationViewModel)

    fun inject(viewModel: FeedingEditViewModel)

    fun inject(viewModel: FeedingListViewModel)

    fun inject(activity: FoodLogActivity)

    fun inject(activity: GoalReviewActivity)

    fun inject(activity: HeartRateActivity)

    fun inject(viewModel: HeartRateViewModel)

    fun inject(activity: HistoryActivity)

    fun inject(activity: FailedTaskUpdatesActivity)

    /**
     * HomeActivity and the HomeActivity2 entry further down are unrelated parameter types as
     * declared here, so each needs its own overload. Adding a dependency to one screen does
     * nothing for the other.
     */
    fun inject(activity: HomeActivity)

    fun inject(activity: HomeWidgetDetailsActivity)

    fun inject(activity: UnverifiedMeasurementsActivity)

    fun inject(activity: JournalEntryActivity)

    fun inject(activity: AdHocMedicationEntryActivity)

    fun inject(activity: MedSkipActivity)

    fun inject(activity: MultipleMedicationEntryActivity)

    fun inject(activity: MultipleMedicationEntryStepActivity)

    fun inject(activity: MeditationActivity)

    fun inject(activity: BluetoothScanningActivity)

    fun inject(activity: ConnectedDevicesActivity)

    fun inject(activity: EditNotificationSettingsActivity)

    fun inject(activity: MoreActivity)

    fun inject(activity: MoreChildActivity)

    fun inject(activity: MyAccountActivity)

    fun inject(activity: MyRecipesActivity)

    fun inject(activity: MyRoutineActivity)

    fun inject(activity: NotificationSettingsActivity)

    fun inject(activity: SecurityActivity)

    fun inject(activity: SignedDocumentsActivity)

    fun inject(activity: SmsSettingsActivity)

    fun inject(activity: HomeWidgetSelectionActivity)

    fun inject(viewModel: HomeWidgetSelectionViewModel)

    fun inject(viewModel: MedicationsViewModel)

    fun inject(viewModel: OnboardingViewModel)

    fun inject(activity: PaymentSetupActivity)

    fun inject(activity: RecipeEditActivity)

    fun inject(activity: RegistrationFormActivity)

    fun inject(activity: SignDocumentWebViewActivity)

    fun inject(viewModel: SleepDurationViewModel)

    fun inject(activity: SetSleepGoalsActivity)

    fun inject(activity: SmsActivationActivity)

    fun inject(activity: TaskCompletionActivity)

    fun inject(viewModel: TaskCompletionViewModel)

    fun inject(activity: ScheduledVisitActivity)

    fun inject(activity: WeightEntryActivity)

    fun inject(injector: SharedLogoutController.Injector)

    fun inject(injector: SharedSessionHolder.Injector)

    fun inject(service: BluetoothService)

    fun inject(fragment: ChatAliasFragment)

    fun inject(fragment: PhotoPickerFragment)

    fun inject(fragment: PlanFragment)

    fun inject(fragment: PlanHeaderFragment)

    fun inject(fragment: SurveyWebViewFragment)

    fun inject(fragment: TermsAndConditionsDialogFragment)

    fun inject(fragment: ChallengeDialogFragment)

    fun inject(fragment: DeterminateProgressDialogFragment)

    fun inject(fragment: DurationPickerDialogFragment)

    fun inject(fragment: GenericDialogFragment)

    fun inject(fragment: ProgressDialogFragment)

    fun inject(fragment: StepsAlertDialogFragment)

    fun inject(fragment: FoodEntryEditFragment)

    fun inject(fragment: FoodLogSearchFragment)

    fun inject(fragment: RecipeEntryEditFragment)

    fun inject(fragment: HomeHeaderFragment)

    fun inject(fragment: PhoneNumberVerificationFragment)

    fun inject(receiver: BootCompleteReceiver)

    fun inject(injector: SharedObjectMapper.Injector)

    fun inject(messagingService: PatternFirebaseMessagingService)

    fun inject(receiver: TaskNotificationUpdateReceiver)

    fun inject(receiver: UpdateTaskStatusReceiver)

    fun inject(injector: SharedExternalMeasurementUpdater.Injector)

    fun inject(injector: SharedTaskUpdater.Injector)

    /**
     * TaskSurveyResultHandler and EditTaskSurveyResultHandler have separate entries. If one
     * extends the other, an object passed through the parent's overload would receive only the
     * parent's fields, so each must be injected with its own static type.
     */
    fun inject(taskSurveyResultHandler: TaskSurveyResultHandler)
    
    /**
     * Spans and views are objects this graph does not construct, so each needs an overload. Any
     * constructor code in them that reads an injected field runs before this call and sees the
     * field unset.
     */
    fun inject(deepLinkSpan: DeepLinkURLSpan)

    fun inject(view: HorizontalLogoImageView)

    fun inject(navView: NavView)

    fun inject(linkCardContentView: LinkCardContentView)

    fun inject(singleLabelCardContentView: SingleLabelCardContentView)

    /**
     * Overload choice is static. An instance held in a variable typed BaseWorker calls this entry
     * and receives only the fields that BaseWorker and its supertypes declare, even if its runtime
     * class declares more. Each worker entry below must therefore be called with the concrete
     * type.
     */
    fun inject(worker: BaseWorker)

    fun inject(worker: ClientRegistrationWorker)

    fun inject(worker: ExternalMeasurementWorker)

    fun inject(worker: SyncSurveyMediaWorker)

    fun inject(worker: SyncSurveyWorker)

    fun inject(worker: UpdateTaskWorker)

    /**
     * The newer generation of screens, view models and holders, injected from the store classes.
     */
    fun inject(activity: HomeActivity2)

    /**
     * FeatureFlagsViewModel and the other debugger view models sit in the same Singleton graph as
     * the regular screens. Any singleton they obtain is the same instance the rest of the app
     * receives, so changes they make to its state are seen everywhere.
     */
    fun inject(viewModel: FeatureFlagsViewModel)

    fun inject(viewModel: InfoViewModel)

    fun inject(viewModel: LogViewModel)

    fun inject(viewModel: PushNotificationViewModel)

    fun inject(viewModel: ThemeViewModel)

    fun inject(activity: TaskEditRequestConfirmationActivity)

    /**
     * This entry makes every dependency of MockWeightScaleDeviceImplementation a build-time
     * requirement. The listed modules must bind all of them, even in builds that never create the
     * class.
     */
    fun inject(deviceImplementation: MockWeightScaleDeviceImplementation)

    fun inject(injector: SharedLogoutObserver.Injector)

    fun inject(injector: SharedCombinedLogger.Injector)

    fun inject(editTaskSurveyResultHandler: EditTaskSurveyResultHandler)

    /**
     * Classes whose own fields a base-class overload would leave unset, and the Java activities
     * and services.
     */
    fun inject(activity: MedicalRecordRegistrationActivity)

    /**
     * If one of these entries is removed while its class still calls inject with its own type, the
     * build does not always break. When a supertype overload exists, the call binds to it instead,
     * and the class's own fields stay unset at runtime.
     */
    fun inject(activity: CareCircleActivity)

    fun inject(activity: MyContactsActivity)

    fun inject(activity: ContactDetailsActivity)

    fun inject(activity: RegistrationAcceptActivity)

    fun inject(activity: InviteInternalContactActivity)

    fun inject(activity: EditExternalContactActivity)

    /**
     * Entries add nothing at runtime until they are called. The component never discovers
     * instances on its own, so a service created without calling its overload runs with its
     * injected fields unset.
     */
    fun inject(service: LogoutService)

    /**
     * ClientRegistrationService and ClientRegistrationWorker are distinct types with separate
     * entries, so a dependency added to one does not reach the other.
     */
    fun inject(service: ClientRegistrationService)
}
