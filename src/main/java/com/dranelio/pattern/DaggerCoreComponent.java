/*
 * Builds the app's object graph and injects it into screens, fragments, views, view models,
 * workers, services, receivers and the static Shared*.Injector holders. A Builder collects five
 * modules, CoreComponentImpl turns them into Dagger providers in initialize(), and each
 * inject(...) override passes provider values to its target through that type's members injector.
 * Nearly every provider field is wrapped in DoubleCheck, so its object is made lazily on the first
 * get() and then shared by every later injection for the life of the component. The four unwrapped
 * fields, the OkHttp and Retrofit base builders and the two view-model Dependencies bundles, yield
 * a new object on each get(). Because factories capture the Provider references they are given at
 * create time, initialize() must assign every field before any later factory takes it as an input.
 */
package com.dranelio.pattern;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.dranelio.pattern.activity.AppVersionFeedbackActivity;
import com.dranelio.pattern.activity.AppVersionFeedbackActivity_MembersInjector;
import com.dranelio.pattern.activity.ChatActivity;
import com.dranelio.pattern.activity.ChatActivity_MembersInjector;
import com.dranelio.pattern.activity.ChatAliasActivity;
import com.dranelio.pattern.activity.ChatAliasActivity_MembersInjector;
import com.dranelio.pattern.activity.ChatListActivity;
import com.dranelio.pattern.activity.ChatListActivity_MembersInjector;
import com.dranelio.pattern.activity.InactiveUserActivity;
import com.dranelio.pattern.activity.InactiveUserActivity_MembersInjector;
import com.dranelio.pattern.activity.IntroTourActivity;
import com.dranelio.pattern.activity.IntroTourActivity_MembersInjector;
import com.dranelio.pattern.activity.LearnActivity;
import com.dranelio.pattern.activity.LearnActivity_MembersInjector;
import com.dranelio.pattern.activity.LinkRoutingActivity;
import com.dranelio.pattern.activity.LinkRoutingActivity_MembersInjector;
import com.dranelio.pattern.activity.MissionActivity;
import com.dranelio.pattern.activity.MissionActivity_MembersInjector;
import com.dranelio.pattern.activity.MissionConfirmActivity;
import com.dranelio.pattern.activity.MissionConfirmActivity_MembersInjector;
import com.dranelio.pattern.activity.NotificationTaskFinderActivity;
import com.dranelio.pattern.activity.NotificationTaskFinderActivity_MembersInjector;
import com.dranelio.pattern.activity.PinCodeActivity;
import com.dranelio.pattern.activity.PinCodeActivity_MembersInjector;
import com.dranelio.pattern.activity.PlanActivity;
import com.dranelio.pattern.activity.PlanActivity_MembersInjector;
import com.dranelio.pattern.activity.ShareReceiverActivity;
import com.dranelio.pattern.activity.ShareReceiverActivity_MembersInjector;
import com.dranelio.pattern.activity.StartActivity;
import com.dranelio.pattern.activity.StartActivity_MembersInjector;
import com.dranelio.pattern.activity.SurveyWebViewActivity;
import com.dranelio.pattern.activity.SurveyWebViewActivity_MembersInjector;
import com.dranelio.pattern.activity.auth.AuthenticationViewModel;
import com.dranelio.pattern.activity.auth.AuthenticationViewModel_MembersInjector;
import com.dranelio.pattern.activity.auth.OAuth2Activity;
import com.dranelio.pattern.activity.auth.OAuth2Activity_MembersInjector;
import com.dranelio.pattern.activity.ecg.EcgUploadActivity;
import com.dranelio.pattern.activity.ecg.EcgUploadActivity_MembersInjector;
import com.dranelio.pattern.activity.email.EmailAddressVerificationViewModel;
import com.dranelio.pattern.activity.email.EmailAddressVerificationViewModel_MembersInjector;
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel;
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel_MembersInjector;
import com.dranelio.pattern.activity.feeding.FeedingListViewModel;
import com.dranelio.pattern.activity.feeding.FeedingListViewModel_MembersInjector;
import com.dranelio.pattern.activity.foodlogging.FoodLogActivity;
import com.dranelio.pattern.activity.foodlogging.FoodLogActivity_MembersInjector;
import com.dranelio.pattern.activity.goal.GoalReviewActivity;
import com.dranelio.pattern.activity.goal.GoalReviewActivity_MembersInjector;
import com.dranelio.pattern.activity.heartrate.HeartRateActivity;
import com.dranelio.pattern.activity.heartrate.HeartRateActivity_MembersInjector;
import com.dranelio.pattern.activity.heartrate.HeartRateViewModel;
import com.dranelio.pattern.activity.heartrate.HeartRateViewModel_MembersInjector;
import com.dranelio.pattern.activity.history.HistoryActivity;
import com.dranelio.pattern.activity.history.HistoryActivity_MembersInjector;
import com.dranelio.pattern.activity.home.FailedTaskUpdatesActivity;
import com.dranelio.pattern.activity.home.FailedTaskUpdatesActivity_MembersInjector;
import com.dranelio.pattern.activity.home.HomeActivity;
import com.dranelio.pattern.activity.home.HomeActivity_MembersInjector;
import com.dranelio.pattern.activity.home.HomeWidgetDetailsActivity;
import com.dranelio.pattern.activity.home.HomeWidgetDetailsActivity_MembersInjector;
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity;
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity_MembersInjector;
import com.dranelio.pattern.activity.journal.JournalEntryActivity;
import com.dranelio.pattern.activity.medicalrecordregistration.MedicalRecordRegistrationActivity;
import com.dranelio.pattern.activity.medicalrecordregistration.MedicalRecordRegistrationActivity_MembersInjector;
import com.dranelio.pattern.activity.medication.AdHocMedicationEntryActivity;
import com.dranelio.pattern.activity.medication.AdHocMedicationEntryActivity_MembersInjector;
import com.dranelio.pattern.activity.medication.MedSkipActivity;
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryActivity;
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryActivity_MembersInjector;
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepActivity;
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepActivity_MembersInjector;
import com.dranelio.pattern.activity.meditation.MeditationActivity;
import com.dranelio.pattern.activity.meditation.MeditationActivity_MembersInjector;
import com.dranelio.pattern.activity.more.BluetoothScanningActivity;
import com.dranelio.pattern.activity.more.BluetoothScanningActivity_MembersInjector;
import com.dranelio.pattern.activity.more.CareCircleActivity;
import com.dranelio.pattern.activity.more.CareCircleActivity_MembersInjector;
import com.dranelio.pattern.activity.more.ConnectedDevicesActivity;
import com.dranelio.pattern.activity.more.ConnectedDevicesActivity_MembersInjector;
import com.dranelio.pattern.activity.more.ContactDetailsActivity;
import com.dranelio.pattern.activity.more.ContactDetailsActivity_MembersInjector;
import com.dranelio.pattern.activity.more.EditExternalContactActivity;
import com.dranelio.pattern.activity.more.EditExternalContactActivity_MembersInjector;
import com.dranelio.pattern.activity.more.EditNotificationSettingsActivity;
import com.dranelio.pattern.activity.more.EditNotificationSettingsActivity_MembersInjector;
import com.dranelio.pattern.activity.more.InviteInternalContactActivity;
import com.dranelio.pattern.activity.more.InviteInternalContactActivity_MembersInjector;
import com.dranelio.pattern.activity.more.MoreActivity;
import com.dranelio.pattern.activity.more.MoreActivity_MembersInjector;
import com.dranelio.pattern.activity.more.MoreChildActivity;
import com.dranelio.pattern.activity.more.MoreChildActivity_MembersInjector;
import com.dranelio.pattern.activity.more.MyAccountActivity;
import com.dranelio.pattern.activity.more.MyAccountActivity_MembersInjector;
import com.dranelio.pattern.activity.more.MyContactsActivity;
import com.dranelio.pattern.activity.more.MyContactsActivity_MembersInjector;
import com.dranelio.pattern.activity.more.MyRecipesActivity;
import com.dranelio.pattern.activity.more.MyRecipesActivity_MembersInjector;
import com.dranelio.pattern.activity.more.MyRoutineActivity;
import com.dranelio.pattern.activity.more.MyRoutineActivity_MembersInjector;
import com.dranelio.pattern.activity.more.NotificationSettingsActivity;
import com.dranelio.pattern.activity.more.NotificationSettingsActivity_MembersInjector;
import com.dranelio.pattern.activity.more.SecurityActivity;
import com.dranelio.pattern.activity.more.SecurityActivity_MembersInjector;
import com.dranelio.pattern.activity.more.SignedDocumentsActivity;
import com.dranelio.pattern.activity.more.SignedDocumentsActivity_MembersInjector;
import com.dranelio.pattern.activity.more.SmsSettingsActivity;
import com.dranelio.pattern.activity.more.SmsSettingsActivity_MembersInjector;
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionActivity;
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionActivity_MembersInjector;
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionViewModel;
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionViewModel_MembersInjector;
import com.dranelio.pattern.activity.more.medication.MedicationsViewModel;
import com.dranelio.pattern.activity.more.medication.MedicationsViewModel_MembersInjector;
import com.dranelio.pattern.activity.onboarding.OnboardingViewModel;
import com.dranelio.pattern.activity.onboarding.OnboardingViewModel_MembersInjector;
import com.dranelio.pattern.activity.payment.PaymentSetupActivity;
import com.dranelio.pattern.activity.payment.PaymentSetupActivity_MembersInjector;
import com.dranelio.pattern.activity.recipe.RecipeEditActivity;
import com.dranelio.pattern.activity.recipe.RecipeEditActivity_MembersInjector;
import com.dranelio.pattern.activity.registration.RegistrationAcceptActivity;
import com.dranelio.pattern.activity.registration.RegistrationAcceptActivity_MembersInjector;
import com.dranelio.pattern.activity.registration.RegistrationFormActivity;
import com.dranelio.pattern.activity.registration.RegistrationFormActivity_MembersInjector;
import com.dranelio.pattern.activity.sign.SignDocumentWebViewActivity;
import com.dranelio.pattern.activity.sign.SignDocumentWebViewActivity_MembersInjector;
import com.dranelio.pattern.activity.sleep.SleepDurationViewModel;
import com.dranelio.pattern.activity.sleep.SleepDurationViewModel_MembersInjector;
import com.dranelio.pattern.activity.sleepgoals.SetSleepGoalsActivity;
import com.dranelio.pattern.activity.sleepgoals.SetSleepGoalsActivity_MembersInjector;
import com.dranelio.pattern.activity.sms.SmsActivationActivity;
import com.dranelio.pattern.activity.sms.SmsActivationActivity_MembersInjector;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel_MembersInjector;
import com.dranelio.pattern.activity.visit.ScheduledVisitActivity;
import com.dranelio.pattern.activity.visit.ScheduledVisitActivity_MembersInjector;
import com.dranelio.pattern.activity.weight.WeightEntryActivity;
import com.dranelio.pattern.activity.weight.WeightEntryActivity_MembersInjector;
import com.dranelio.pattern.adapter.home.HomeFeedBuilder;
import com.dranelio.pattern.adapter.home.HomeFeedBuilder_Factory;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.analytics.AnalyticsLogger_Factory;
import com.dranelio.pattern.analytics.AnalyticsModule;
import com.dranelio.pattern.analytics.AnalyticsModule_ProvideFirebaseAnalyticsFactory;
import com.dranelio.pattern.auth.InactiveUserObserver;
import com.dranelio.pattern.auth.InactiveUserObserver_Factory;
import com.dranelio.pattern.auth.LogoutController;
import com.dranelio.pattern.auth.LogoutController_Factory;
import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.auth.LogoutObserver_Factory;
import com.dranelio.pattern.auth.LogoutService;
import com.dranelio.pattern.auth.LogoutService_MembersInjector;
import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.auth.SessionHolder_Factory;
import com.dranelio.pattern.auth.SharedLogoutController;
import com.dranelio.pattern.auth.SharedLogoutController_Injector_MembersInjector;
import com.dranelio.pattern.auth.SharedLogoutObserver;
import com.dranelio.pattern.auth.SharedLogoutObserver_Injector_MembersInjector;
import com.dranelio.pattern.auth.SharedSessionHolder;
import com.dranelio.pattern.auth.SharedSessionHolder_Injector_MembersInjector;
import com.dranelio.pattern.bluetooth.BluetoothHelper;
import com.dranelio.pattern.bluetooth.BluetoothHelper_Factory;
import com.dranelio.pattern.bluetooth.BluetoothModule;
import com.dranelio.pattern.bluetooth.BluetoothModule_ProvideBleManagerFactory;
import com.dranelio.pattern.bluetooth.BluetoothService;
import com.dranelio.pattern.bluetooth.BluetoothService_MembersInjector;
import com.dranelio.pattern.bluetooth.mock.MockWeightScaleDeviceImplementation;
import com.dranelio.pattern.bluetooth.mock.MockWeightScaleDeviceImplementation_MembersInjector;
import com.dranelio.pattern.feature.debugger.FeatureFlagsViewModel;
import com.dranelio.pattern.feature.debugger.FeatureFlagsViewModel_MembersInjector;
import com.dranelio.pattern.feature.debugger.InfoViewModel;
import com.dranelio.pattern.feature.debugger.InfoViewModel_MembersInjector;
import com.dranelio.pattern.feature.debugger.LogViewModel;
import com.dranelio.pattern.feature.debugger.LogViewModel_MembersInjector;
import com.dranelio.pattern.feature.debugger.PushNotificationViewModel;
import com.dranelio.pattern.feature.debugger.PushNotificationViewModel_MembersInjector;
import com.dranelio.pattern.feature.debugger.ThemeViewModel;
import com.dranelio.pattern.feature.debugger.ThemeViewModel_MembersInjector;
import com.dranelio.pattern.feature.home.HomeActivity2;
import com.dranelio.pattern.feature.home.HomeActivity2_MembersInjector;
import com.dranelio.pattern.feature.home.HomeActivityLauncher;
import com.dranelio.pattern.feature.home.HomeActivityLauncher_Factory;
import com.dranelio.pattern.feature.home.HomeViewModel;
import com.dranelio.pattern.feature.home.HomeViewModel_Dependencies_Factory;
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationActivity;
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationActivity_MembersInjector;
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationViewModel;
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationViewModel_Dependencies_Factory;
import com.dranelio.pattern.fragment.ChatAliasFragment;
import com.dranelio.pattern.fragment.ChatAliasFragment_MembersInjector;
import com.dranelio.pattern.fragment.PhotoPickerFragment;
import com.dranelio.pattern.fragment.PhotoPickerFragment_MembersInjector;
import com.dranelio.pattern.fragment.PlanFragment;
import com.dranelio.pattern.fragment.PlanFragment_MembersInjector;
import com.dranelio.pattern.fragment.PlanHeaderFragment;
import com.dranelio.pattern.fragment.PlanHeaderFragment_MembersInjector;
import com.dranelio.pattern.fragment.SurveyWebViewFragment;
import com.dranelio.pattern.fragment.SurveyWebViewFragment_MembersInjector;
import com.dranelio.pattern.fragment.TermsAndConditionsDialogFragment;
import com.dranelio.pattern.fragment.TermsAndConditionsDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.dialog.ChallengeDialogFragment;
import com.dranelio.pattern.fragment.dialog.ChallengeDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment;
import com.dranelio.pattern.fragment.dialog.DeterminateProgressDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment;
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment;
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment;
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.dialog.StepsAlertDialogFragment;
import com.dranelio.pattern.fragment.dialog.StepsAlertDialogFragment_MembersInjector;
import com.dranelio.pattern.fragment.foodlogging.FoodEntryEditFragment;
import com.dranelio.pattern.fragment.foodlogging.FoodEntryEditFragment_MembersInjector;
import com.dranelio.pattern.fragment.foodlogging.FoodLogSearchFragment;
import com.dranelio.pattern.fragment.foodlogging.FoodLogSearchFragment_MembersInjector;
import com.dranelio.pattern.fragment.foodlogging.RecipeEntryEditFragment;
import com.dranelio.pattern.fragment.foodlogging.RecipeEntryEditFragment_MembersInjector;
import com.dranelio.pattern.fragment.home.HomeHeaderFragment;
import com.dranelio.pattern.fragment.home.HomeHeaderFragment_MembersInjector;
import com.dranelio.pattern.fragment.sms.PhoneNumberVerificationFragment;
import com.dranelio.pattern.fragment.sms.PhoneNumberVerificationFragment_MembersInjector;
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.lifecycle.BootCompleteReceiver;
import com.dranelio.pattern.lifecycle.BootCompleteReceiver_MembersInjector;
import com.dranelio.pattern.lifecycle.ClientUpdateLifecycleListener;
import com.dranelio.pattern.lifecycle.ClientUpdateLifecycleListener_Factory;
import com.dranelio.pattern.lifecycle.PinCodeLifecycleListener;
import com.dranelio.pattern.lifecycle.PinCodeLifecycleListener_Factory;
import com.dranelio.pattern.lifecycle.ServerSyncLifecycleListener;
import com.dranelio.pattern.lifecycle.ServerSyncLifecycleListener_Factory;
import com.dranelio.pattern.lifecycle.ThemeOverlayLifecycleListener;
import com.dranelio.pattern.lifecycle.ThemeOverlayLifecycleListener_Factory;
import com.dranelio.pattern.log.AndroidLogger;
import com.dranelio.pattern.log.AndroidLogger_Factory;
import com.dranelio.pattern.log.CombinedLogger;
import com.dranelio.pattern.log.CombinedLogger_Factory;
import com.dranelio.pattern.log.CrashlyticsLogger;
import com.dranelio.pattern.log.CrashlyticsLogger_Factory;
import com.dranelio.pattern.log.InAppLogger;
import com.dranelio.pattern.log.InAppLogger_Factory;
import com.dranelio.pattern.log.SharedCombinedLogger;
import com.dranelio.pattern.log.SharedCombinedLogger_Injector_MembersInjector;
import com.dranelio.pattern.network.NetworkModule;
import com.dranelio.pattern.network.NetworkModule_ProvideAuthenticatedHttpClientFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideAuthenticationInterceptorFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideBaseHttpClientBuilderFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideBaseRetrofitBuilderFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideDownloadProgressTrackingHttpClientFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideLocalObjectMapperFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideObjectMapperFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideOkHttpCacheFactory;
import com.dranelio.pattern.network.NetworkModule_ProvidePatternNonAuthenticatedServiceFactory;
import com.dranelio.pattern.network.NetworkModule_ProvidePatternServiceFactory;
import com.dranelio.pattern.network.NetworkModule_ProvidePatternServiceFailFastFactory;
import com.dranelio.pattern.network.NetworkModule_ProvideWorkManagerFactory;
import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.network.ServerStateSynchronizer;
import com.dranelio.pattern.network.ServerStateSynchronizer_Factory;
import com.dranelio.pattern.network.json.SharedObjectMapper;
import com.dranelio.pattern.network.json.SharedObjectMapper_Injector_MembersInjector;
import com.dranelio.pattern.notification.ChatNotificationProducer;
import com.dranelio.pattern.notification.ChatNotificationProducer_Factory;
import com.dranelio.pattern.notification.ClientRegistrationService;
import com.dranelio.pattern.notification.ClientRegistrationService_MembersInjector;
import com.dranelio.pattern.notification.MessageNotificationProducer;
import com.dranelio.pattern.notification.MessageNotificationProducer_Factory;
import com.dranelio.pattern.notification.NotificationEvents;
import com.dranelio.pattern.notification.NotificationEvents_Factory;
import com.dranelio.pattern.notification.NotificationScheduler;
import com.dranelio.pattern.notification.NotificationScheduler_Factory;
import com.dranelio.pattern.notification.PatternFirebaseMessagingService;
import com.dranelio.pattern.notification.PatternFirebaseMessagingService_MembersInjector;
import com.dranelio.pattern.notification.PushNotificationLogger;
import com.dranelio.pattern.notification.PushNotificationLogger_Factory;
import com.dranelio.pattern.notification.TaskNotificationProducer;
import com.dranelio.pattern.notification.TaskNotificationProducer_Factory;
import com.dranelio.pattern.notification.TaskNotificationUpdateReceiver;
import com.dranelio.pattern.notification.TaskNotificationUpdateReceiver_MembersInjector;
import com.dranelio.pattern.notification.UpdateTaskStatusReceiver;
import com.dranelio.pattern.notification.UpdateTaskStatusReceiver_MembersInjector;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskFactory_Factory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateStore;
import com.dranelio.pattern.persistence.AdHocTaskTemplateStore_Factory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync_Factory;
import com.dranelio.pattern.persistence.ChallengeSync;
import com.dranelio.pattern.persistence.ChallengeSync_Factory;
import com.dranelio.pattern.persistence.DebuggerDatabaseConnection;
import com.dranelio.pattern.persistence.DebuggerDatabaseConnection_Factory;
import com.dranelio.pattern.persistence.FailedTaskUpdateStore;
import com.dranelio.pattern.persistence.FailedTaskUpdateStore_Factory;
import com.dranelio.pattern.persistence.FallbackSyncManager;
import com.dranelio.pattern.persistence.FallbackSyncManager_Factory;
import com.dranelio.pattern.persistence.GroupChatStore;
import com.dranelio.pattern.persistence.GroupChatStore_Factory;
import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.GroupChatSync_Factory;
import com.dranelio.pattern.persistence.GroupMemberGoalStore;
import com.dranelio.pattern.persistence.GroupMemberGoalStore_Factory;
import com.dranelio.pattern.persistence.GroupMemberGoalSync;
import com.dranelio.pattern.persistence.GroupMemberGoalSync_Factory;
import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.GroupMemberStore_Factory;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.GroupMemberSync_Factory;
import com.dranelio.pattern.persistence.LargeStateStore;
import com.dranelio.pattern.persistence.LargeStateStore_Factory;
import com.dranelio.pattern.persistence.LinkedDeviceStore;
import com.dranelio.pattern.persistence.LinkedDeviceStore_Factory;
import com.dranelio.pattern.persistence.MessageStore;
import com.dranelio.pattern.persistence.MessageStore_Factory;
import com.dranelio.pattern.persistence.MessageSync;
import com.dranelio.pattern.persistence.MessageSync_Factory;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.PersistenceModule;
import com.dranelio.pattern.persistence.PersistenceModule_ProvideDatabaseHelperFactory;
import com.dranelio.pattern.persistence.PlanStore;
import com.dranelio.pattern.persistence.PlanStore_Factory;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.PlanSync_Factory;
import com.dranelio.pattern.persistence.PlatformConfigStore;
import com.dranelio.pattern.persistence.PlatformConfigStore_Factory;
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore;
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore_Factory;
import com.dranelio.pattern.persistence.SurveyPreFetcher;
import com.dranelio.pattern.persistence.SurveyPreFetcher_Factory;
import com.dranelio.pattern.persistence.SurveyStore;
import com.dranelio.pattern.persistence.SurveyStore_Factory;
import com.dranelio.pattern.persistence.TaskEditRequestStore;
import com.dranelio.pattern.persistence.TaskEditRequestStore_Factory;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.TaskStore_Factory;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore_Factory;
import com.dranelio.pattern.persistence.UserStore;
import com.dranelio.pattern.persistence.UserStore_Factory;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.UserSync_Factory;
import com.dranelio.pattern.persistence.updater.ExternalMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.ExternalMeasurementUpdater_Factory;
import com.dranelio.pattern.persistence.updater.MessageUpdater;
import com.dranelio.pattern.persistence.updater.MessageUpdater_Factory;
import com.dranelio.pattern.persistence.updater.SharedExternalMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.SharedExternalMeasurementUpdater_Injector_MembersInjector;
import com.dranelio.pattern.persistence.updater.SharedTaskUpdater;
import com.dranelio.pattern.persistence.updater.SharedTaskUpdater_Injector_MembersInjector;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater_Factory;
import com.dranelio.pattern.persistence.updater.TaskUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater_Factory;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.routing.DeepLinkHandler_Factory;
import com.dranelio.pattern.routing.TaskRouter;
import com.dranelio.pattern.routing.TaskRouter_Factory;
import com.dranelio.pattern.routing.ViewContentTaskHandler;
import com.dranelio.pattern.routing.ViewContentTaskHandler_Factory;
import com.dranelio.pattern.security.BiometricHelper;
import com.dranelio.pattern.security.BiometricHelper_Factory;
import com.dranelio.pattern.security.PinCodeHelper;
import com.dranelio.pattern.security.PinCodeHelper_Factory;
import com.dranelio.pattern.security.SecureStorage;
import com.dranelio.pattern.security.SecureStorage_Factory;
import com.dranelio.pattern.support.ZendeskController;
import com.dranelio.pattern.support.ZendeskController_Factory;
import com.dranelio.pattern.surveys.EditTaskSurveyResultHandler;
import com.dranelio.pattern.surveys.EditTaskSurveyResultHandler_MembersInjector;
import com.dranelio.pattern.surveys.SurveyMediaHandler;
import com.dranelio.pattern.surveys.SurveyMediaHandler_Factory;
import com.dranelio.pattern.surveys.TaskSurveyResultHandler;
import com.dranelio.pattern.surveys.TaskSurveyResultHandler_MembersInjector;
import com.dranelio.pattern.view.DeepLinkURLSpan;
import com.dranelio.pattern.view.DeepLinkURLSpan_MembersInjector;
import com.dranelio.pattern.view.HorizontalLogoImageView;
import com.dranelio.pattern.view.HorizontalLogoImageView_MembersInjector;
import com.dranelio.pattern.view.NavView;
import com.dranelio.pattern.view.NavView_MembersInjector;
import com.dranelio.pattern.view.card.LinkCardContentView;
import com.dranelio.pattern.view.card.LinkCardContentView_MembersInjector;
import com.dranelio.pattern.view.card.SingleLabelCardContentView;
import com.dranelio.pattern.view.card.SingleLabelCardContentView_MembersInjector;
import com.dranelio.pattern.worker.BaseWorker;
import com.dranelio.pattern.worker.BaseWorker_MembersInjector;
import com.dranelio.pattern.worker.ClientRegistrationWorker;
import com.dranelio.pattern.worker.ClientRegistrationWorker_MembersInjector;
import com.dranelio.pattern.worker.ExternalMeasurementWorker;
import com.dranelio.pattern.worker.ExternalMeasurementWorker_MembersInjector;
import com.dranelio.pattern.worker.SyncSurveyMediaWorker;
import com.dranelio.pattern.worker.SyncSurveyMediaWorker_MembersInjector;
import com.dranelio.pattern.worker.SyncSurveyWorker;
import com.dranelio.pattern.worker.SyncSurveyWorker_MembersInjector;
import com.dranelio.pattern.worker.UpdateTaskWorker;
import com.dranelio.pattern.worker.UpdateTaskWorker_MembersInjector;
import com.dranelio.pattern.worker.WorkManager_Factory;
import com.dranelio.pattern.worker.WorkWithExtraEnqueuer;
import com.dranelio.pattern.worker.WorkWithExtraEnqueuer_Factory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.idevicesinc.sweetblue.BleManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Has no state of its own, and the private constructor blocks instantiation, so builder() is the
 * only entry point this class exposes and every graph comes out of Builder.build().
 */
