/*
 * Pairs each core model interface with the app class that implements it, one PlatformJsonMapping
 * per model required by the core ModelJsonMappings interface. Every entry receives two class
 * references, the core type first and the app type second, and is built once when the object is
 * initialised. The app classes named here are the ones ModelFactory casts to, such as the app Task
 * in foodLog and the app Measurement in unverifiedMeasurement.
 */
package com.dranelio.pattern.core.model

import com.dranelio.pattern.model.measurement.data.ExerciseDoneParams

import health.pattern.mobile.core.model.BluetoothDevice
import health.pattern.mobile.core.model.Client
import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.model.challenge.Challenge
import health.pattern.mobile.core.model.config.PlatformConfig
import health.pattern.mobile.core.model.foodlog.Food
import health.pattern.mobile.core.model.goal.GroupMemberGoal
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseExtra
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.ChecklistEntryData
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.measurement.data.Feeding
import health.pattern.mobile.core.model.measurement.data.FeedingSkip
import health.pattern.mobile.core.model.measurement.data.MealInformation
import health.pattern.mobile.core.model.measurement.data.WorkoutSummary
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.recipe.Recipe
import health.pattern.mobile.core.model.survey.Survey
import health.pattern.mobile.core.model.task.AdHocTaskTemplate
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.model.task.TaskUpdate
import health.pattern.mobile.core.model.user.User
import health.pattern.mobile.core.platform.JsonMapping
import health.pattern.mobile.core.platform.PlatformJsonMapping

/**
 * All members are val and set at object initialisation, so the mappings never change afterwards
 * and every caller sees the same instances.
 */
