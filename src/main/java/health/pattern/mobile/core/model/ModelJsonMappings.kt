/*
 * Lists one JSON mapping per model type, covering tasks, measurements, users, plans and more.
 * Model companions such as BluetoothDevice and Client pass these entries to
 * JsonMapper.decodeFromJson, and ModelJsonModule reads every member property by reflection,
 * registering each one that is a PlatformJsonMapping with Jackson. Adding a property here
 * therefore makes it available for decoding and, if its implementation is a PlatformJsonMapping,
 * for the Jackson module, with no further registration step.
 */
package health.pattern.mobile.core.model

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

/**
 * JSON mappings of models.
 */
interface ModelJsonMappings {

    /**
     * Entries are in alphabetical order by property name.
     */
    val adHocTaskTemplate: JsonMapping<AdHocTaskTemplate>

    val bloodGlucoseExtra: JsonMapping<BloodGlucoseExtra>

    /**
     * Used by BluetoothDevice.decodeFromJson.
     */
    val bluetoothDevice: JsonMapping<BluetoothDevice>

    val breastFeeding: JsonMapping<BreastFeeding>

    val challenge: JsonMapping<Challenge>

    val checklistEntryData: JsonMapping<ChecklistEntryData>

    /**
     * Used by Client.decodeFromJson.
     */
    val client: JsonMapping<Client>

    val exerciseDone: JsonMapping<ExerciseDone>

    val feeding: JsonMapping<Feeding>

    val feedingSkip: JsonMapping<FeedingSkip>

    val food: JsonMapping<Food>

    val groupMember: JsonMapping<GroupMember>

    val groupMemberGoal: JsonMapping<GroupMemberGoal>

    val inviteCode: JsonMapping<InviteCode>

    /**
     * Link is Parcelable as well, so the same interface is both parcelled and mapped to JSON.
     */
    val link: JsonMapping<Link>

    val mealInformation: JsonMapping<MealInformation>

    /**
     * Kept apart from the mappings for measurement data types such as feeding, exercise done and
     * workout summary, which are listed as their own entries.
     */
    val measurement: JsonMapping<Measurement>

    val message: JsonMapping<Message>

    val plan: JsonMapping<Plan>

    val platformConfig: JsonMapping<PlatformConfig>

    val recipe: JsonMapping<Recipe>

    val survey: JsonMapping<Survey>

    val task: JsonMapping<Task>

    val taskEditRequest: JsonMapping<TaskEditRequest>

    val taskUpdate: JsonMapping<TaskUpdate>

    val user: JsonMapping<User>

    val workoutSummary: JsonMapping<WorkoutSummary>
}