public final class DaggerCoreComponent {
  private DaggerCoreComponent() {
  }

  /**
   * Returns a new Builder on each call, so two calls can produce two separate components. Each
   * component has its own DoubleCheck caches, so a singleton here means one per component, not one
   * per process.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the five modules before the graph exists. Only ApplicationModule has no fallback;
   * build() creates each of the other four with its no-argument constructor when its setter was
   * never called.
   */
  public static final class Builder {
    /**
     * Required: build() throws when this is still null, because no default ApplicationModule is
     * ever created.
     */
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private PersistenceModule persistenceModule;

    private AnalyticsModule analyticsModule;

    private BluetoothModule bluetoothModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so a missing
     * module fails here at the setter rather than later inside a factory's get(). Calling a setter
     * twice keeps the last value.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Optional. When left unset, build() uses a new NetworkModule, which then supplies the HTTP
     * cache, both object mappers, the authentication interceptor, the OkHttp clients, the three
     * PatternService variants and the framework WorkManager.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * In this graph the PersistenceModule supplies only the PatternDatabaseHelper. A default one
     * is created in build() when this setter is not called.
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    /**
     * Supplies the FirebaseAnalytics instance, whose single consumer here is AnalyticsLogger. It
     * is defaulted in build() like the other optional modules.
     */
    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * Supplies the BleManager, built from the application context and BluetoothHelper. A default
     * BluetoothModule is created in build() when this is unset.
     */
    public Builder bluetoothModule(BluetoothModule bluetoothModule) {
      this.bluetoothModule = Preconditions.checkNotNull(bluetoothModule);
      return this;
    }