object ModelJsonMappings : health.pattern.mobile.core.model.ModelJsonMappings {
  override val link: PlatformJsonMapping<Link> =
    PlatformJsonMapping(Link::class, com.dranelio.pattern.model.Link::class)
  /**
   * Like link and bluetoothDevice, client sits directly under model on both sides; most other app
   * classes sit in a subpackage mirroring the core one.
   */
  override val client: PlatformJsonMapping<Client> =
    PlatformJsonMapping(Client::class, com.dranelio.pattern.model.Client::class)
  override val inviteCode: PlatformJsonMapping<InviteCode> =
    PlatformJsonMapping(InviteCode::class, com.dranelio.pattern.model.auth.InviteCode::class)
  override val user: PlatformJsonMapping<User> =
    PlatformJsonMapping(User::class, com.dranelio.pattern.model.user.User::class)
  /**
   * groupMember and groupMemberGoal pair with app classes in group and goal, the same subpackage
   * names the core types use.
   */
  override val groupMember: PlatformJsonMapping<GroupMember> =
    PlatformJsonMapping(GroupMember::class, com.dranelio.pattern.model.group.GroupMember::class)
  override val plan: PlatformJsonMapping<Plan> =
    PlatformJsonMapping(Plan::class, com.dranelio.pattern.model.plan.Plan::class)
  override val task: PlatformJsonMapping<Task> =
    PlatformJsonMapping(Task::class, com.dranelio.pattern.model.task.Task::class)
  /**
   * Pairs with the app's task.TaskUpdate; the DummyTaskUpdate in this package is file-private and
   * cannot be named here.
   */
  override val taskUpdate: PlatformJsonMapping<TaskUpdate> =
    PlatformJsonMapping(TaskUpdate::class, com.dranelio.pattern.model.task.TaskUpdate::class)
  override val adHocTaskTemplate: PlatformJsonMapping<AdHocTaskTemplate> =
    PlatformJsonMapping(
      AdHocTaskTemplate::class,
      com.dranelio.pattern.model.task.AdHocTaskTemplate::class
    )
  override val measurement: PlatformJsonMapping<Measurement> =
    PlatformJsonMapping(Measurement::class, com.dranelio.pattern.model.measurement.Measurement::class)
  override val message: PlatformJsonMapping<Message> =
    PlatformJsonMapping(Message::class, com.dranelio.pattern.model.message.Message::class)
  override val challenge: PlatformJsonMapping<Challenge> =
    PlatformJsonMapping(Challenge::class, com.dranelio.pattern.model.challenge.Challenge::class)
  override val groupMemberGoal: PlatformJsonMapping<GroupMemberGoal> =
    PlatformJsonMapping(GroupMemberGoal::class, com.dranelio.pattern.model.goal.GroupMemberGoal::class)
  override val bluetoothDevice: PlatformJsonMapping<BluetoothDevice> =
    PlatformJsonMapping(BluetoothDevice::class, com.dranelio.pattern.model.BluetoothDevice::class)
  /**
   * Typed as JsonMapping<Food> rather than PlatformJsonMapping, so callers of this property see
   * only the JsonMapping type although the value is a PlatformJsonMapping; its app class lives in
   * foodlogging while the core type is in foodlog.
   */
  override val food: JsonMapping<Food> =
    PlatformJsonMapping(Food::class, com.dranelio.pattern.model.foodlogging.Food::class)
  override val recipe: PlatformJsonMapping<Recipe> =
    PlatformJsonMapping(Recipe::class, com.dranelio.pattern.model.recipe.Recipe::class)
  override val survey: PlatformJsonMapping<Survey> =
    PlatformJsonMapping(Survey::class, com.dranelio.pattern.model.survey.Survey::class)
  /**
   * The entries from feeding through workoutSummary pair with classes in the app's
   * measurement.data package.
   */
  override val feeding: PlatformJsonMapping<Feeding> =
    PlatformJsonMapping(Feeding::class, com.dranelio.pattern.model.measurement.data.Feeding::class)
  override val breastFeeding: PlatformJsonMapping<BreastFeeding> =
    PlatformJsonMapping(BreastFeeding::class, com.dranelio.pattern.model.measurement.data.BreastFeeding::class)
  override val feedingSkip: PlatformJsonMapping<FeedingSkip> =
    PlatformJsonMapping(FeedingSkip::class, com.dranelio.pattern.model.measurement.data.FeedingSkip::class)
  /**
   * The only entry whose app class has a different simple name: ExerciseDone maps to
   * ExerciseDoneParams, imported at the top of the file.
   */
  override val exerciseDone: PlatformJsonMapping<ExerciseDone> =
    PlatformJsonMapping(ExerciseDone::class, ExerciseDoneParams::class)
  override val bloodGlucoseExtra: PlatformJsonMapping<BloodGlucoseExtra> =
    PlatformJsonMapping(BloodGlucoseExtra::class, com.dranelio.pattern.model.measurement.data.BloodGlucoseExtra::class)
  override val checklistEntryData: PlatformJsonMapping<ChecklistEntryData> =
    PlatformJsonMapping(ChecklistEntryData::class, com.dranelio.pattern.model.measurement.data.ChecklistEntryData::class)
  override val mealInformation: PlatformJsonMapping<MealInformation> =
    PlatformJsonMapping(MealInformation::class, com.dranelio.pattern.model.measurement.data.MealInformation::class)
  override val workoutSummary: PlatformJsonMapping<WorkoutSummary> =
    PlatformJsonMapping(WorkoutSummary::class, com.dranelio.pattern.model.measurement.data.WorkoutSummary::class)
  /**
   * platformConfig pairs with the app's config package, the only entry drawn from it.
   */
  override val platformConfig: PlatformJsonMapping<PlatformConfig> =
    PlatformJsonMapping(PlatformConfig::class, com.dranelio.pattern.model.config.PlatformConfig::class)
  /**
   * Pairs are given as class literals, so renaming or moving any app class breaks compilation at
   * its entry instead of failing at run time.
   */
  override val taskEditRequest: PlatformJsonMapping<TaskEditRequest> =
    PlatformJsonMapping(TaskEditRequest::class, com.dranelio.pattern.model.task.TaskEditRequest::class)
}