    /**
     * Validates, fills in defaults and wires everything in one step. Example: builder().build()
     * with nothing set throws IllegalStateException from checkBuilderRequirement before any
     * default module is made. builder().applicationModule(m).build() instead creates the four
     * missing modules and passes all five on. The defaults are written back into the Builder's own
     * fields, so a second build() on the same Builder reuses those same module instances in a
     * second component.
     */
    public CoreComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (bluetoothModule == null) {
        this.bluetoothModule = new BluetoothModule();
      }
      // Constructing the component only records factories and providers. No module method or
      // constructor of a bound type runs until an inject method first calls get() on the matching
      // provider.
      return new CoreComponentImpl(applicationModule, networkModule, persistenceModule, analyticsModule, bluetoothModule);
    }
  }

  /**
   * The graph itself. It holds one Provider field per bound type, assigned by initialize() in
   * dependency order, and one private inject method per target type. Those methods read values
   * from the fields and pass them to the target's members injector.
   */
  private static final class CoreComponentImpl implements CoreComponent {
    private final CoreComponentImpl coreComponentImpl = this;

    /**
     * The root of most chains. The OkHttp cache, SecureStorage, the database helper, every Sync
     * class, NotificationScheduler, FirebaseAnalytics and the BleManager all take it, so it is
     * resolved first in nearly any injection.
     */
    private Provider<Context> provideApplicationContextProvider;

    /**
     * One Cache instance for every HTTP client. Every get() on the base builder provider passes
     * this same scoped cache, so all clients built from those builders share it.
     */
    private Provider<Cache> provideOkHttpCacheProvider;

    /**
     * Deliberately not wrapped in DoubleCheck, so each get() runs the module method again and
     * hands out a new OkHttpClient.Builder. OkHttpClient.Builder is mutable, so a shared one would
     * carry one client's interceptors and timeouts into the next. Its five consumers are the
     * download-progress client, the authenticated client and the three PatternService variants.
     */
    private Provider<OkHttpClient.Builder> provideBaseHttpClientBuilderProvider;

    /**
     * The network-side Jackson mapper. Retrofit, SecureStorage, the updaters,
     * WorkWithExtraEnqueuer, PlatformConfigStore, the workers and many screens take this one.
     */
    private Provider<ObjectMapper> provideObjectMapperProvider;

    private Provider<SecureStorage> secureStorageProvider;

    /**
     * A second, separately cached ObjectMapper, passed to the database helper,
     * HomeViewModel.Dependencies and SharedObjectMapper. Both mapper bindings have the same Java
     * type, so a consumer gets one or the other only by which field initialize() passes it.
     * Swapping the two would still compile.
     */
    private Provider<ObjectMapper> provideLocalObjectMapperProvider;

    /**
     * Built from the context, SecureStorage and the local mapper. TaskStore, most Sync classes,
     * most of the Store classes, the updaters, the workers and LogoutService all take it, so it
     * must be assigned before any of them.
     */
    private Provider<PatternDatabaseHelper> provideDatabaseHelperProvider;

    /**
     * SessionHolder reads from SecureStorage and the database helper. The authentication
     * interceptor takes it, so every HTTP client carrying that interceptor depends on it too.
     */
    private Provider<SessionHolder> sessionHolderProvider;

    /**
     * One interceptor instance goes into the download-progress client, the authenticated client,
     * PatternService and the fail-fast PatternService. The non-authenticated service is the one
     * client factory that is not given it.
     */
    private Provider<Interceptor> provideAuthenticationInterceptorProvider;

    /**
     * A full client built from a fresh base builder plus the shared interceptor. It is injected
     * under the name httpClient into HomeActivity, HomeActivity2, HistoryActivity, LearnActivity,
     * ChatActivity, SignedDocumentsActivity and PhotoPickerFragment.
     */
    private Provider<OkHttpClient> provideDownloadProgressTrackingHttpClientProvider;

    /**
     * The single application-wide CoroutineScope from ApplicationModule. The Sync classes, the
     * lifecycle listeners, the loggers, the survey pre-fetcher, several receivers and
     * FoodLogActivity all take this same object.
     */
    private Provider<CoroutineScope> provideApplicationCoroutineScopeProvider;

    /**
     * Unscoped for the same reason as the OkHttp builder. Each PatternService variant configures
     * its own Retrofit.Builder, made from the context and the network mapper.
     */
    private Provider<Retrofit.Builder> provideBaseRetrofitBuilderProvider;

    /**
     * The main authenticated API client. The fail-fast variant is a separate, separately cached
     * PatternService, though both share the cache, the interceptor and the network mapper.
     */
    private Provider<PatternService> providePatternServiceProvider;

    /**
     * UserSync depends on no other Sync. AnalyticsLogger, PinCodeHelper, DeepLinkHandler and both
     * logout paths take it, so most injections construct it early.
     */
    private Provider<UserSync> userSyncProvider;

    /**
     * The hub of the Sync layer. PlanSync, AdHocTaskTemplateSync, MessageSync, GroupChatSync,
     * GroupMemberGoalSync and ChallengeSync all take it, as do TaskRouter, InactiveUserObserver
     * and the theme listener.
     */
    private Provider<GroupMemberSync> groupMemberSyncProvider;

    private Provider<PlanSync> planSyncProvider;

    private Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

    /**
     * Built from PatternService and the database helper. The task screens, the workers,
     * TaskUpdater, the notification producer, the synchronizer and the HomeViewModel bundle all
     * receive this one TaskStore object.
     */
    private Provider<TaskStore> taskStoreProvider;

    /**
     * Shared by UpdateTaskWorker, FailedTaskUpdatesActivity, HomeActivity and the HomeViewModel
     * bundle, so all four see the same instance.
     */
    private Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider;

    /**
     * Needs only the context. The unverified-measurement store, SurveyWebViewActivity and
     * MeditationActivity take it.
     */
    private Provider<NotificationScheduler> notificationSchedulerProvider;

    private Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider;

    private Provider<MessageSync> messageSyncProvider;

    /**
     * Takes no inputs. MessageUpdater and MessageStore are given this same scoped instance.
     */
    private Provider<MessageNotificationProducer> messageNotificationProducerProvider;

    /**
     * The framework androidx WorkManager. It is named provideWorkManager to keep it apart from the
     * app's own worker.WorkManager type, whose factory takes this provider.
     */
    private Provider<WorkManager> provideWorkManagerProvider;

    private Provider<MessageUpdater> messageUpdaterProvider;

    private Provider<GroupChatSync> groupChatSyncProvider;

    private Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider;

    /**
     * Takes no inputs. HomeActivity and TaskNotificationProducer receive the same instance because
     * the provider is scoped.
     */
    private Provider<NotificationEvents> notificationEventsProvider;

    /**
     * Its only consumer in this graph is AnalyticsLogger, and screens receive AnalyticsLogger
     * instead of this.
     */
    private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private Provider<ChallengeSync> challengeSyncProvider;

    /**
     * Built from FirebaseAnalytics plus UserSync, ChallengeSync and PlanSync. Injecting almost any
     * screen therefore first builds those three Sync objects and everything under them.
     */
    private Provider<AnalyticsLogger> analyticsLoggerProvider;

    private Provider<HomeFeedBuilder> homeFeedBuilderProvider;

    /**
     * One instance serves both the lifecycle handler and ThemeViewModel, since both read this
     * scoped provider.
     */
    private Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider;

    private Provider<ClientUpdateLifecycleListener> clientUpdateLifecycleListenerProvider;

    /**
     * Built from the context, TaskStore, UserSync, GroupMemberSync, PlanSync and the scope.
     * TaskUpdater and ServerStateSynchronizer both take this one instance.
     */
    private Provider<FallbackSyncManager> fallbackSyncManagerProvider;

    private Provider<TaskNotificationProducer> taskNotificationProducerProvider;

    private Provider<ChatNotificationProducer> chatNotificationProducerProvider;

    /**
     * Takes every one of the eight Sync singletons, TaskStore, FallbackSyncManager and both
     * notification producers, so resolving it builds most of the data layer at once.
     */
    private Provider<ServerStateSynchronizer> serverStateSynchronizerProvider;

    private Provider<ServerSyncLifecycleListener> serverSyncLifecycleListenerProvider;

    /**
     * Shared by the pin code lifecycle listener, SecurityActivity, PinCodeActivity,
     * LogoutController and LogoutService.
     */
    private Provider<PinCodeHelper> pinCodeHelperProvider;

    private Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider;

    /**
     * Combines the theme overlay, client update, server sync and pin code listeners. Resolving it
     * builds ServerStateSynchronizer and, through it, the whole Sync layer.
     */
    private Provider<ApplicationLifecycleHandler> provideApplicationLifecycleHandlerProvider;

    /**
     * Built from SecureStorage alone. MoreActivity, FailedTaskUpdatesActivity and DeepLinkHandler
     * take it.
     */
    private Provider<ZendeskController> zendeskControllerProvider;

    /**
     * DeepLinkHandler takes the lifecycle handler, so its first get() also builds the synchronizer
     * and every Sync class. Screens that only need deep links still pay that cost on first use.
     */
    private Provider<DeepLinkHandler> deepLinkHandlerProvider;

    private Provider<TaskRouter> taskRouterProvider;

    /**
     * TaskUpdater writes through TaskStore, FallbackSyncManager, AnalyticsLogger, the scope, the
     * network mapper, the database helper and the framework WorkManager. It is shared by every
     * task screen and worker here.
     */
    private Provider<TaskUpdater> taskUpdaterProvider;

    private Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider;

    /**
     * A separately cached PatternService built from the same builders and interceptor.
     * StartActivity is the one target given this variant.
     */
    private Provider<PatternService> providePatternServiceFailFastProvider;

    private Provider<SurveyStore> surveyStoreProvider;

    private Provider<SurveyPreFetcher> surveyPreFetcherProvider;

    private Provider<InactiveUserObserver> inactiveUserObserverProvider;

    private Provider<BluetoothHelper> bluetoothHelperProvider;

    /**
     * Given to every TaskCompletionActivity subclass and to ExternalMeasurementWorker. It is built
     * from AnalyticsLogger, the network mapper, the database helper and the framework WorkManager.
     */
    private Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

    /**
     * Built without the authentication interceptor, so its calls carry none of what that
     * interceptor adds. Registration, authentication and both logout paths use it.
     */
    private Provider<PatternNonAuthenticatedService> providePatternNonAuthenticatedServiceProvider;

    /**
     * Takes ten inputs, from the non-authenticated service down to the framework WorkManager. It
     * is reachable only through SharedLogoutController.Injector in the shown injections.
     */
    private Provider<LogoutController> logoutControllerProvider;

    private Provider<BiometricHelper> biometricHelperProvider;

    /**
     * ConnectedDevicesActivity is the only target given this client in the shown injections.
     */
    private Provider<OkHttpClient> provideAuthenticatedHttpClientProvider;

    /**
     * Built from the context and BluetoothHelper. It is injected into BluetoothService under the
     * name possibleBleManager.
     */
    private Provider<BleManager> provideBleManagerProvider;

    /**
     * Takes no inputs. NavView, the survey fragment, HomeActivity2, HeartRateViewModel and the
     * measurement screens and worker share it.
     */
    private Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

    private Provider<SurveyMediaHandler> surveyMediaHandlerProvider;

    private Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider;

    /**
     * Built from the database helper. FoodLogActivity is its only target here.
     */
    private Provider<LargeStateStore> largeStateStoreProvider;

    /**
     * Not injected into any screen. It reaches callers only through
     * SharedExternalMeasurementUpdater.Injector.
     */
    private Provider<ExternalMeasurementUpdater> externalMeasurementUpdaterProvider;

    /**
     * Written fully qualified because the simple name WorkManager already refers to the imported
     * androidx type.
     */
    private Provider<com.dranelio.pattern.worker.WorkManager> workManagerProvider;

    /**
     * Takes no inputs. Every Store that takes a LogoutObserver gets this same object, and
     * SharedLogoutObserver.Injector exposes it to code that is not injected.
     */
    private Provider<LogoutObserver> logoutObserverProvider;

    /**
     * Built from the database helper, PatternService, SecureStorage and the LogoutObserver.
     * HomeActivity2, InfoViewModel, ThemeViewModel and MedicalRecordRegistrationActivity also take
     * it directly.
     */
    private Provider<GroupMemberStore> groupMemberStoreProvider;

    private Provider<UserStore> userStoreProvider;

    private Provider<PlanStore> planStoreProvider;

    private Provider<GroupChatStore> groupChatStoreProvider;

    /**
     * Unlike the other Store classes, it takes only the database helper and no LogoutObserver.
     * MockWeightScaleDeviceImplementation and the HomeViewModel bundle use it.
     */
    private Provider<LinkedDeviceStore> linkedDeviceStoreProvider;

    private Provider<AdHocTaskTemplateStore> adHocTaskTemplateStoreProvider;

    /**
     * Takes the same three inputs as ExternalMeasurementUpdater: the network mapper, the database
     * helper and the framework WorkManager. MessageStore is its only consumer.
     */
    private Provider<WorkWithExtraEnqueuer> workWithExtraEnqueuerProvider;

    private Provider<MessageStore> messageStoreProvider;

    private Provider<GroupMemberGoalStore> groupMemberGoalStoreProvider;

    private Provider<TaskEditRequestStore> taskEditRequestStoreProvider;

    /**
     * This field is unscoped: every HomeActivity2 gets a new Dependencies bundle, built from the
     * component's singletons.
     */
    private Provider<HomeViewModel.Dependencies> dependenciesProvider;

    /**
     * Also unscoped. Each TaskEditRequestConfirmationActivity gets a new bundle, which wraps the
     * shared TaskEditRequestStore and the main PatternService.
     */
    private Provider<TaskEditRequestConfirmationViewModel.Dependencies> dependenciesProvider2;

    /**
     * Comes from ApplicationModule. PlatformConfigStore is its only consumer here.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Built from the network mapper, SharedPreferences, the database helper and PatternService.
     * HomeActivityLauncher, StartActivity and the debugger view models read this one instance.
     */
    private Provider<PlatformConfigStore> platformConfigStoreProvider;

    /**
     * Takes only PlatformConfigStore. StartActivity, HistoryActivity and
     * NotificationTaskFinderActivity use it.
     */
    private Provider<HomeActivityLauncher> homeActivityLauncherProvider;

    private Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider;

    /**
     * The same instance is passed to CombinedLogger and to LogViewModel, so what CombinedLogger
     * writes to it is what the debugger's log view reads back.
     */
    private Provider<InAppLogger> inAppLoggerProvider;

    private Provider<PushNotificationLogger> pushNotificationLoggerProvider;

    /**
     * Reaches non-injected code only through SharedCombinedLogger.Injector.
     */
    private Provider<CombinedLogger> combinedLoggerProvider;

    /**
     * All wiring happens in initialize(). The module parameters are not stored as fields, so
     * afterwards each module is reachable only through the factories that captured it.
     */
    private CoreComponentImpl(ApplicationModule applicationModuleParam,
        NetworkModule networkModuleParam, PersistenceModule persistenceModuleParam,
        AnalyticsModule analyticsModuleParam, BluetoothModule bluetoothModuleParam) {

      initialize(applicationModuleParam, networkModuleParam, persistenceModuleParam, analyticsModuleParam, bluetoothModuleParam);

    }

    /**
     * Assigns providers so that each field is set before it appears as an argument. A factory's
     * create() stores the Provider reference it receives, so a field that is still null here would
     * be stored as null and fail at that object's first get(). Example: moving the GroupMemberSync
     * line below PlanSync's would leave PlanSync's factory holding null. Nothing is constructed
     * here; DoubleCheck defers every object until an inject method asks for it.
     */
    private void initialize(final ApplicationModule applicationModuleParam,
        final NetworkModule networkModuleParam, final PersistenceModule persistenceModuleParam,
        final AnalyticsModule analyticsModuleParam, final BluetoothModule bluetoothModuleParam) {

      // The first assignment, because the cache, SecureStorage and the database helper on the
      // following lines all take it.
      this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
      // Scoped, so every base builder created later receives this same Cache.
      this.provideOkHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpCacheFactory.create(networkModuleParam, provideApplicationContextProvider));

      this.provideBaseHttpClientBuilderProvider = NetworkModule_ProvideBaseHttpClientBuilderFactory.create(networkModuleParam, provideOkHttpCacheProvider);

      this.provideObjectMapperProvider = DoubleCheck.provider(NetworkModule_ProvideObjectMapperFactory.create(networkModuleParam));
      // SecureStorage takes the network mapper, which is why that mapper is assigned on the line
      // before.
      this.secureStorageProvider = DoubleCheck.provider(SecureStorage_Factory.create(provideApplicationContextProvider, provideObjectMapperProvider));

      this.provideLocalObjectMapperProvider = DoubleCheck.provider(NetworkModule_ProvideLocalObjectMapperFactory.create(networkModuleParam));
      // Needs SecureStorage and the local mapper, both assigned just above. Everything that
      // persists data is assigned after this line.
      this.provideDatabaseHelperProvider = DoubleCheck.provider(PersistenceModule_ProvideDatabaseHelperFactory.create(persistenceModuleParam, provideApplicationContextProvider, secureStorageProvider, provideLocalObjectMapperProvider));
      // Follows the database helper because SessionHolder takes it along with SecureStorage.
      this.sessionHolderProvider = DoubleCheck.provider(SessionHolder_Factory.create(secureStorageProvider, provideDatabaseHelperProvider));

      // Follows SessionHolder, its input. The four clients and services that carry this
      // interceptor are all assigned after it.
      this.provideAuthenticationInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideAuthenticationInterceptorFactory.create(networkModuleParam, provideApplicationContextProvider, sessionHolderProvider));
      // Calls the unscoped base builder provider once, inside its own factory, so this client gets
      // a builder that no other client shares.
      this.provideDownloadProgressTrackingHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideDownloadProgressTrackingHttpClientFactory.create(networkModuleParam, provideBaseHttpClientBuilderProvider, provideAuthenticationInterceptorProvider));

      // Assigned before the Sync classes, all of which take the scope.
      this.provideApplicationCoroutineScopeProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationCoroutineScopeFactory.create(applicationModuleParam));

      // Unscoped like the OkHttp builder. Each of the three PatternService factories receives its
      // own Retrofit.Builder.
      this.provideBaseRetrofitBuilderProvider = NetworkModule_ProvideBaseRetrofitBuilderFactory.create(networkModuleParam, provideApplicationContextProvider, provideObjectMapperProvider);
      // Takes the two builder providers rather than built objects, so the service creates its own
      // client and Retrofit instance on its first get().
      this.providePatternServiceProvider = DoubleCheck.provider(NetworkModule_ProvidePatternServiceFactory.create(networkModuleParam, provideBaseHttpClientBuilderProvider, provideBaseRetrofitBuilderProvider, provideAuthenticationInterceptorProvider));

      // UserSync depends on no other Sync and can come first among them. Its inputs are the
      // context, the scope, the database helper and PatternService.
      this.userSyncProvider = DoubleCheck.provider(UserSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider));
      // Must precede PlanSync, AdHocTaskTemplateSync, MessageSync, GroupChatSync,
      // GroupMemberGoalSync and ChallengeSync, all of which capture this provider. It also takes
      // SecureStorage.
      this.groupMemberSyncProvider = DoubleCheck.provider(GroupMemberSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider, secureStorageProvider));

      // PlanSync and AdHocTaskTemplateSync both take the GroupMemberSync provider assigned just
      // above.
      this.planSyncProvider = DoubleCheck.provider(PlanSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberSyncProvider));
      this.adHocTaskTemplateSyncProvider = DoubleCheck.provider(AdHocTaskTemplateSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberSyncProvider));

      // TaskStore sits after PatternService and the database helper, its only two inputs.
      this.taskStoreProvider = DoubleCheck.provider(TaskStore_Factory.create(providePatternServiceProvider, provideDatabaseHelperProvider));

      // Built from the database helper alone.
      this.failedTaskUpdateStoreProvider = DoubleCheck.provider(FailedTaskUpdateStore_Factory.create(provideDatabaseHelperProvider));
      // Assigned before UnverifiedMeasurementStore, which takes it.
      this.notificationSchedulerProvider = DoubleCheck.provider(NotificationScheduler_Factory.create(provideApplicationContextProvider));
      // The unverified measurements are kept per group member, so their store takes the
      // GroupMemberStore (and its LogoutObserver), built here for it; the newer stores below share
      // them. The store must also follow the notification scheduler at 577, which it takes as an
      // input.
      this.logoutObserverProvider = DoubleCheck.provider(LogoutObserver_Factory.create());
      // Captures the LogoutObserver provider from the line above. Moving it below
      // UnverifiedMeasurementStore, or below any newer Store, would pass those factories a null
      // provider.
      this.groupMemberStoreProvider = DoubleCheck.provider(GroupMemberStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, secureStorageProvider, logoutObserverProvider));
      // Being scoped, this single store serves HomeActivity, UnverifiedMeasurementsActivity,
      // ExternalMeasurementWorker and every HomeViewModel bundle.
      this.unverifiedMeasurementStoreProvider = DoubleCheck.provider(UnverifiedMeasurementStore_Factory.create(provideApplicationContextProvider, provideDatabaseHelperProvider, notificationSchedulerProvider, groupMemberStoreProvider));

      // MessageSync uses the same five inputs as PlanSync.
      this.messageSyncProvider = DoubleCheck.provider(MessageSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberSyncProvider));
      // Takes no inputs, so its position only has to precede MessageUpdater and MessageStore.
      this.messageNotificationProducerProvider = DoubleCheck.provider(MessageNotificationProducer_Factory.create());

      // The framework WorkManager, built from the context. MessageUpdater on the next line is the
      // first factory here to take it.
      this.provideWorkManagerProvider = DoubleCheck.provider(NetworkModule_ProvideWorkManagerFactory.create(networkModuleParam, provideApplicationContextProvider));
      // MessageUpdater takes MessageSync, MessageNotificationProducer and GroupMemberSync. It also
      // takes the network mapper, database helper and WorkManager, the same three that
      // ExternalMeasurementUpdater later takes.
      this.messageUpdaterProvider = DoubleCheck.provider(MessageUpdater_Factory.create(messageSyncProvider, messageNotificationProducerProvider, groupMemberSyncProvider, provideObjectMapperProvider, provideDatabaseHelperProvider, provideWorkManagerProvider));

      // Unlike the other Sync classes, GroupChatSync takes SecureStorage instead of the database
      // helper.
      this.groupChatSyncProvider = DoubleCheck.provider(GroupChatSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, providePatternServiceProvider, secureStorageProvider, groupMemberSyncProvider));
      // Built from the same five inputs as PlanSync.
      this.groupMemberGoalSyncProvider = DoubleCheck.provider(GroupMemberGoalSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberSyncProvider));

      // Takes no inputs. It is assigned before TaskNotificationProducer, which takes it.
      this.notificationEventsProvider = DoubleCheck.provider(NotificationEvents_Factory.create());
      // FirebaseAnalytics comes from AnalyticsModule and takes the context.
      this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideFirebaseAnalyticsFactory.create(analyticsModuleParam, provideApplicationContextProvider));

      // Must come before AnalyticsLogger, which captures it.
      this.challengeSyncProvider = DoubleCheck.provider(ChallengeSync_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider, provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberSyncProvider));
      // All four inputs are assigned above this line: FirebaseAnalytics, UserSync, ChallengeSync
      // and PlanSync.
      this.analyticsLoggerProvider = DoubleCheck.provider(AnalyticsLogger_Factory.create(provideFirebaseAnalyticsProvider, userSyncProvider, challengeSyncProvider, planSyncProvider));

      // Takes only GroupChatSync. HomeActivity is its only target.
      this.homeFeedBuilderProvider = DoubleCheck.provider(HomeFeedBuilder_Factory.create(groupChatSyncProvider));
      // Takes GroupMemberSync and the scope. It must precede the lifecycle handler, which captures
      // it.
      this.themeOverlayLifecycleListenerProvider = DoubleCheck.provider(ThemeOverlayLifecycleListener_Factory.create(groupMemberSyncProvider, provideApplicationCoroutineScopeProvider));

      // Takes only the framework WorkManager.
      this.clientUpdateLifecycleListenerProvider = DoubleCheck.provider(ClientUpdateLifecycleListener_Factory.create(provideWorkManagerProvider));
      // Placed after TaskStore, UserSync, GroupMemberSync and PlanSync, which it captures, and
      // before TaskUpdater and the synchronizer, which capture it.
      this.fallbackSyncManagerProvider = DoubleCheck.provider(FallbackSyncManager_Factory.create(provideApplicationContextProvider, taskStoreProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider, provideApplicationCoroutineScopeProvider));

      // Takes UserSync, TaskStore and NotificationEvents. BootCompleteReceiver,
      // TaskNotificationUpdateReceiver and both logout paths use it too.
      this.taskNotificationProducerProvider = DoubleCheck.provider(TaskNotificationProducer_Factory.create(userSyncProvider, taskStoreProvider, notificationEventsProvider));
      // Takes UserSync and GroupChatSync. The synchronizer is its only consumer here.
      this.chatNotificationProducerProvider = DoubleCheck.provider(ChatNotificationProducer_Factory.create(userSyncProvider, groupChatSyncProvider));

      // Takes fourteen inputs, so it comes after all of them, including the two notification
      // producers assigned just above.
      this.serverStateSynchronizerProvider = DoubleCheck.provider(ServerStateSynchronizer_Factory.create(secureStorageProvider, taskStoreProvider, adHocTaskTemplateSyncProvider, challengeSyncProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider, messageSyncProvider, groupChatSyncProvider, groupMemberGoalSyncProvider, fallbackSyncManagerProvider, taskNotificationProducerProvider, chatNotificationProducerProvider, provideApplicationCoroutineScopeProvider));
      // Wraps the synchronizer, so resolving the lifecycle handler pulls the synchronizer in
      // through this listener.
      this.serverSyncLifecycleListenerProvider = DoubleCheck.provider(ServerSyncLifecycleListener_Factory.create(serverStateSynchronizerProvider));

      // Takes SecureStorage and UserSync.
      this.pinCodeHelperProvider = DoubleCheck.provider(PinCodeHelper_Factory.create(secureStorageProvider, userSyncProvider));
      // The only input is PinCodeHelper. PinCodeActivity later receives the same listener instance
      // that the lifecycle handler holds.
      this.pinCodeLifecycleListenerProvider = DoubleCheck.provider(PinCodeLifecycleListener_Factory.create(pinCodeHelperProvider));

      // Assigned after all four of its listeners. The argument order fixes which listener fills
      // each parameter of the module method.
      this.provideApplicationLifecycleHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationLifecycleHandlerFactory.create(applicationModuleParam, themeOverlayLifecycleListenerProvider, clientUpdateLifecycleListenerProvider, serverSyncLifecycleListenerProvider, pinCodeLifecycleListenerProvider));
      // Must precede DeepLinkHandler, which captures it.
      this.zendeskControllerProvider = DoubleCheck.provider(ZendeskController_Factory.create(secureStorageProvider));

      // Needs the lifecycle handler, which is why it comes after that handler rather than beside
      // the other routing objects.
      this.deepLinkHandlerProvider = DoubleCheck.provider(DeepLinkHandler_Factory.create(userSyncProvider, groupMemberSyncProvider, sessionHolderProvider, provideApplicationLifecycleHandlerProvider, zendeskControllerProvider));
      // Takes only GroupMemberSync.
      this.taskRouterProvider = DoubleCheck.provider(TaskRouter_Factory.create(groupMemberSyncProvider));
      // Takes seven inputs, all assigned above, with FallbackSyncManager and AnalyticsLogger the
      // latest of them.
      this.taskUpdaterProvider = DoubleCheck.provider(TaskUpdater_Factory.create(taskStoreProvider, fallbackSyncManagerProvider, analyticsLoggerProvider, provideApplicationCoroutineScopeProvider, provideObjectMapperProvider, provideDatabaseHelperProvider, provideWorkManagerProvider));

      // Comes after both TaskUpdater and DeepLinkHandler, which it captures along with
      // GroupMemberSync.
      this.viewContentTaskHandlerProvider = DoubleCheck.provider(ViewContentTaskHandler_Factory.create(groupMemberSyncProvider, taskUpdaterProvider, deepLinkHandlerProvider));
      this.providePatternServiceFailFastProvider = DoubleCheck.provider(NetworkModule_ProvidePatternServiceFailFastFactory.create(networkModuleParam, provideBaseHttpClientBuilderProvider, provideBaseRetrofitBuilderProvider, provideAuthenticationInterceptorProvider));

      // Built from the database helper. The survey fragment, the pre-fetcher, the media handler
      // and both survey workers share it.
      this.surveyStoreProvider = DoubleCheck.provider(SurveyStore_Factory.create(provideDatabaseHelperProvider));
      // Takes SurveyStore, TaskStore, AdHocTaskTemplateSync, the framework WorkManager, the
      // network mapper and the scope. The Application, SurveyWebViewFragment and SyncSurveyWorker
      // receive it.
      this.surveyPreFetcherProvider = DoubleCheck.provider(SurveyPreFetcher_Factory.create(surveyStoreProvider, taskStoreProvider, adHocTaskTemplateSyncProvider, provideWorkManagerProvider, provideObjectMapperProvider, provideApplicationCoroutineScopeProvider));
      // Takes only GroupMemberSync. It must precede LogoutController, which captures it.
      this.inactiveUserObserverProvider = DoubleCheck.provider(InactiveUserObserver_Factory.create(groupMemberSyncProvider));

      // Built from the database helper. It must precede the BleManager, which takes it.
      this.bluetoothHelperProvider = DoubleCheck.provider(BluetoothHelper_Factory.create(provideDatabaseHelperProvider));
      // Built from AnalyticsLogger, the network mapper, the database helper and the framework
      // WorkManager.
      this.standaloneMeasurementUpdaterProvider = DoubleCheck.provider(StandaloneMeasurementUpdater_Factory.create(analyticsLoggerProvider, provideObjectMapperProvider, provideDatabaseHelperProvider, provideWorkManagerProvider));

      // Takes only the two base builder providers; no interceptor is passed.
      this.providePatternNonAuthenticatedServiceProvider = DoubleCheck.provider(NetworkModule_ProvidePatternNonAuthenticatedServiceFactory.create(networkModuleParam, provideBaseHttpClientBuilderProvider, provideBaseRetrofitBuilderProvider));
      // Placed near the end because it captures ten providers from across the graph, from the
      // non-authenticated service to DeepLinkHandler.
      this.logoutControllerProvider = DoubleCheck.provider(LogoutController_Factory.create(providePatternNonAuthenticatedServiceProvider, provideDatabaseHelperProvider, sessionHolderProvider, inactiveUserObserverProvider, secureStorageProvider, userSyncProvider, taskNotificationProducerProvider, pinCodeHelperProvider, deepLinkHandlerProvider, provideWorkManagerProvider));

      // Takes no inputs. SecurityActivity and PinCodeActivity share it.
      this.biometricHelperProvider = DoubleCheck.provider(BiometricHelper_Factory.create());
      // A fresh base builder plus the shared interceptor, cached separately from the
      // download-progress client.
      this.provideAuthenticatedHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideAuthenticatedHttpClientFactory.create(networkModuleParam, provideBaseHttpClientBuilderProvider, provideAuthenticationInterceptorProvider));

      this.provideBleManagerProvider = DoubleCheck.provider(BluetoothModule_ProvideBleManagerFactory.create(bluetoothModuleParam, provideApplicationContextProvider, bluetoothHelperProvider));
      // Takes no inputs.
      this.adHocTaskFactoryProvider = DoubleCheck.provider(AdHocTaskFactory_Factory.create());

      // Takes PatternService and SurveyStore. SurveyWebViewFragment is its only target.
      this.surveyMediaHandlerProvider = DoubleCheck.provider(SurveyMediaHandler_Factory.create(providePatternServiceProvider, surveyStoreProvider));
      // Built from the database helper. FoodLogActivity and RecipeEditActivity share it.
      this.recentFoodLogEntryStoreProvider = DoubleCheck.provider(RecentFoodLogEntryStore_Factory.create(provideDatabaseHelperProvider));

      // Built from the database helper alone.
      this.largeStateStoreProvider = DoubleCheck.provider(LargeStateStore_Factory.create(provideDatabaseHelperProvider));
      // Uses the same three inputs as WorkWithExtraEnqueuer: the network mapper, the database
      // helper and the framework WorkManager.
      this.externalMeasurementUpdaterProvider = DoubleCheck.provider(ExternalMeasurementUpdater_Factory.create(provideObjectMapperProvider, provideDatabaseHelperProvider, provideWorkManagerProvider));

      // The app's wrapper around the framework WorkManager, reached only by LogoutService. It is
      // one instance, because it counts the blocking work it has seen.
      this.workManagerProvider = DoubleCheck.provider(WorkManager_Factory.create(provideWorkManagerProvider, taskStoreProvider));

      // The newer store generation. The stores share one LogoutObserver, which resets them all on
      // logout, and every store that is per group member takes the GroupMemberStore.
      this.userStoreProvider = DoubleCheck.provider(UserStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, logoutObserverProvider));
      this.planStoreProvider = DoubleCheck.provider(PlanStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberStoreProvider, logoutObserverProvider));
      // Like GroupChatSync, this Store takes SecureStorage and not the database helper.
      this.groupChatStoreProvider = DoubleCheck.provider(GroupChatStore_Factory.create(providePatternServiceProvider, groupMemberStoreProvider, secureStorageProvider, logoutObserverProvider));
      // Takes only the database helper, so its position here is not constrained by other Stores.
      this.linkedDeviceStoreProvider = DoubleCheck.provider(LinkedDeviceStore_Factory.create(provideDatabaseHelperProvider));
      // Built from the database helper, PatternService, GroupMemberStore and the LogoutObserver.
      // HomeActivity2 receives it directly.
      this.adHocTaskTemplateStoreProvider = DoubleCheck.provider(AdHocTaskTemplateStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberStoreProvider, logoutObserverProvider));
      // Must come before MessageStore, which captures it.
      this.workWithExtraEnqueuerProvider = DoubleCheck.provider(WorkWithExtraEnqueuer_Factory.create(provideObjectMapperProvider, provideDatabaseHelperProvider, provideWorkManagerProvider));
      // Takes six inputs. It reuses the MessageNotificationProducer that MessageUpdater was given,
      // so both message paths share one producer.
      this.messageStoreProvider = DoubleCheck.provider(MessageStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberStoreProvider, messageNotificationProducerProvider, workWithExtraEnqueuerProvider, logoutObserverProvider));
      // Built from the same four inputs as PlanStore.
      this.groupMemberGoalStoreProvider = DoubleCheck.provider(GroupMemberGoalStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberStoreProvider, logoutObserverProvider));
      // Built from the same four inputs as PlanStore. It must be assigned before both Dependencies
      // providers, which capture it.
      this.taskEditRequestStoreProvider = DoubleCheck.provider(TaskEditRequestStore_Factory.create(provideDatabaseHelperProvider, providePatternServiceProvider, groupMemberStoreProvider, logoutObserverProvider));
      // The object mapper of HomeViewModel.Dependencies is the local one.
      this.dependenciesProvider = HomeViewModel_Dependencies_Factory.create(provideApplicationCoroutineScopeProvider, userStoreProvider, groupMemberStoreProvider, planStoreProvider, groupChatStoreProvider, linkedDeviceStoreProvider, taskRouterProvider, taskUpdaterProvider, deepLinkHandlerProvider, provideLocalObjectMapperProvider, taskStoreProvider, messageStoreProvider, groupMemberGoalStoreProvider, failedTaskUpdateStoreProvider, unverifiedMeasurementStoreProvider, taskEditRequestStoreProvider);
      // Assigned after TaskEditRequestStore, its first input. Each get() builds a new bundle
      // around the same two singletons.
      this.dependenciesProvider2 = TaskEditRequestConfirmationViewModel_Dependencies_Factory.create(taskEditRequestStoreProvider, providePatternServiceProvider);

      // Comes from ApplicationModule. It only needs to precede PlatformConfigStore.
      this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
      // Takes the network mapper, SharedPreferences, the database helper and PatternService, all
      // assigned above.
      this.platformConfigStoreProvider = DoubleCheck.provider(PlatformConfigStore_Factory.create(provideObjectMapperProvider, provideSharedPreferencesProvider, provideDatabaseHelperProvider, providePatternServiceProvider));
      // Follows PlatformConfigStore, its only input.
      this.homeActivityLauncherProvider = DoubleCheck.provider(HomeActivityLauncher_Factory.create(platformConfigStoreProvider));

      // The in-app debugger's own database backs both the in-app log and the push notification
      // log.
      this.debuggerDatabaseConnectionProvider = DoubleCheck.provider(DebuggerDatabaseConnection_Factory.create(provideApplicationContextProvider, provideApplicationCoroutineScopeProvider));
      // Takes the debugger database connection and the scope.
      this.inAppLoggerProvider = DoubleCheck.provider(InAppLogger_Factory.create(debuggerDatabaseConnectionProvider, provideApplicationCoroutineScopeProvider));
      // Shares the debugger database connection with InAppLogger.
      this.pushNotificationLoggerProvider = DoubleCheck.provider(PushNotificationLogger_Factory.create(debuggerDatabaseConnectionProvider, provideApplicationCoroutineScopeProvider));
      // AndroidLogger and CrashlyticsLogger are passed as unscoped factories. Because
      // CombinedLogger itself is wrapped in DoubleCheck, its factory runs once, so each of those
      // two is also created once per component.
      this.combinedLoggerProvider = DoubleCheck.provider(CombinedLogger_Factory.create(AndroidLogger_Factory.create(), inAppLoggerProvider, CrashlyticsLogger_Factory.create()));
    }

    /**
     * Each inject override only delegates to the private method for the same target type. That
     * method calls get() on every provider it needs, in order, so the first injection of any
     * target constructs whatever scoped objects it reaches.
     */
    @Override
    public void inject(HomeActivity target) {
      injectHomeActivity(target);
    }

    @Override
    public void inject(HomeHeaderFragment target) {
      injectHomeHeaderFragment(target);
    }

    @Override
    public void inject(PlanHeaderFragment target) {
      injectPlanHeaderFragment(target);
    }

    @Override
    public void inject(StartActivity target) {
      injectStartActivity(target);
    }

    /**
     * Injecting the Application resolves the lifecycle handler first. Example: on a fresh
     * component this builds the four listeners, then ServerStateSynchronizer, then every Sync
     * class, PatternService, the database helper, SecureStorage and the context, before
     * SurveyPreFetcher is even requested.
     */
    @Override
    public void inject(Application target) {
      injectApplication(target);
    }

    @Override
    public void inject(BootCompleteReceiver target) {
      injectBootCompleteReceiver(target);
    }

    @Override
    public void inject(UpdateTaskStatusReceiver target) {
      injectUpdateTaskStatusReceiver(target);
    }

    /**
     * Runs on whatever thread the messaging service is injected on. DoubleCheck locks during first
     * creation, so a concurrent injection elsewhere still receives the same synchronizer.
     */
    @Override
    public void inject(PatternFirebaseMessagingService target) {
      injectPatternFirebaseMessagingService(target);
    }

    /**
     * WeightEntryActivity inherits TaskCompletionActivity's injected fields, so its private method
     * fills those before adding its own.
     */
    @Override
    public void inject(WeightEntryActivity target) {
      injectWeightEntryActivity(target);
    }

    @Override
    public void inject(HistoryActivity target) {
      injectHistoryActivity(target);
    }

    @Override
    public void inject(MoreActivity target) {
      injectMoreActivity(target);
    }

    @Override
    public void inject(StepsAlertDialogFragment target) {
      injectStepsAlertDialogFragment(target);
    }

    @Override
    public void inject(MyAccountActivity target) {
      injectMyAccountActivity(target);
    }

    /**
     * The seven nested Injector holders share the simple name Injector. Their private methods are
     * told apart by number. injectInjector is SharedLogoutController, 2 is SharedObjectMapper, 3
     * is SharedSessionHolder, 4 is SharedTaskUpdater, 5 is SharedExternalMeasurementUpdater, 6 is
     * SharedLogoutObserver and 7 is SharedCombinedLogger.
     */
    @Override
    public void inject(SharedLogoutController.Injector target) {
      injectInjector(target);
    }

    @Override
    public void inject(ChallengeDialogFragment target) {
      injectChallengeDialogFragment(target);
    }

    @Override
    public void inject(TaskNotificationUpdateReceiver target) {
      injectTaskNotificationUpdateReceiver(target);
    }

    @Override
    public void inject(MissionActivity target) {
      injectMissionActivity(target);
    }

    @Override
    public void inject(SecurityActivity target) {
      injectSecurityActivity(target);
    }

    @Override
    public void inject(PinCodeActivity target) {
      injectPinCodeActivity(target);
    }

    @Override
    public void inject(ConnectedDevicesActivity target) {
      injectConnectedDevicesActivity(target);
    }

    /**
     * The service gets the scoped BleManager, so every BluetoothService instance works with one
     * BleManager per component.
     */
    @Override
    public void inject(BluetoothService target) {
      injectBluetoothService(target);
    }

    @Override
    public void inject(MyRoutineActivity target) {
      injectMyRoutineActivity(target);
    }

    @Override
    public void inject(MissionConfirmActivity target) {
      injectMissionConfirmActivity(target);
    }

    @Override
    public void inject(MultipleMedicationEntryActivity target) {
      injectMultipleMedicationEntryActivity(target);
    }

    @Override
    public void inject(MultipleMedicationEntryStepActivity target) {
      injectMultipleMedicationEntryStepActivity(target);
    }

    @Override
    public void inject(MedSkipActivity target) {
      injectMedSkipActivity(target);
    }

    @Override
    public void inject(SingleLabelCardContentView target) {
      injectSingleLabelCardContentView(target);
    }

    @Override
    public void inject(TaskSurveyResultHandler target) {
      injectTaskSurveyResultHandler(target);
    }

    @Override
    public void inject(ChatListActivity target) {
      injectChatListActivity(target);
    }

    @Override
    public void inject(LearnActivity target) {
      injectLearnActivity(target);
    }

    @Override
    public void inject(NavView target) {
      injectNavView(target);
    }

    @Override
    public void inject(ChatActivity target) {
      injectChatActivity(target);
    }

    @Override
    public void inject(ChatAliasFragment target) {
      injectChatAliasFragment(target);
    }

    @Override
    public void inject(RegistrationFormActivity target) {
      injectRegistrationFormActivity(target);
    }

    @Override
    public void inject(NotificationTaskFinderActivity target) {
      injectNotificationTaskFinderActivity(target);
    }

    @Override
    public void inject(BluetoothScanningActivity target) {
      injectBluetoothScanningActivity(target);
    }

    @Override
    public void inject(SurveyWebViewActivity target) {
      injectSurveyWebViewActivity(target);
    }

    @Override
    public void inject(SurveyWebViewFragment target) {
      injectSurveyWebViewFragment(target);
    }

    @Override
    public void inject(LinkRoutingActivity target) {
      injectLinkRoutingActivity(target);
    }

    @Override
    public void inject(NotificationSettingsActivity target) {
      injectNotificationSettingsActivity(target);
    }

    @Override
    public void inject(EditNotificationSettingsActivity target) {
      injectEditNotificationSettingsActivity(target);
    }

    @Override
    public void inject(TaskCompletionActivity target) {
      injectTaskCompletionActivity(target);
    }

    /**
     * SharedObjectMapper.Injector is the only target given both object mappers at once.
     */
    @Override
    public void inject(SharedObjectMapper.Injector target) {
      injectInjector2(target);
    }

    @Override
    public void inject(PlanFragment target) {
      injectPlanFragment(target);
    }

    @Override
    public void inject(AdHocMedicationEntryActivity target) {
      injectAdHocMedicationEntryActivity(target);
    }

    @Override
    public void inject(IntroTourActivity target) {
      injectIntroTourActivity(target);
    }

    @Override
    public void inject(EcgUploadActivity target) {
      injectEcgUploadActivity(target);
    }

    @Override
    public void inject(ShareReceiverActivity target) {
      injectShareReceiverActivity(target);
    }

    /**
     * Injecting a plain BaseWorker sets only the three base fields. The worker subclasses have
     * their own overrides that set these three and then their own.
     */
    @Override
    public void inject(BaseWorker target) {
      injectBaseWorker(target);
    }

    @Override
    public void inject(UpdateTaskWorker target) {
      injectUpdateTaskWorker(target);
    }

    @Override
    public void inject(HomeWidgetDetailsActivity target) {
      injectHomeWidgetDetailsActivity(target);
    }

    @Override
    public void inject(AppVersionFeedbackActivity target) {
      injectAppVersionFeedbackActivity(target);
    }

    @Override
    public void inject(ChatAliasActivity target) {
      injectChatAliasActivity(target);
    }

    @Override
    public void inject(HomeWidgetSelectionActivity target) {
      injectHomeWidgetSelectionActivity(target);
    }

    @Override
    public void inject(MoreChildActivity target) {
      injectMoreChildActivity(target);
    }

    @Override
    public void inject(PlanActivity target) {
      injectPlanActivity(target);
    }

    @Override
    public void inject(LinkCardContentView target) {
      injectLinkCardContentView(target);
    }

    @Override
    public void inject(DeterminateProgressDialogFragment target) {
      injectDeterminateProgressDialogFragment(target);
    }

    @Override
    public void inject(GenericDialogFragment target) {
      injectGenericDialogFragment(target);
    }

    @Override
    public void inject(ProgressDialogFragment target) {
      injectProgressDialogFragment(target);
    }

    @Override
    public void inject(TermsAndConditionsDialogFragment target) {
      injectTermsAndConditionsDialogFragment(target);
    }

    @Override
    public void inject(OAuth2Activity target) {
      injectOAuth2Activity(target);
    }

    /**
     * Hands the scoped SessionHolder to the static holder, so code outside injection shares the
     * session with injected screens.
     */
    @Override
    public void inject(SharedSessionHolder.Injector target) {
      injectInjector3(target);
    }

    @Override
    public void inject(FoodLogActivity target) {
      injectFoodLogActivity(target);
    }

    @Override
    public void inject(FoodLogSearchFragment target) {
      injectFoodLogSearchFragment(target);
    }

    @Override
    public void inject(FoodEntryEditFragment target) {
      injectFoodEntryEditFragment(target);
    }

    @Override
    public void inject(FailedTaskUpdatesActivity target) {
      injectFailedTaskUpdatesActivity(target);
    }

    @Override
    public void inject(SmsActivationActivity target) {
      injectSmsActivationActivity(target);
    }

    @Override
    public void inject(PhoneNumberVerificationFragment target) {
      injectPhoneNumberVerificationFragment(target);
    }

    @Override
    public void inject(SmsSettingsActivity target) {
      injectSmsSettingsActivity(target);
    }

    @Override
    public void inject(HorizontalLogoImageView target) {
      injectHorizontalLogoImageView(target);
    }

    @Override
    public void inject(DurationPickerDialogFragment target) {
      injectDurationPickerDialogFragment(target);
    }

    @Override
    public void inject(SignedDocumentsActivity target) {
      injectSignedDocumentsActivity(target);
    }

    @Override
    public void inject(GoalReviewActivity target) {
      injectGoalReviewActivity(target);
    }

    @Override
    public void inject(DeepLinkURLSpan target) {
      injectDeepLinkURLSpan(target);
    }

    /**
     * Exposes the same TaskUpdater singleton that the task screens receive.
     */
    @Override
    public void inject(SharedTaskUpdater.Injector target) {
      injectInjector4(target);
    }

    @Override
    public void inject(SignDocumentWebViewActivity target) {
      injectSignDocumentWebViewActivity(target);
    }

    @Override
    public void inject(MeditationActivity target) {
      injectMeditationActivity(target);
    }

    @Override
    public void inject(RecipeEntryEditFragment target) {
      injectRecipeEntryEditFragment(target);
    }

    @Override
    public void inject(MyRecipesActivity target) {
      injectMyRecipesActivity(target);
    }

    @Override
    public void inject(RecipeEditActivity target) {
      injectRecipeEditActivity(target);
    }

    @Override
    public void inject(PaymentSetupActivity target) {
      injectPaymentSetupActivity(target);
    }

    @Override
    public void inject(JournalEntryActivity target) {
      injectJournalEntryActivity(target);
    }

    @Override
    public void inject(PhotoPickerFragment target) {
      injectPhotoPickerFragment(target);
    }

    @Override
    public void inject(ExternalMeasurementWorker target) {
      injectExternalMeasurementWorker(target);
    }

    /**
     * The holder is the only route to ExternalMeasurementUpdater in this graph.
     */
    @Override
    public void inject(SharedExternalMeasurementUpdater.Injector target) {
      injectInjector5(target);
    }

    @Override
    public void inject(UnverifiedMeasurementsActivity target) {
      injectUnverifiedMeasurementsActivity(target);
    }

    @Override
    public void inject(SyncSurveyWorker target) {
      injectSyncSurveyWorker(target);
    }

    @Override
    public void inject(SyncSurveyMediaWorker target) {
      injectSyncSurveyMediaWorker(target);
    }

    @Override
    public void inject(FeedingListViewModel target) {
      injectFeedingListViewModel(target);
    }

    @Override
    public void inject(FeedingEditViewModel target) {
      injectFeedingEditViewModel(target);
    }

    @Override
    public void inject(OnboardingViewModel target) {
      injectOnboardingViewModel(target);
    }

    @Override
    public void inject(HomeWidgetSelectionViewModel target) {
      injectHomeWidgetSelectionViewModel(target);
    }

    @Override
    public void inject(SetSleepGoalsActivity target) {
      injectSetSleepGoalsActivity(target);
    }

    @Override
    public void inject(SleepDurationViewModel target) {
      injectSleepDurationViewModel(target);
    }

    @Override
    public void inject(TaskCompletionViewModel target) {
      injectTaskCompletionViewModel(target);
    }

    @Override
    public void inject(HeartRateViewModel target) {
      injectHeartRateViewModel(target);
    }

    @Override
    public void inject(HeartRateActivity target) {
      injectHeartRateActivity(target);
    }

    @Override
    public void inject(AuthenticationViewModel target) {
      injectAuthenticationViewModel(target);
    }

    @Override
    public void inject(MedicationsViewModel target) {
      injectMedicationsViewModel(target);
    }

    @Override
    public void inject(ScheduledVisitActivity target) {
      injectScheduledVisitActivity(target);
    }

    @Override
    public void inject(EmailAddressVerificationViewModel target) {
      injectEmailAddressVerificationViewModel(target);
    }

    @Override
    public void inject(InactiveUserActivity target) {
      injectInactiveUserActivity(target);
    }

    @Override
    public void inject(ClientRegistrationWorker target) {
      injectClientRegistrationWorker(target);
    }

    /**
     * Each HomeActivity2 injection also builds a new HomeViewModel.Dependencies, because that
     * provider is unscoped.
     */
    @Override
    public void inject(HomeActivity2 target) {
      injectHomeActivity2(target);
    }

    @Override
    public void inject(FeatureFlagsViewModel target) {
      injectFeatureFlagsViewModel(target);
    }

    @Override
    public void inject(InfoViewModel target) {
      injectInfoViewModel(target);
    }

    @Override
    public void inject(LogViewModel target) {
      injectLogViewModel(target);
    }

    @Override
    public void inject(PushNotificationViewModel target) {
      injectPushNotificationViewModel(target);
    }

    @Override
    public void inject(ThemeViewModel target) {
      injectThemeViewModel(target);
    }

    /**
     * Builds a new TaskEditRequestConfirmationViewModel.Dependencies for each activity instance.
     */
    @Override
    public void inject(TaskEditRequestConfirmationActivity target) {
      injectTaskEditRequestConfirmationActivity(target);
    }

    @Override
    public void inject(MockWeightScaleDeviceImplementation target) {
      injectMockWeightScaleDeviceImplementation(target);
    }

    /**
     * Gives non-injected code the same LogoutObserver that the Store classes captured.
     */
    @Override
    public void inject(SharedLogoutObserver.Injector target) {
      injectInjector6(target);
    }

    /**
     * Gives non-injected code the single CombinedLogger.
     */
    @Override
    public void inject(SharedCombinedLogger.Injector target) {
      injectInjector7(target);
    }

    @Override
    public void inject(EditTaskSurveyResultHandler target) {
      injectEditTaskSurveyResultHandler(target);
    }

    @Override
    public void inject(RegistrationAcceptActivity target) {
      injectRegistrationAcceptActivity(target);
    }

    @Override
    public void inject(InviteInternalContactActivity target) {
      injectInviteInternalContactActivity(target);
    }

    @Override
    public void inject(EditExternalContactActivity target) {
      injectEditExternalContactActivity(target);
    }

    /**
     * LogoutService receives the app's worker.WorkManager type, not the framework one that
     * LogoutController receives.
     */
    @Override
    public void inject(LogoutService target) {
      injectLogoutService(target);
    }

    /**
     * Receives the same five values as ClientRegistrationWorker.
     */
    @Override
    public void inject(ClientRegistrationService target) {
      injectClientRegistrationService(target);
    }

    @Override
    public void inject(MedicalRecordRegistrationActivity target) {
      injectMedicalRecordRegistrationActivity(target);
    }

    @Override
    public void inject(CareCircleActivity target) {
      injectCareCircleActivity(target);
    }

    @Override
    public void inject(MyContactsActivity target) {
      injectMyContactsActivity(target);
    }

    /**
     * The last inject override. Every target type listed in CoreComponent has a matching override
     * above it in this class.
     */
    @Override
    public void inject(ContactDetailsActivity target) {
      injectContactDetailsActivity(target);
    }

    /**
     * Sets eighteen fields, each from a scoped provider, so HomeActivity shares every object with
     * the rest of the graph. If a constructor throws during a get(), the fields set before it stay
     * set and the later ones remain unassigned. Example: ViewContentTaskHandler on the last call
     * builds TaskUpdater and DeepLinkHandler first if no earlier injection did.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivity_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      HomeActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      HomeActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      HomeActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      HomeActivity_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      HomeActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      HomeActivity_MembersInjector.injectFailedTaskUpdateStore(instance, failedTaskUpdateStoreProvider.get());
      HomeActivity_MembersInjector.injectUnverifiedMeasurementStore(instance, unverifiedMeasurementStoreProvider.get());
      HomeActivity_MembersInjector.injectMessageSync(instance, messageSyncProvider.get());
      HomeActivity_MembersInjector.injectMessageUpdater(instance, messageUpdaterProvider.get());
      HomeActivity_MembersInjector.injectGroupChatSync(instance, groupChatSyncProvider.get());
      HomeActivity_MembersInjector.injectGroupMemberGoalSync(instance, groupMemberGoalSyncProvider.get());
      HomeActivity_MembersInjector.injectNotificationEvents(instance, notificationEventsProvider.get());
      HomeActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      HomeActivity_MembersInjector.injectHomeFeedBuilder(instance, homeFeedBuilderProvider.get());
      HomeActivity_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      HomeActivity_MembersInjector.injectTaskRouter(instance, taskRouterProvider.get());
      HomeActivity_MembersInjector.injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
      return instance;
    }

    /**
     * Gets the same UserSync, GroupMemberSync and PlanSync objects as its host screens, so the
     * header and the activity read shared state.
     */
    private HomeHeaderFragment injectHomeHeaderFragment(HomeHeaderFragment instance) {
      HomeHeaderFragment_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      HomeHeaderFragment_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      HomeHeaderFragment_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      HomeHeaderFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Sets three Sync fields. ChallengeSync here is the same instance AnalyticsLogger captured.
     */
    private PlanHeaderFragment injectPlanHeaderFragment(PlanHeaderFragment instance) {
      PlanHeaderFragment_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      PlanHeaderFragment_MembersInjector.injectChallengeSync(instance, challengeSyncProvider.get());
      PlanHeaderFragment_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * The patternService field is filled from the fail-fast provider rather than the main one,
     * even though the injector method has the plain name. StartActivity also gets SessionHolder,
     * SecureStorage, the launcher and PlatformConfigStore.
     */
    private StartActivity injectStartActivity(StartActivity instance) {
      StartActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      StartActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      StartActivity_MembersInjector.injectPatternService(instance, providePatternServiceFailFastProvider.get());
      StartActivity_MembersInjector.injectSecureStorage(instance, secureStorageProvider.get());
      StartActivity_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      StartActivity_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      StartActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      StartActivity_MembersInjector.injectHomeActivityLauncher(instance, homeActivityLauncherProvider.get());
      StartActivity_MembersInjector.injectPlatformConfigStore(instance, platformConfigStoreProvider.get());
      return instance;
    }

    /**
     * Order matters only for cost. The lifecycle handler comes first and builds most of the graph,
     * so SurveyPreFetcher and InactiveUserObserver then reuse objects that already exist.
     */
    private Application injectApplication(Application instance) {
      Application_MembersInjector.injectApplicationLifecycleHandler(instance, provideApplicationLifecycleHandlerProvider.get());
      Application_MembersInjector.injectSurveyPreFetcher(instance, surveyPreFetcherProvider.get());
      Application_MembersInjector.injectInactiveUserObserver(instance, inactiveUserObserverProvider.get());
      return instance;
    }

    /**
     * The receiver takes the application scope rather than one of its own, so work it starts is
     * tied to the component's scope.
     */
    private BootCompleteReceiver injectBootCompleteReceiver(BootCompleteReceiver instance) {
      BootCompleteReceiver_MembersInjector.injectTaskNotificationProducer(instance, taskNotificationProducerProvider.get());
      BootCompleteReceiver_MembersInjector.injectBluetoothHelper(instance, bluetoothHelperProvider.get());
      BootCompleteReceiver_MembersInjector.injectApplicationScope(instance, provideApplicationCoroutineScopeProvider.get());
      return instance;
    }

    /**
     * Gets the same TaskStore and TaskUpdater as the task screens, so a status change made from
     * this receiver goes through the same objects the screens hold.
     */
    private UpdateTaskStatusReceiver injectUpdateTaskStatusReceiver(UpdateTaskStatusReceiver instance) {
      UpdateTaskStatusReceiver_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      UpdateTaskStatusReceiver_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      UpdateTaskStatusReceiver_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Gets the network mapper, the synchronizer and the framework WorkManager. It receives no
     * SessionHolder directly; any authentication comes through the synchronizer's own inputs.
     */
    private PatternFirebaseMessagingService injectPatternFirebaseMessagingService(PatternFirebaseMessagingService instance) {
      PatternFirebaseMessagingService_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      PatternFirebaseMessagingService_MembersInjector.injectServerStateSynchronizer(instance, serverStateSynchronizerProvider.get());
      PatternFirebaseMessagingService_MembersInjector.injectWorkManager(instance, provideWorkManagerProvider.get());
      return instance;
    }

    /**
     * The four TaskCompletionActivity fields are set first through that class's injector, then
     * WeightEntryActivity's own BluetoothHelper. The same base-then-own pattern repeats for every
     * TaskCompletionActivity subclass below.
     */
    private WeightEntryActivity injectWeightEntryActivity(WeightEntryActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      WeightEntryActivity_MembersInjector.injectBluetoothHelper(instance, bluetoothHelperProvider.get());
      return instance;
    }

    /**
     * Takes both the download-progress client and the main PatternService, plus the network mapper
     * for its own parsing.
     */
    private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
      HistoryActivity_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      HistoryActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      HistoryActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      HistoryActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      HistoryActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      HistoryActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      HistoryActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      HistoryActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      HistoryActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      HistoryActivity_MembersInjector.injectHomeActivityLauncher(instance, homeActivityLauncherProvider.get());
      return instance;
    }

    /**
     * Sets five fields, among them ZendeskController, which it shares with
     * FailedTaskUpdatesActivity and DeepLinkHandler.
     */
    private MoreActivity injectMoreActivity(MoreActivity instance) {
      MoreActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      MoreActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      MoreActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      MoreActivity_MembersInjector.injectZendeskController(instance, zendeskControllerProvider.get());
      MoreActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Receives the main PatternService, not the fail-fast one.
     */
    private StepsAlertDialogFragment injectStepsAlertDialogFragment(StepsAlertDialogFragment instance) {
      StepsAlertDialogFragment_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      StepsAlertDialogFragment_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      StepsAlertDialogFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      StepsAlertDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * MoreChildActivity's AnalyticsLogger field is set first, then the three Sync fields of this
     * subclass. The other MoreChildActivity subclasses follow the same order.
     */
    private MyAccountActivity injectMyAccountActivity(MyAccountActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MyAccountActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      MyAccountActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      MyAccountActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      return instance;
    }

    /**
     * Named injectInjector without a number; the comment above
     * inject(SharedLogoutController.Injector) lists how the numbered versions map to holders.
     */
    private SharedLogoutController.Injector injectInjector(SharedLogoutController.Injector instance) {
      SharedLogoutController_Injector_MembersInjector.injectLogoutController(instance, logoutControllerProvider.get());
      return instance;
    }

    /**
     * Shares ChallengeSync with PlanHeaderFragment and AnalyticsLogger.
     */
    private ChallengeDialogFragment injectChallengeDialogFragment(ChallengeDialogFragment instance) {
      ChallengeDialogFragment_MembersInjector.injectChallengeSync(instance, challengeSyncProvider.get());
      ChallengeDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Mirrors BootCompleteReceiver's producer and scope but takes no BluetoothHelper.
     */
    private TaskNotificationUpdateReceiver injectTaskNotificationUpdateReceiver(TaskNotificationUpdateReceiver instance) {
      TaskNotificationUpdateReceiver_MembersInjector.injectTaskNotificationProducer(instance, taskNotificationProducerProvider.get());
      TaskNotificationUpdateReceiver_MembersInjector.injectApplicationScope(instance, provideApplicationCoroutineScopeProvider.get());
      return instance;
    }

    /**
     * After the four base fields, it adds SecureStorage, the same scoped instance the session and
     * database helper were built from.
     */
    private MissionActivity injectMissionActivity(MissionActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MissionActivity_MembersInjector.injectSecureStorage(instance, secureStorageProvider.get());
      return instance;
    }

    /**
     * Gets the same PinCodeHelper that the lifecycle listener wraps, so settings changed here
     * affect the check that listener performs.
     */
    private SecurityActivity injectSecurityActivity(SecurityActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SecurityActivity_MembersInjector.injectPinCodeHelper(instance, pinCodeHelperProvider.get());
      SecurityActivity_MembersInjector.injectBiometricHelper(instance, biometricHelperProvider.get());
      return instance;
    }

    /**
     * The PinCodeLifecycleListener here is the instance inside the lifecycle handler, since both
     * come from one DoubleCheck. The activity can therefore reach the same listener that the
     * handler notifies.
     */
    private PinCodeActivity injectPinCodeActivity(PinCodeActivity instance) {
      PinCodeActivity_MembersInjector.injectPinCodeHelper(instance, pinCodeHelperProvider.get());
      PinCodeActivity_MembersInjector.injectPinCodeLifecycleListener(instance, pinCodeLifecycleListenerProvider.get());
      PinCodeActivity_MembersInjector.injectBiometricHelper(instance, biometricHelperProvider.get());
      PinCodeActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * ConnectedDevicesActivity is the only target given the authenticated OkHttp client. It also
     * gets the main PatternService and BluetoothHelper.
     */
    private ConnectedDevicesActivity injectConnectedDevicesActivity(ConnectedDevicesActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      ConnectedDevicesActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      ConnectedDevicesActivity_MembersInjector.injectBluetoothHelper(instance, bluetoothHelperProvider.get());
      ConnectedDevicesActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ConnectedDevicesActivity_MembersInjector.injectAuthenticatedHttpClient(instance, provideAuthenticatedHttpClientProvider.get());
      ConnectedDevicesActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * MessageUpdater here is the same instance HomeActivity holds, so messages produced from
     * Bluetooth go through one updater.
     */
    private BluetoothService injectBluetoothService(BluetoothService instance) {
      BluetoothService_MembersInjector.injectPossibleBleManager(instance, provideBleManagerProvider.get());
      BluetoothService_MembersInjector.injectBluetoothHelper(instance, bluetoothHelperProvider.get());
      BluetoothService_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      BluetoothService_MembersInjector.injectMessageUpdater(instance, messageUpdaterProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field, then UserSync and PatternService.
     */
    private MyRoutineActivity injectMyRoutineActivity(MyRoutineActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MyRoutineActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      MyRoutineActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Adds the network mapper after the four TaskCompletionActivity fields.
     */
    private MissionConfirmActivity injectMissionConfirmActivity(MissionConfirmActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MissionConfirmActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Like MissionConfirmActivity, it adds only the network mapper after the base four.
     */
    private MultipleMedicationEntryActivity injectMultipleMedicationEntryActivity(MultipleMedicationEntryActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MultipleMedicationEntryActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Uses its own injector for TaskStore, TaskUpdater, AnalyticsLogger and the mapper. Unlike the
     * TaskCompletionActivity family, it gets no StandaloneMeasurementUpdater.
     */
    private MultipleMedicationEntryStepActivity injectMultipleMedicationEntryStepActivity(MultipleMedicationEntryStepActivity instance) {
      MultipleMedicationEntryStepActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      MultipleMedicationEntryStepActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      MultipleMedicationEntryStepActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MultipleMedicationEntryStepActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Filled entirely through MultipleMedicationEntryStepActivity's injector, so it receives
     * exactly the four values that activity receives.
     */
    private MedSkipActivity injectMedSkipActivity(MedSkipActivity instance) {
      MultipleMedicationEntryStepActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      MultipleMedicationEntryStepActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      MultipleMedicationEntryStepActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MultipleMedicationEntryStepActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * A view that takes BluetoothHelper and the network mapper directly rather than through its
     * host.
     */
    private SingleLabelCardContentView injectSingleLabelCardContentView(SingleLabelCardContentView instance) {
      SingleLabelCardContentView_MembersInjector.injectBluetoothHelper(instance, bluetoothHelperProvider.get());
      SingleLabelCardContentView_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Takes TaskStore and TaskUpdater. EditTaskSurveyResultHandler further down takes only
     * TaskUpdater.
     */
    private TaskSurveyResultHandler injectTaskSurveyResultHandler(TaskSurveyResultHandler instance) {
      TaskSurveyResultHandler_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskSurveyResultHandler_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      return instance;
    }

    /**
     * Gets GroupChatSync, the same instance that HomeFeedBuilder and ChatNotificationProducer
     * captured.
     */
    private ChatListActivity injectChatListActivity(ChatListActivity instance) {
      ChatListActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      ChatListActivity_MembersInjector.injectGroupChatSync(instance, groupChatSyncProvider.get());
      ChatListActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ChatListActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Gets both PatternService and the download-progress client, plus DeepLinkHandler, whose first
     * get() builds the lifecycle handler if nothing has yet.
     */
    private LearnActivity injectLearnActivity(LearnActivity instance) {
      LearnActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      LearnActivity_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      LearnActivity_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      LearnActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      LearnActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      LearnActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Sets ten fields, more than most views. TaskRouter and ViewContentTaskHandler here are the
     * same objects HomeActivity and HomeActivity2 receive.
     */
    private NavView injectNavView(NavView instance) {
      NavView_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      NavView_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      NavView_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      NavView_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      NavView_MembersInjector.injectGroupChatSync(instance, groupChatSyncProvider.get());
      NavView_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      NavView_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      NavView_MembersInjector.injectTaskRouter(instance, taskRouterProvider.get());
      NavView_MembersInjector.injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
      NavView_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Shares GroupChatSync, DeepLinkHandler and the download-progress client with other screens
     * through their scoped providers.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      ChatActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ChatActivity_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      ChatActivity_MembersInjector.injectGroupChatSync(instance, groupChatSyncProvider.get());
      ChatActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      ChatActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      ChatActivity_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      ChatActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Sets four fields: the main PatternService, UserSync, GroupMemberSync and AnalyticsLogger.
     */
    private ChatAliasFragment injectChatAliasFragment(ChatAliasFragment instance) {
      ChatAliasFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ChatAliasFragment_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      ChatAliasFragment_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      ChatAliasFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * After the base four, it receives both the authenticated and the non-authenticated
     * PatternService, plus SessionHolder.
     */
    private RegistrationFormActivity injectRegistrationFormActivity(RegistrationFormActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      RegistrationFormActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      RegistrationFormActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      RegistrationFormActivity_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      RegistrationFormActivity_MembersInjector.injectPatternNonAuthenticatedService(instance, providePatternNonAuthenticatedServiceProvider.get());
      RegistrationFormActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Gets HomeActivityLauncher alongside the routing objects, which builds PlatformConfigStore
     * and SharedPreferences on first use.
     */
    private NotificationTaskFinderActivity injectNotificationTaskFinderActivity(NotificationTaskFinderActivity instance) {
      NotificationTaskFinderActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      NotificationTaskFinderActivity_MembersInjector.injectTaskRouter(instance, taskRouterProvider.get());
      NotificationTaskFinderActivity_MembersInjector.injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
      NotificationTaskFinderActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      NotificationTaskFinderActivity_MembersInjector.injectHomeActivityLauncher(instance, homeActivityLauncherProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field and BluetoothHelper.
     */
    private BluetoothScanningActivity injectBluetoothScanningActivity(BluetoothScanningActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      BluetoothScanningActivity_MembersInjector.injectBluetoothHelper(instance, bluetoothHelperProvider.get());
      return instance;
    }

    /**
     * Adds NotificationScheduler after the four base fields.
     */
    private SurveyWebViewActivity injectSurveyWebViewActivity(SurveyWebViewActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SurveyWebViewActivity_MembersInjector.injectNotificationScheduler(instance, notificationSchedulerProvider.get());
      return instance;
    }

    /**
     * Sets twelve fields. SurveyStore and SurveyPreFetcher are the same instances the survey
     * workers use, and the fragment also takes SurveyMediaHandler, its only target.
     */
    private SurveyWebViewFragment injectSurveyWebViewFragment(SurveyWebViewFragment instance) {
      SurveyWebViewFragment_MembersInjector.injectSurveyStore(instance, surveyStoreProvider.get());
      SurveyWebViewFragment_MembersInjector.injectSurveyPreFetcher(instance, surveyPreFetcherProvider.get());
      SurveyWebViewFragment_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      SurveyWebViewFragment_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      SurveyWebViewFragment_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      SurveyWebViewFragment_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      SurveyWebViewFragment_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      SurveyWebViewFragment_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      SurveyWebViewFragment_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      SurveyWebViewFragment_MembersInjector.injectSurveyMediaHandler(instance, surveyMediaHandlerProvider.get());
      SurveyWebViewFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      SurveyWebViewFragment_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Gets DeepLinkHandler, so the first injection here can build the lifecycle handler and the
     * Sync layer.
     */
    private LinkRoutingActivity injectLinkRoutingActivity(LinkRoutingActivity instance) {
      LinkRoutingActivity_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      LinkRoutingActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field and the main PatternService.
     */
    private NotificationSettingsActivity injectNotificationSettingsActivity(NotificationSettingsActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      NotificationSettingsActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Receives the same two values as NotificationSettingsActivity.
     */
    private EditNotificationSettingsActivity injectEditNotificationSettingsActivity(EditNotificationSettingsActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      EditNotificationSettingsActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * The base four that every TaskCompletionActivity subclass above receives first.
     */
    private TaskCompletionActivity injectTaskCompletionActivity(TaskCompletionActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Passes both mappers, network then local, so the holder can hand either to code that is not
     * injected.
     */
    private SharedObjectMapper.Injector injectInjector2(SharedObjectMapper.Injector instance) {
      SharedObjectMapper_Injector_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      SharedObjectMapper_Injector_MembersInjector.injectLocalObjectMapper(instance, provideLocalObjectMapperProvider.get());
      return instance;
    }

    /**
     * Sets three fields: PlanSync, GroupMemberSync and AnalyticsLogger.
     */
    private PlanFragment injectPlanFragment(PlanFragment instance) {
      PlanFragment_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      PlanFragment_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      PlanFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Uses its own injector for all five fields, including AdHocTaskFactory, rather than the
     * TaskCompletionActivity one.
     */
    private AdHocMedicationEntryActivity injectAdHocMedicationEntryActivity(
        AdHocMedicationEntryActivity instance) {
      AdHocMedicationEntryActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      AdHocMedicationEntryActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      AdHocMedicationEntryActivity_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      AdHocMedicationEntryActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      AdHocMedicationEntryActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Takes SecureStorage and AnalyticsLogger only.
     */
    private IntroTourActivity injectIntroTourActivity(IntroTourActivity instance) {
      IntroTourActivity_MembersInjector.injectSecureStorage(instance, secureStorageProvider.get());
      IntroTourActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Sets seven fields through its own injector, among them AdHocTaskTemplateSync and
     * AdHocTaskFactory.
     */
    private EcgUploadActivity injectEcgUploadActivity(EcgUploadActivity instance) {
      EcgUploadActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      EcgUploadActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      EcgUploadActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      EcgUploadActivity_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      EcgUploadActivity_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      EcgUploadActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      EcgUploadActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Takes SessionHolder directly, plus two Sync objects and AnalyticsLogger.
     */
    private ShareReceiverActivity injectShareReceiverActivity(ShareReceiverActivity instance) {
      ShareReceiverActivity_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      ShareReceiverActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      ShareReceiverActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      ShareReceiverActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * The three base fields shared by the worker subclasses: the main PatternService, the database
     * helper and the network mapper.
     */
    private BaseWorker injectBaseWorker(BaseWorker instance) {
      BaseWorker_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      BaseWorker_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      BaseWorker_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Base worker fields first, then TaskStore and the FailedTaskUpdateStore shared with
     * FailedTaskUpdatesActivity.
     */
    private UpdateTaskWorker injectUpdateTaskWorker(UpdateTaskWorker instance) {
      BaseWorker_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      BaseWorker_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      BaseWorker_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      UpdateTaskWorker_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      UpdateTaskWorker_MembersInjector.injectFailedTaskUpdateStore(instance, failedTaskUpdateStoreProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private HomeWidgetDetailsActivity injectHomeWidgetDetailsActivity(
        HomeWidgetDetailsActivity instance) {
      HomeWidgetDetailsActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    private AppVersionFeedbackActivity injectAppVersionFeedbackActivity(
        AppVersionFeedbackActivity instance) {
      AppVersionFeedbackActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private ChatAliasActivity injectChatAliasActivity(ChatAliasActivity instance) {
      ChatAliasActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    private HomeWidgetSelectionActivity injectHomeWidgetSelectionActivity(
        HomeWidgetSelectionActivity instance) {
      HomeWidgetSelectionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Injecting a bare MoreChildActivity sets only the AnalyticsLogger field that its subclasses
     * receive first.
     */
    private MoreChildActivity injectMoreChildActivity(MoreChildActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private PlanActivity injectPlanActivity(PlanActivity instance) {
      PlanActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private LinkCardContentView injectLinkCardContentView(LinkCardContentView instance) {
      LinkCardContentView_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private DeterminateProgressDialogFragment injectDeterminateProgressDialogFragment(
        DeterminateProgressDialogFragment instance) {
      DeterminateProgressDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private GenericDialogFragment injectGenericDialogFragment(GenericDialogFragment instance) {
      GenericDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private ProgressDialogFragment injectProgressDialogFragment(ProgressDialogFragment instance) {
      ProgressDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private TermsAndConditionsDialogFragment injectTermsAndConditionsDialogFragment(
        TermsAndConditionsDialogFragment instance) {
      TermsAndConditionsDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Gets SessionHolder, the same instance the authentication interceptor reads, so a session
     * stored from here is what later requests carry.
     */
    private OAuth2Activity injectOAuth2Activity(OAuth2Activity instance) {
      OAuth2Activity_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      OAuth2Activity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Gives non-injected code that same SessionHolder singleton.
     */
    private SharedSessionHolder.Injector injectInjector3(SharedSessionHolder.Injector instance) {
      SharedSessionHolder_Injector_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      return instance;
    }

    /**
     * Sets ten fields: the base four, then PatternService, two Sync objects,
     * RecentFoodLogEntryStore, LargeStateStore and the application scope.
     */
    private FoodLogActivity injectFoodLogActivity(FoodLogActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      FoodLogActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      FoodLogActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      FoodLogActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      FoodLogActivity_MembersInjector.injectRecentFoodLogEntryStore(instance, recentFoodLogEntryStoreProvider.get());
      FoodLogActivity_MembersInjector.injectLargeStateStore(instance, largeStateStoreProvider.get());
      FoodLogActivity_MembersInjector.injectApplicationScope(instance, provideApplicationCoroutineScopeProvider.get());
      return instance;
    }

    /**
     * A single PatternService field.
     */
    private FoodLogSearchFragment injectFoodLogSearchFragment(FoodLogSearchFragment instance) {
      FoodLogSearchFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Takes the main PatternService and PlanSync.
     */
    private FoodEntryEditFragment injectFoodEntryEditFragment(FoodEntryEditFragment instance) {
      FoodEntryEditFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      FoodEntryEditFragment_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      return instance;
    }

    /**
     * Shares FailedTaskUpdateStore and TaskUpdater with the workers, so updates retried here go
     * through the same objects.
     */
    private FailedTaskUpdatesActivity injectFailedTaskUpdatesActivity(
        FailedTaskUpdatesActivity instance) {
      FailedTaskUpdatesActivity_MembersInjector.injectFailedTaskUpdateStore(instance, failedTaskUpdateStoreProvider.get());
      FailedTaskUpdatesActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      FailedTaskUpdatesActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      FailedTaskUpdatesActivity_MembersInjector.injectZendeskController(instance, zendeskControllerProvider.get());
      return instance;
    }

    /**
     * After the base four, it adds PatternService and UserSync.
     */
    private SmsActivationActivity injectSmsActivationActivity(SmsActivationActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SmsActivationActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      SmsActivationActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      return instance;
    }

    /**
     * Takes PatternService and UserSync, the same pair SmsSettingsActivity adds to its base field.
     */
    private PhoneNumberVerificationFragment injectPhoneNumberVerificationFragment(
        PhoneNumberVerificationFragment instance) {
      PhoneNumberVerificationFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      PhoneNumberVerificationFragment_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field, then PatternService and UserSync.
     */
    private SmsSettingsActivity injectSmsSettingsActivity(SmsSettingsActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SmsSettingsActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      SmsSettingsActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      return instance;
    }

    /**
     * A view that takes only PlanSync.
     */
    private HorizontalLogoImageView injectHorizontalLogoImageView(HorizontalLogoImageView instance) {
      HorizontalLogoImageView_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      return instance;
    }

    /**
     * A single AnalyticsLogger field.
     */
    private DurationPickerDialogFragment injectDurationPickerDialogFragment(
        DurationPickerDialogFragment instance) {
      DurationPickerDialogFragment_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Takes the download-progress client as well as PatternService, after the base field.
     */
    private SignedDocumentsActivity injectSignedDocumentsActivity(SignedDocumentsActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SignedDocumentsActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      SignedDocumentsActivity_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      return instance;
    }

    /**
     * Takes GroupMemberGoalSync and GroupMemberSync.
     */
    private GoalReviewActivity injectGoalReviewActivity(GoalReviewActivity instance) {
      GoalReviewActivity_MembersInjector.injectGroupMemberGoalSync(instance, groupMemberGoalSyncProvider.get());
      GoalReviewActivity_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * A span object injected with DeepLinkHandler, so taps route through the same handler the
     * screens use.
     */
    private DeepLinkURLSpan injectDeepLinkURLSpan(DeepLinkURLSpan instance) {
      DeepLinkURLSpan_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Gives non-injected code the TaskUpdater singleton.
     */
    private SharedTaskUpdater.Injector injectInjector4(SharedTaskUpdater.Injector instance) {
      SharedTaskUpdater_Injector_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      return instance;
    }

    /**
     * After the base four, it adds PatternService and the network mapper.
     */
    private SignDocumentWebViewActivity injectSignDocumentWebViewActivity(
        SignDocumentWebViewActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SignDocumentWebViewActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      SignDocumentWebViewActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Adds the network mapper and NotificationScheduler after the base four.
     */
    private MeditationActivity injectMeditationActivity(MeditationActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MeditationActivity_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      MeditationActivity_MembersInjector.injectNotificationScheduler(instance, notificationSchedulerProvider.get());
      return instance;
    }

    /**
     * Takes PatternService and PlanSync, like FoodEntryEditFragment.
     */
    private RecipeEntryEditFragment injectRecipeEntryEditFragment(RecipeEntryEditFragment instance) {
      RecipeEntryEditFragment_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      RecipeEntryEditFragment_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field and PatternService.
     */
    private MyRecipesActivity injectMyRecipesActivity(MyRecipesActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MyRecipesActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Shares RecentFoodLogEntryStore with FoodLogActivity.
     */
    private RecipeEditActivity injectRecipeEditActivity(RecipeEditActivity instance) {
      RecipeEditActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      RecipeEditActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      RecipeEditActivity_MembersInjector.injectRecentFoodLogEntryStore(instance, recentFoodLogEntryStoreProvider.get());
      return instance;
    }

    /**
     * After the base four, it adds UserSync and PatternService.
     */
    private PaymentSetupActivity injectPaymentSetupActivity(PaymentSetupActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      PaymentSetupActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      PaymentSetupActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Receives only the four TaskCompletionActivity fields and has no injector of its own here.
     */
    private JournalEntryActivity injectJournalEntryActivity(JournalEntryActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * A single download-progress client field.
     */
    private PhotoPickerFragment injectPhotoPickerFragment(PhotoPickerFragment instance) {
      PhotoPickerFragment_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      return instance;
    }

    /**
     * Base worker fields first, then eight of its own. UnverifiedMeasurementStore here is the same
     * instance HomeActivity and UnverifiedMeasurementsActivity hold.
     */
    private ExternalMeasurementWorker injectExternalMeasurementWorker(
        ExternalMeasurementWorker instance) {
      BaseWorker_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      BaseWorker_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      BaseWorker_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectUnverifiedMeasurementStore(instance, unverifiedMeasurementStoreProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      ExternalMeasurementWorker_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * The holder is the only place ExternalMeasurementUpdater's provider is read.
     */
    private SharedExternalMeasurementUpdater.Injector injectInjector5(SharedExternalMeasurementUpdater.Injector instance) {
      SharedExternalMeasurementUpdater_Injector_MembersInjector.injectExternalMeasurementUpdater(instance, externalMeasurementUpdaterProvider.get());
      return instance;
    }

    /**
     * Takes the application scope along with the measurement store and the task objects, seven
     * fields in all.
     */
    private UnverifiedMeasurementsActivity injectUnverifiedMeasurementsActivity(
        UnverifiedMeasurementsActivity instance) {
      UnverifiedMeasurementsActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      UnverifiedMeasurementsActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      UnverifiedMeasurementsActivity_MembersInjector.injectUnverifiedMeasurementStore(instance, unverifiedMeasurementStoreProvider.get());
      UnverifiedMeasurementsActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      UnverifiedMeasurementsActivity_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      UnverifiedMeasurementsActivity_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      UnverifiedMeasurementsActivity_MembersInjector.injectApplicationScope(instance, provideApplicationCoroutineScopeProvider.get());
      return instance;
    }

    /**
     * Base worker fields, then SurveyStore and SurveyPreFetcher, the same instances
     * SurveyWebViewFragment gets.
     */
    private SyncSurveyWorker injectSyncSurveyWorker(SyncSurveyWorker instance) {
      BaseWorker_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      BaseWorker_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      BaseWorker_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      SyncSurveyWorker_MembersInjector.injectSurveyStore(instance, surveyStoreProvider.get());
      SyncSurveyWorker_MembersInjector.injectSurveyPreFetcher(instance, surveyPreFetcherProvider.get());
      return instance;
    }

    /**
     * Base worker fields, then SurveyStore only.
     */
    private SyncSurveyMediaWorker injectSyncSurveyMediaWorker(SyncSurveyMediaWorker instance) {
      BaseWorker_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      BaseWorker_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      BaseWorker_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      SyncSurveyMediaWorker_MembersInjector.injectSurveyStore(instance, surveyStoreProvider.get());
      return instance;
    }

    /**
     * Takes PatternService and GroupMemberSync.
     */
    private FeedingListViewModel injectFeedingListViewModel(FeedingListViewModel instance) {
      FeedingListViewModel_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      FeedingListViewModel_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * Receives the same two values as FeedingListViewModel.
     */
    private FeedingEditViewModel injectFeedingEditViewModel(FeedingEditViewModel instance) {
      FeedingEditViewModel_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      FeedingEditViewModel_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * Sets three Sync fields and the main PatternService.
     */
    private OnboardingViewModel injectOnboardingViewModel(OnboardingViewModel instance) {
      OnboardingViewModel_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      OnboardingViewModel_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      OnboardingViewModel_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      OnboardingViewModel_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Receives the same four values as OnboardingViewModel, set in a different order.
     */
    private HomeWidgetSelectionViewModel injectHomeWidgetSelectionViewModel(
        HomeWidgetSelectionViewModel instance) {
      HomeWidgetSelectionViewModel_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      HomeWidgetSelectionViewModel_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      HomeWidgetSelectionViewModel_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      HomeWidgetSelectionViewModel_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Adds UserSync after the base four.
     */
    private SetSleepGoalsActivity injectSetSleepGoalsActivity(SetSleepGoalsActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      SetSleepGoalsActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      return instance;
    }

    /**
     * TaskCompletionViewModel's two fields come first, then UserSync. HeartRateViewModel and
     * EmailAddressVerificationViewModel follow the same base-first order.
     */
    private SleepDurationViewModel injectSleepDurationViewModel(SleepDurationViewModel instance) {
      TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      SleepDurationViewModel_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      return instance;
    }

    /**
     * The two base view-model fields, TaskStore and TaskUpdater.
     */
    private TaskCompletionViewModel injectTaskCompletionViewModel(TaskCompletionViewModel instance) {
      TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      return instance;
    }

    /**
     * Base view-model fields, then UserSync, AdHocTaskTemplateSync and AdHocTaskFactory.
     */
    private HeartRateViewModel injectHeartRateViewModel(HeartRateViewModel instance) {
      TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      HeartRateViewModel_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      HeartRateViewModel_MembersInjector.injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
      HeartRateViewModel_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      return instance;
    }

    /**
     * A single TaskRouter field, while its view model takes the task objects.
     */
    private HeartRateActivity injectHeartRateActivity(HeartRateActivity instance) {
      HeartRateActivity_MembersInjector.injectTaskRouter(instance, taskRouterProvider.get());
      return instance;
    }

    /**
     * Takes the non-authenticated service and SessionHolder. The service has no authentication
     * interceptor, so its requests do not carry what that interceptor adds.
     */
    private AuthenticationViewModel injectAuthenticationViewModel(AuthenticationViewModel instance) {
      AuthenticationViewModel_MembersInjector.injectPatternNonAuthenticatedService(instance, providePatternNonAuthenticatedServiceProvider.get());
      AuthenticationViewModel_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      return instance;
    }

    /**
     * Takes PatternService and GroupMemberSync.
     */
    private MedicationsViewModel injectMedicationsViewModel(MedicationsViewModel instance) {
      MedicationsViewModel_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      MedicationsViewModel_MembersInjector.injectGroupMemberSync(instance, groupMemberSyncProvider.get());
      return instance;
    }

    /**
     * After the base four, it adds UserSync, PlanSync and PatternService.
     */
    private ScheduledVisitActivity injectScheduledVisitActivity(ScheduledVisitActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      ScheduledVisitActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      ScheduledVisitActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      ScheduledVisitActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Base view-model fields, then UserSync and PatternService.
     */
    private EmailAddressVerificationViewModel injectEmailAddressVerificationViewModel(
        EmailAddressVerificationViewModel instance) {
      TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      EmailAddressVerificationViewModel_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      EmailAddressVerificationViewModel_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * A single SessionHolder field.
     */
    private InactiveUserActivity injectInactiveUserActivity(InactiveUserActivity instance) {
      InactiveUserActivity_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      return instance;
    }

    /**
     * Does not go through BaseWorker's injector. It sets its own five fields, which match
     * ClientRegistrationService's.
     */
    private ClientRegistrationWorker injectClientRegistrationWorker(
        ClientRegistrationWorker instance) {
      ClientRegistrationWorker_MembersInjector.injectApplicationLifecycleHandler(instance, provideApplicationLifecycleHandlerProvider.get());
      ClientRegistrationWorker_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ClientRegistrationWorker_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      ClientRegistrationWorker_MembersInjector.injectSecureStorage(instance, secureStorageProvider.get());
      ClientRegistrationWorker_MembersInjector.injectServerStateSynchronizer(instance, serverStateSynchronizerProvider.get());
      return instance;
    }

    /**
     * Reads dependenciesProvider last. That provider is unscoped, so this call builds a new bundle
     * for this activity, while every store inside it is the shared singleton.
     */
    private HomeActivity2 injectHomeActivity2(HomeActivity2 instance) {
      HomeActivity2_MembersInjector.injectHttpClient(instance, provideDownloadProgressTrackingHttpClientProvider.get());
      HomeActivity2_MembersInjector.injectGroupMemberStore(instance, groupMemberStoreProvider.get());
      HomeActivity2_MembersInjector.injectAdHocTaskTemplateStore(instance, adHocTaskTemplateStoreProvider.get());
      HomeActivity2_MembersInjector.injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
      HomeActivity2_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      HomeActivity2_MembersInjector.injectTaskRouter(instance, taskRouterProvider.get());
      HomeActivity2_MembersInjector.injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
      HomeActivity2_MembersInjector.injectViewModelDependencies(instance, dependenciesProvider.get());
      return instance;
    }

    /**
     * The only target injected with the raw application context. It also takes PlatformConfigStore
     * and the network mapper.
     */
    private FeatureFlagsViewModel injectFeatureFlagsViewModel(FeatureFlagsViewModel instance) {
      FeatureFlagsViewModel_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
      FeatureFlagsViewModel_MembersInjector.injectPlatformConfigStore(instance, platformConfigStoreProvider.get());
      FeatureFlagsViewModel_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Reads the Store classes next to the database helper and the network mapper.
     */
    private InfoViewModel injectInfoViewModel(InfoViewModel instance) {
      InfoViewModel_MembersInjector.injectUserStore(instance, userStoreProvider.get());
      InfoViewModel_MembersInjector.injectGroupMemberStore(instance, groupMemberStoreProvider.get());
      InfoViewModel_MembersInjector.injectPlanStore(instance, planStoreProvider.get());
      InfoViewModel_MembersInjector.injectPlatformConfigStore(instance, platformConfigStoreProvider.get());
      InfoViewModel_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      InfoViewModel_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
      return instance;
    }

    /**
     * Gets the InAppLogger that CombinedLogger writes into.
     */
    private LogViewModel injectLogViewModel(LogViewModel instance) {
      LogViewModel_MembersInjector.injectInAppLogger(instance, inAppLoggerProvider.get());
      return instance;
    }

    /**
     * Gets the PushNotificationLogger, which shares the debugger database with InAppLogger.
     */
    private PushNotificationViewModel injectPushNotificationViewModel(PushNotificationViewModel instance) {
      PushNotificationViewModel_MembersInjector.injectPushNotificationLogger(instance, pushNotificationLoggerProvider.get());
      return instance;
    }

    /**
     * Gets the theme listener held by the lifecycle handler, so changes made through the view
     * model reach the listener the handler uses.
     */
    private ThemeViewModel injectThemeViewModel(ThemeViewModel instance) {
      ThemeViewModel_MembersInjector.injectGroupMemberStore(instance, groupMemberStoreProvider.get());
      ThemeViewModel_MembersInjector.injectThemeOverlayLifecycleListener(instance, themeOverlayLifecycleListenerProvider.get());
      return instance;
    }

    /**
     * A single field holding a new Dependencies bundle per call.
     */
    private TaskEditRequestConfirmationActivity injectTaskEditRequestConfirmationActivity(TaskEditRequestConfirmationActivity instance) {
      TaskEditRequestConfirmationActivity_MembersInjector.injectViewModelDependencies(instance, dependenciesProvider2.get());
      return instance;
    }

    /**
     * A single LinkedDeviceStore field, the same instance in the HomeViewModel bundle.
     */
    private MockWeightScaleDeviceImplementation injectMockWeightScaleDeviceImplementation(MockWeightScaleDeviceImplementation instance) {
      MockWeightScaleDeviceImplementation_MembersInjector.injectLinkedDeviceStore(instance, linkedDeviceStoreProvider.get());
      return instance;
    }

    /**
     * Gives non-injected code the shared LogoutObserver.
     */
    private SharedLogoutObserver.Injector injectInjector6(SharedLogoutObserver.Injector instance) {
      SharedLogoutObserver_Injector_MembersInjector.injectLogoutObserver(instance, logoutObserverProvider.get());
      return instance;
    }

    /**
     * Gives non-injected code the single CombinedLogger.
     */
    private SharedCombinedLogger.Injector injectInjector7(SharedCombinedLogger.Injector instance) {
      SharedCombinedLogger_Injector_MembersInjector.injectCombinedLogger(instance, combinedLoggerProvider.get());
      return instance;
    }

    /**
     * Only TaskUpdater; it takes no TaskStore, unlike TaskSurveyResultHandler.
     */
    private EditTaskSurveyResultHandler injectEditTaskSurveyResultHandler(EditTaskSurveyResultHandler instance) {
      EditTaskSurveyResultHandler_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      return instance;
    }

    /**
     * Takes both PatternService variants, plus SessionHolder, UserSync and AnalyticsLogger.
     */
    private RegistrationAcceptActivity injectRegistrationAcceptActivity(RegistrationAcceptActivity instance) {
      RegistrationAcceptActivity_MembersInjector.injectPatternNonAuthenticatedService(instance, providePatternNonAuthenticatedServiceProvider.get());
      RegistrationAcceptActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      RegistrationAcceptActivity_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      RegistrationAcceptActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      RegistrationAcceptActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Takes PatternService and AnalyticsLogger.
     */
    private InviteInternalContactActivity injectInviteInternalContactActivity(InviteInternalContactActivity instance) {
      InviteInternalContactActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      InviteInternalContactActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Receives the same two values as InviteInternalContactActivity.
     */
    private EditExternalContactActivity injectEditExternalContactActivity(EditExternalContactActivity instance) {
      EditExternalContactActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      EditExternalContactActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }

    /**
     * Receives nine values, the same set as LogoutController except that it gets the app's
     * worker.WorkManager and no InactiveUserObserver.
     */
    private LogoutService injectLogoutService(LogoutService instance) {
      LogoutService_MembersInjector.injectPatternNonAuthenticatedService(instance, providePatternNonAuthenticatedServiceProvider.get());
      LogoutService_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      LogoutService_MembersInjector.injectSessionHolder(instance, sessionHolderProvider.get());
      LogoutService_MembersInjector.injectSecureStorage(instance, secureStorageProvider.get());
      LogoutService_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      LogoutService_MembersInjector.injectTaskNotificationProducer(instance, taskNotificationProducerProvider.get());
      LogoutService_MembersInjector.injectPinCodeHelper(instance, pinCodeHelperProvider.get());
      LogoutService_MembersInjector.injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
      LogoutService_MembersInjector.injectWorkManager(instance, workManagerProvider.get());
      return instance;
    }

    /**
     * Receives the same five values as ClientRegistrationWorker, including the lifecycle handler
     * and the synchronizer.
     */
    private ClientRegistrationService injectClientRegistrationService(ClientRegistrationService instance) {
      ClientRegistrationService_MembersInjector.injectApplicationLifecycleHandler(instance, provideApplicationLifecycleHandlerProvider.get());
      ClientRegistrationService_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ClientRegistrationService_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      ClientRegistrationService_MembersInjector.injectSecureStorage(instance, secureStorageProvider.get());
      ClientRegistrationService_MembersInjector.injectServerStateSynchronizer(instance, serverStateSynchronizerProvider.get());
      return instance;
    }

    /**
     * After the base four, it adds PatternService and GroupMemberStore.
     */
    private MedicalRecordRegistrationActivity injectMedicalRecordRegistrationActivity(MedicalRecordRegistrationActivity instance) {
      TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
      TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
      TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MedicalRecordRegistrationActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      MedicalRecordRegistrationActivity_MembersInjector.injectGroupMemberStore(instance, groupMemberStoreProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field, then PatternService and PlanSync.
     */
    private CareCircleActivity injectCareCircleActivity(CareCircleActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      CareCircleActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      CareCircleActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      return instance;
    }

    /**
     * Sets the MoreChildActivity base field, then UserSync, PlanSync and PatternService.
     */
    private MyContactsActivity injectMyContactsActivity(MyContactsActivity instance) {
      MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      MyContactsActivity_MembersInjector.injectUserSync(instance, userSyncProvider.get());
      MyContactsActivity_MembersInjector.injectPlanSync(instance, planSyncProvider.get());
      MyContactsActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      return instance;
    }

    /**
     * Takes PatternService and AnalyticsLogger, like the other contact screens.
     */
    private ContactDetailsActivity injectContactDetailsActivity(ContactDetailsActivity instance) {
      ContactDetailsActivity_MembersInjector.injectPatternService(instance, providePatternServiceProvider.get());
      ContactDetailsActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
      return instance;
    }
  }
}
