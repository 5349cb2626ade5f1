/*
 * Declares the app's REST API as a Retrofit interface: each suspend method stands for one HTTP
 * request, and its annotations and arguments supply the method, path, query, headers and body.
 * Most methods return ApiResult, so the Retrofit instance that builds the implementation must have
 * adapters or converters that can produce it. Requests use two kinds of address. Some are fixed
 * paths under /api, often under /api/users/me for the signed-in user. Others take a
 * caller-supplied href, either as the whole URL through @Url or pasted unencoded into a template
 * such as {groupMemberHref}/tasks. The companion builds some of those hrefs from UUIDs and holds
 * the Accept header that most methods send; the interface itself keeps no state.
 */
package com.dranelio.pattern.network

import com.google.common.base.Optional
import com.dranelio.pattern.model.Client
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.TypesForHistory
import com.dranelio.pattern.model.biometrics.Rollup
import com.dranelio.pattern.model.careteam.CareTeam
import com.dranelio.pattern.model.challenge.Challenge
import com.dranelio.pattern.model.chat.ChatIcon
import com.dranelio.pattern.model.chat.ChatProfile
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.chat.GroupChatMessage
import com.dranelio.pattern.model.chat.GroupChatSubscription
import com.dranelio.pattern.model.chat.UserAdHocChat
import com.dranelio.pattern.model.config.PlatformConfig
import com.dranelio.pattern.model.contacts.ContactInvite
import com.dranelio.pattern.model.contacts.ExternalContact
import com.dranelio.pattern.model.contacts.InternalContact
import com.dranelio.pattern.model.content.UserContentItem
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.model.foodlogging.Food
import com.dranelio.pattern.model.foodlogging.FoodNutrients
import com.dranelio.pattern.model.foodlogging.FoodReference
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementSort
import com.dranelio.pattern.model.measurement.source.MeasurementSource
import com.dranelio.pattern.model.medicalRecordRegistration.GreenlightRegistration
import com.dranelio.pattern.model.medication.Medication
import com.dranelio.pattern.model.medication.UserMedication
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.recipe.Recipe
import com.dranelio.pattern.model.sign.SignatureRequestResponse
import com.dranelio.pattern.model.survey.Survey
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskEditRequest
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserNotificationSettings
import com.dranelio.pattern.model.user.UserRoutine
import com.dranelio.pattern.model.user.UserSettings
import com.dranelio.pattern.network.dto.CreateChatMessageRequest
import com.dranelio.pattern.network.dto.CreateInternalContactRequest
import com.dranelio.pattern.network.dto.SignatureRequest
import com.dranelio.pattern.network.dto.UpdateClientRequest
import com.dranelio.pattern.network.dto.VerifyEmailAddressCodeRequest
import com.dranelio.pattern.network.dto.VerifyMobileNumberCodeRequest
import com.dranelio.pattern.network.dto.ZoomMeetingDetailsRequest
import com.dranelio.pattern.network.dto.ZoomMeetingDetailsResponse

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskEditRequestStatus
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType

import kotlin.Unit

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Every method is a suspend function, so each call must run in a coroutine; the caller resumes
 * when the response has been received and decoded.
 */
interface PatternService {

    // User

    @GET("/api/users/me")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun user(): ApiResult<User>

    /**
     * Update the current authenticated user.
     *
     * @param propagateToGroupMembers If true, ensures that updated fields will be synced to any existing GroupMembers.
     * @param body The user with updated values
     */
    @PUT("/api/users/me")
    suspend fun updateUser(
        @Query("propagateToGroupMembers") propagateToGroupMembers: Boolean,
        @Body body: User,
    ): ApiResult<Unit>

    /**
     * The Boolean is always sent, as includeInactive=true or includeInactive=false, so the server
     * never falls back to its own default here.
     */
    @GET("/api/users/me/groupMembers")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupMembersForUser(@Query("includeInactive") includeInactive: Boolean): ApiResult<List<GroupMember>>

    /**
     * Takes no arguments; the user is implied by /api/users/me, so the result depends on which
     * account the request is authenticated as.
     */
    @GET("/api/users/me/availableMeasurementSources")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun availableMeasurementSources(): ApiResult<List<MeasurementSource>>

    /**
     * The medications of all of the user's group members together.
     */
    @GET("/api/users/me/medications")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun userMedications(): ApiResult<List<UserMedication>>

    /**
     * Like userMedications, this reads a list from the user-level route rather than from a single
     * group member's href.
     */
    @GET("/api/users/me/adHocChats")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun userAdHocChats(): ApiResult<List<UserAdHocChat>>

    /**
     * One of the few GET routes outside /api/users/me, so its result does not depend on the
     * signed-in user.
     */
    @GET("/api/platformConfig")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun platformConfig(): ApiResult<PlatformConfig>

    /**
     * The Guava Optional may be absent, and Optional.get() throws on an absent value, so callers
     * must check isPresent() or use or() before reading the settings.
     */
    @GET("/api/users/me/settings")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun userSettings(): ApiResult<Optional<UserSettings>>

    /**
     * The whole UserSettings object is sent as the PUT body; ApiResult<Unit> means no updated copy
     * comes back, so a caller that needs the new state must keep its own or call userSettings
     * again.
     */
    @PUT("/api/users/me/settings")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateUserSettings(@Body settings: UserSettings): ApiResult<Unit>

    @GET("/api/users/me/notificationSettings")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun userNotificationSettings(): ApiResult<UserNotificationSettings>

    @PUT("/api/users/me/notificationSettings")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateUserNotificationSettings(@Body settings: UserNotificationSettings): ApiResult<Unit>

    /**
     * Same contract as userSettings: the Optional may be absent, so check it before calling get().
     */
    @GET("/api/users/me/routine")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun userRoutine(): ApiResult<Optional<UserRoutine>>

    @PUT("/api/users/me/routine")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateUserRoutine(@Body routine: UserRoutine): ApiResult<Unit>

    /**
     * Sends no body and no arguments; it goes with verifyEmailAddressCode, which posts a code
     * back.
     */
    @POST("/api/users/me/sendEmailAddressVerificationCode")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun sendEmailAddressVerificationCode(): ApiResult<Unit>

    /**
     * The mobile counterpart of sendEmailAddressVerificationCode, also with no body.
     */
    @POST("/api/users/me/sendMobileNumberVerificationCode")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun sendMobileNumberVerificationCode(): ApiResult<Unit>

    /**
     * The request DTO is serialized by the configured converter; success or failure of the check
     * is only visible through the ApiResult, since no value is returned.
     */
    @POST("/api/users/me/verifyEmailAddressCode")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun verifyEmailAddressCode(@Body request: VerifyEmailAddressCodeRequest): ApiResult<Unit>

    /**
     * Mirrors verifyEmailAddressCode for the mobile number.
     */
    @POST("/api/users/me/verifyMobileNumberCode")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun verifyMobileNumberCode(@Body request: VerifyMobileNumberCodeRequest): ApiResult<Unit>

    /**
     * This method sends no Accept header. The RequestBody goes out as given, with its own content
     * type and without passing through the JSON converter. The name travels as a URL-encoded query
     * value, not as part of the path.
     */
    @PUT("/api/users/me/media")
    suspend fun uploadMedia(@Query("name") name: String, @Body media: RequestBody): ApiResult<Unit>

    // Client

    @POST("/api/users/me/clients")
    suspend fun createClient(@Body body: UpdateClientRequest): ApiResult<Client>

    @PUT("/api/users/me/clients/{clientUuid}")
    suspend fun updateClient(
        @Path("clientUuid") clientUuid: String,
        @Body body: UpdateClientRequest
    ): ApiResult<Client>

    // Contacts

    @GET("/api/users/me/internalContacts")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun internalContacts(): ApiResult<List<InternalContact>>

    /**
     * Invites someone by email to the user's care circle.
     */
    @POST("/api/users/me/internalContacts")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun createInternalContact(@Body request: CreateInternalContactRequest): ApiResult<InternalContact>

    /**
     * The UUID is percent-encoded into the path; this GET sits outside /api/users/me, so it
     * addresses the invite itself rather than the user's list.
     */
    @GET("/api/contactInvites/{contactUuid}")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun contactInvite(@Path("contactUuid") contactUuid: String): ApiResult<ContactInvite>

    /**
     * EmptyBody is passed through the converter as the POST body, so the request carries whatever
     * that type serializes to.
     */
    @POST("/api/contactInvites/{contactUuid}/accept")
    suspend fun acceptContactInvite(
        @Path("contactUuid") contactUuid: String,
        @Body body: EmptyBody
    ): ApiResult<Unit>

    /**
     * External contacts are listed here, and single ones are then changed or removed by href
     * through updateExternalContact and deleteExternalContact.
     */
    @GET("/api/users/me/externalContacts")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun externalContacts(): ApiResult<List<ExternalContact>>

    @POST("/api/users/me/externalContacts")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun createExternalContact(@Body contact: ExternalContact): ApiResult<ExternalContact>

    @PUT
    suspend fun updateExternalContact(@Url href: String, @Body contact: ExternalContact): ApiResult<Unit>

    /**
     * A DELETE with only a URL; nothing is read from the response beyond success or failure.
     */
    @DELETE
    suspend fun deleteExternalContact(@Url href: String): ApiResult<Unit>

    /**
     * Returns teams for the signed-in user from the fixed user route, not from a group member
     * href.
     */
    @GET("/api/users/me/personalCareTeams")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun personalCareTeams(): ApiResult<List<CareTeam>>

    // Group Member

    @PUT
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateGroupMember(@Url href: String, @Body groupMember: GroupMember): ApiResult<Unit>

    /**
     * Same href and body type as updateGroupMember; in this interface the two differ only in
     * sending PATCH instead of PUT.
     */
    @PATCH
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateGroupMemberAndUser(@Url href: String, @Body groupMember: GroupMember): ApiResult<Unit>

    // Group Member Chat Profile

    @GET("{groupMemberHref}/chatProfile")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupMemberChatProfile(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String
    ): ApiResult<ChatProfile>

    /**
     * With encoded = true, the href is inserted without percent-encoding, so its slashes stay path
     * separators; without the flag each "/" would be sent as %2F. The template has no leading
     * slash, so the href decides where the path starts. For example "/x/y" becomes
     * "/x/y/chatProfile".
     */
    @PUT("{groupMemberHref}/chatProfile")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateGroupMemberChatProfile(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Body profile: ChatProfile
    ): ApiResult<ChatProfile>

    /**
     * The icon list is global under /api/chats rather than per member.
     */
    @GET("/api/chats/icons")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun chatIcons(): ApiResult<List<ChatIcon>>

    /**
     * A global list, like chatIcons; no member href is involved.
     */
    @GET("/api/chats/approvedProfiles")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun approvedChatProfiles(): ApiResult<List<ChatProfile>>

    // Group Members - Sub-resources

    @GET("{groupMemberHref}/chats")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupMemberChats(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String
    ): ApiResult<List<GroupChat>>

    /**
     * Each element of types becomes its own "type" query parameter (type=A&type=B), and an empty
     * set sends none. A null parameter sends no key at all. Dates are turned into strings by a
     * registered string converter if there is one, otherwise by toString().
     */
    @GET("{groupMemberHref}/tasks")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun tasks(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("type") types: Set<@JvmSuppressWildcards TaskType>?,
        @Query("status") status: TaskStatus?,
        @Query("startDate") startDate: LocalDate?,
        @Query("endDate") endDate: LocalDate?,
        @Query("activity") activityUuid: String?,
        @Query("includeMeasurements") includeMeasurements: Boolean,
        @Query("includeSurveyElements") includeSurveyElements: Boolean,
        @Query("includeSurveyMediaContents") includeSurveyMediaContents: Boolean
    ): ApiResult<List<Task>>

    @Headers(HEADER_ACCEPT_JSON)
    @POST("{groupMemberHref}/tasks")
    suspend fun createTask(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("containsValidMeasurements") containsValidMeasurements: Boolean,
        @Body body: Task
    ): ApiResult<Task>

    /**
     * Takes the task's own href instead of the member href, with the same
     * containsValidMeasurements flag as createTask; no task is returned.
     */
    @PUT
    suspend fun updateTask(
        @Url href: String,
        @Query("containsValidMeasurements") containsValidMeasurements: Boolean,
        @Body body: Task
    ): ApiResult<Unit>

    /**
     * Creates a copy of the task at taskHref from body; a given task edit request is completed by
     * it.
     */
    @POST("{taskHref}/clone")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun cloneTask(
        @Path("taskHref", encoded = true) taskHref: String,
        @Query("taskEditRequest") taskEditRequestUuid: String?,
        @Body body: Task
    ): ApiResult<Task>

    /**
     * A null status sends no "status" key, which asks for requests in every status.
     */
    @GET("{groupMemberHref}/taskEditRequests")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun taskEditRequests(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("status") status: TaskEditRequestStatus?
    ): ApiResult<List<TaskEditRequest>>

    /**
     * A whole TaskEditRequest is sent by PUT to its href; results of the change are not returned.
     */
    @PUT
    suspend fun updateTaskEditRequest(@Url href: String, @Body body: TaskEditRequest): ApiResult<Unit>

    /**
     * Fetches one task by href; the two include flags are always sent, so the server never applies
     * defaults for them.
     */
    @GET
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun task(
        @Url href: String,
        @Query("includeSurveyElements") includeSurveyElements: Boolean,
        @Query("includeSurveyMediaContents") includeSurveyMediaContents: Boolean
    ): ApiResult<Task>

    /**
     * day is required here, unlike the nullable dates in tasks, so a "day" query value is always
     * present.
     */
    @GET("{groupMemberHref}/adHocTaskTemplates")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun adHocTaskTemplates(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("day") day: LocalDate,
        @Query("includeSurveyElements") includeSurveyElements: Boolean,
        @Query("includeSurveyMediaContents") includeSurveyMediaContents: Boolean
    ): ApiResult<List<AdHocTaskTemplate>>

    /**
     * This returns Retrofit's raw Response, so a non-2xx status does not throw; the caller checks
     * isSuccessful and must close the ResponseBody to release the connection. No Accept header is
     * sent, so the server may return any media type.
     */
    @GET
    suspend fun surveyMedia(@Url href: String): Response<ResponseBody>

    /**
     * Get a [Response] for the Survey with the given [href].
     */
    @Headers(HEADER_ACCEPT_JSON)
    @GET
    suspend fun surveyVersion(
        @Url href: String,
        @Query("includeMediaContents") includeMediaContents: Boolean
    ): Response<Survey>

    /**
     * Messages are read per group member; updateMessage then writes one back by its href.
     */
    @GET("{groupMemberHref}/messages")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun messages(@Path("groupMemberHref", encoded = true) groupMemberHref: String): ApiResult<List<Message>>

    @PUT
    suspend fun updateMessage(@Url href: String, @Body message: Message): ApiResult<Message>

    /**
     * All four Booleans are always sent, each as true or false.
     */
    @GET("{groupMemberHref}/plans")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun plans(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("hideNonTargetedActivities") hideNonTargetedActivities: Boolean,
        @Query("includeSurveyElements") includeSurveyElements: Boolean,
        @Query("includeSurveyMediaContents") includeSurveyMediaContents: Boolean,
        @Query("includeInactive") includeInactive: Boolean
    ): ApiResult<List<Plan>>

    /**
     * A plain list read under the member href; there are no filters.
     */
    @GET("{groupMemberHref}/goals")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupMemberGoals(@Path("groupMemberHref", encoded = true) groupMemberHref: String): ApiResult<List<GroupMemberGoal>>

    /**
     * A null query is left out of the URL, so the request asks for the library without a search
     * term.
     */
    @GET("{groupMemberHref}/library")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun contentLibrary(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("query") query: String?
    ): ApiResult<List<UserContentItem>>

    @POST("{groupMemberHref}/library/{contentItemUuid}/views")
    suspend fun trackContentView(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Path("contentItemUuid") contentItemUuid: String
    ): ApiResult<Unit>

    // User Measurements

    @GET("/api/users/me/measurements")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun measurements(
        @Query("type") type: MeasurementType,
        @Query("startDate") start: LocalDate?,
        @Query("endDate") end: LocalDate?,
        @Query("limit") pageSize: Int,
        @Query("offset") offset: Int,
        @Query("sort") sort: MeasurementSort
    ): ApiResult<List<Measurement>>

    /**
     * The body is a JSON array of measurements, and the server's list comes back; an empty list
     * still sends "[]".
     */
    @POST("/api/users/me/measurements")
    suspend fun updateStandaloneMeasurements(@Body measurement: List<Measurement>): ApiResult<List<Measurement>>

    // Surveys & Rollups

    @GET("{groupMemberHref}/rollup/availableSurveys")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun availableSurveysForRollup(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String
    ): ApiResult<List<Link>>

    /**
     * Both dates are required and are turned into query text, while surveyUuid is escaped as a
     * path segment.
     */
    @GET("{groupMemberHref}/rollups/surveys/{surveyUuid}")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun surveyRollups(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Path("surveyUuid") surveyUuid: String,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate
    ): ApiResult<List<Rollup>>

    /**
     * Returns one TypesForHistory object rather than a list.
     */
    @GET("{groupMemberHref}/biometrics/typesForHistory")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun biometricTypesForHistory(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String
    ): ApiResult<TypesForHistory>

    /**
     * A null derivationType is left out of the query; the other four values are always sent, and
     * enums are sent as their converted names.
     */
    @GET("{groupMemberHref}/rollup/biometric")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun biometricRollup(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("biometricType") biometricType: BiometricType,
        @Query("derivationType") derivationType: DerivationType?,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate,
        @Query("granularity") granularity: DerivationGranularity
    ): ApiResult<Rollup>

    /**
     * The date range is required and there are no other filters.
     */
    @GET("{groupMemberHref}/rollup/sleepRegularityIndex")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun sleepRegularityIndexRollup(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate
    ): ApiResult<Rollup>

    /**
     * Same shape as sleepRegularityIndexRollup, with a different rollup path.
     */
    @GET("{groupMemberHref}/rollup/sleepGoals")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun sleepGoalsRollup(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate
    ): ApiResult<Rollup>

    /**
     * Each nutrient becomes its own query pair: ["protein", "fat"] sends
     * nutrients=protein&nutrients=fat, and an empty list sends no nutrients key.
     */
    @GET("{groupMemberHref}/rollup/nutrition")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun nutritionRollup(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate,
        @Query("nutrients") nutrients: List<String>
    ): ApiResult<Rollup>

    // Group Members - Delete

    @DELETE
    suspend fun deleteGroupMemberMedication(@Url href: String): ApiResult<Unit>

    // Medications

    @GET("{groupMemberHref}/medications")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupMemberMedications(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String
    ): ApiResult<List<UserMedication>>

    /**
     * The created medication is not returned, so a caller needing its href must reload
     * groupMemberMedications.
     */
    @POST("{groupMemberHref}/medications")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun createGroupMemberMedication(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Body userMedication: UserMedication
    ): ApiResult<Unit>

    /**
     * PUT by the medication's href, mirroring deleteGroupMemberMedication, which takes the same
     * kind of href.
     */
    @PUT
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateGroupMemberMedication(
        @Url href: String,
        @Body userMedication: UserMedication
    ): ApiResult<Unit>

    /**
     * limit is always sent and caps the number of search results.
     */
    @GET("/api/medications")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun medications(
        @Query("query") query: String,
        @Query("limit") limit: Int
    ): ApiResult<List<Medication>>

    /**
     * rxcui is escaped as one path segment.
     */
    @GET("/api/medications/{rxcui}")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun medication(@Path("rxcui") rxcui: String): ApiResult<Medication>

    /**
     * Uses the same rxcui key as medication, with a list result.
     */
    @GET("/api/medications/{rxcui}/variations")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun medicationVariations(@Path("rxcui") rxcui: String): ApiResult<List<Medication>>

    // Feedings
    @GET("{groupMemberHref}/feedings")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun feedings(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String
    ): ApiResult<List<UserFeeding>>

    /**
     * Unlike createGroupMemberMedication, this returns the created feeding, so its href is
     * available at once.
     */
    @Headers(HEADER_ACCEPT_JSON)
    @POST("{groupMemberHref}/feedings")
    suspend fun createFeeding(
        @Path("groupMemberHref", encoded = true) groupMemberHref: String,
        @Body feeding: UserFeeding
    ): ApiResult<UserFeeding>

    /**
     * The feeding is replaced by PUT at its href; nothing comes back.
     */
    @Headers(HEADER_ACCEPT_JSON)
    @PUT
    suspend fun updateFeeding(
        @Url href: String,
        @Body feeding: UserFeeding
    ): ApiResult<Unit>

    /**
     * Removes the feeding at href; the href comes from a fetched UserFeeding.
     */
    @DELETE
    suspend fun deleteFeeding(@Url href: String): ApiResult<Unit>
    // Group chats and group chats messages

    @GET("/api/groups/{groupUuid}/chats/{chatUuid}/messages")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupChatMessages(
        @Path("groupUuid") groupUuid: String,
        @Path("chatUuid") chatUuid: String,
        @Query("before") before: Instant?,
        @Query("after") after: Instant?,
        @Query("limit") limit: Int
    ): ApiResult<List<GroupChatMessage>>

    /**
     * The DTO is converted to JSON, and the stored message is returned.
     */
    @Headers(HEADER_ACCEPT_JSON)
    @POST("/api/groups/{groupUuid}/chats/{chatUuid}/messages")
    suspend fun createGroupChatMessage(
        @Path("groupUuid") groupUuid: String,
        @Path("chatUuid") chatUuid: String,
        @Body body: CreateChatMessageRequest
    ): ApiResult<GroupChatMessage>

    /**
     * The RequestBody skips the converter, so the caller chooses its content type, for example a
     * multipart body for media.
     */
    @Headers(HEADER_ACCEPT_JSON)
    @POST("/api/groups/{groupUuid}/chats/{chatUuid}/mediaMessages")
    suspend fun createGroupChatMediaMessage(
        @Path("groupUuid") groupUuid: String,
        @Path("chatUuid") chatUuid: String,
        @Body body: RequestBody
    ): ApiResult<GroupChatMessage>

    /**
     * The subscription posted is echoed back as created by the server.
     */
    @Headers(HEADER_ACCEPT_JSON)
    @POST("/api/groups/{groupUuid}/chats/{chatUuid}/subscriptions")
    suspend fun createGroupChatSubscription(
        @Path("groupUuid") groupUuid: String,
        @Path("chatUuid") chatUuid: String,
        @Body subscription: GroupChatSubscription,
    ): ApiResult<GroupChatSubscription>

    /**
     * The subscription UUID is passed both in the path and implicitly in the body object.
     */
    @PUT("/api/groups/{groupUuid}/chats/{chatUuid}/subscriptions/{subscriptionUuid}")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateGroupChatSubscription(
        @Path("groupUuid") groupUuid: String,
        @Path("chatUuid") chatUuid: String,
        @Path("subscriptionUuid") subscriptionUuid: String,
        @Body subscription: GroupChatSubscription,
    ): ApiResult<GroupChatSubscription>

    @DELETE("/api/groups/{groupUuid}/chats/{chatUuid}/subscriptions/{subUuid}")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun deleteGroupChatSubscription(
        @Path("groupUuid") groupUuid: String,
        @Path("chatUuid") chatUuid: String,
        @Path("subUuid") subUuid: String
    ): ApiResult<Unit>

    /**
     * Because it returns the body directly, a non-2xx status throws Retrofit's HttpException
     * instead of returning a value. The caller owns the ResponseBody and must close it.
     */
    @GET
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun groupMemberAsRawResponseBody(@Url href: String): okhttp3.ResponseBody

    /**
     * Each type becomes its own "type" query parameter, and an empty or null set sends none.
     */
    @GET("/api/integrations/nutritionix/search")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun searchFoods(
        @Query("query") query: String,
        @Query("type") types: Set<@JvmSuppressWildcards Food.Type>?
    ): ApiResult<List<Food>>

    /**
     * type is a free String here, not Food.Type as in searchFoods. A null groupUuid is left out of
     * the query.
     */
    @GET("/api/integrations/nutritionix/nutrients")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun foodNutrients(
        @Query("identifier") identifier: String,
        @Query("type") type: String,
        @Query("groupUuid") groupUuid: String?
    ): ApiResult<FoodNutrients>

    /**
     * The Set is sent as a JSON array, so duplicate references are collapsed by set equality
     * before sending. coalesceRequests is always sent as true or false.
     */
    @Headers(HEADER_ACCEPT_JSON)
    @POST("/api/integrations/nutritionix/bulkNutrients")
    suspend fun bulkFoodNutrients(
        @Query("groupUuid") groupUuid: String?,
        @Query("coalesceRequests") coalesceRequests: Boolean,
        @Body references: Set<FoodReference>
    ): ApiResult<List<FoodNutrients>>

    /**
     * The group UUID is escaped into the path and the request DTO is the JSON body.
     */
    @POST("/api/groups/{groupUuid}/zoom/meeting-details")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun zoomMeetingDetails(
        @Path("groupUuid") groupUuid: String,
        @Body body: ZoomMeetingDetailsRequest
    ): ApiResult<ZoomMeetingDetailsResponse>

    /**
     * The request DTO becomes the JSON body, and the response is decoded into
     * SignatureRequestResponse.
     */
    @POST("/api/integrations/hellosign/request")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun createSignatureRequest(@Body signatureRequest: SignatureRequest): ApiResult<SignatureRequestResponse>

    /**
     * accountId is a required query value; the result wraps the registration data.
     */
    @GET("/api/integrations/greenlight/registrationUrl")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun generateGreenlightUrl(@Query("accountId") accountId: String): ApiResult<GreenlightRegistration>

    // Recipes

    @GET("/api/users/me/recipes")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun recipes(@Query("query") query: String?): ApiResult<List<Recipe>>

    /**
     * Fetches one recipe by UUID; updateRecipe and deleteRecipe address recipes by href instead.
     */
    @GET("/api/users/me/recipes/{recipeUuid}")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun recipe(@Path("recipeUuid") recipeUuid: String): ApiResult<Recipe>

    /**
     * The created recipe is returned, which gives the caller its href for later updates.
     */
    @POST("/api/users/me/recipes")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun createRecipe(@Body recipe: Recipe): ApiResult<Recipe>

    /**
     * Replaces the recipe at href; nothing comes back.
     */
    @PUT
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun updateRecipe(@Url href: String, @Body recipe: Recipe): ApiResult<Unit>

    /**
     * Deletes by href with no body.
     */
    @DELETE
    suspend fun deleteRecipe(@Url href: String): ApiResult<Unit>

    // Gamification endpoints
    @GET("{groupMemberHref}/challenges")
    @Headers(HEADER_ACCEPT_JSON)
    suspend fun challenges(@Path("groupMemberHref", encoded = true) groupMemberHref: String): ApiResult<List<Challenge>>

    /**
     * The helpers build hrefs as plain strings; they make no network call and do no encoding.
     */
    companion object {

        // The file name is inserted as given, so a name "a b.png" yields "/api/users/me/media/a
        // b.png", and any "/" adds segments.
        fun userMediaHref(fileName: String): String {
            return "/api/users/me/media/$fileName"
        }

        // A null userUuid falls back to "me": taskHref("t1", null) gives "/api/users/me/tasks/t1",
        // and taskHref("t1", "u9") gives "/api/users/u9/tasks/t1".
        fun taskHref(taskUuid: String, userUuid: String?): String {
            return "/api/users/${userUuid ?: "me"}/tasks/$taskUuid"
        }

        // groupHref("g1") gives "/api/groups/g1", which can be used as a base for the group routes
        // above.
        fun groupHref(groupUuid: String): String {
            return "/api/groups/$groupUuid"
        }

        // The value must be a compile-time constant to appear inside @Headers. It uses Retrofit's
        // "Name: value" form, which sets an Accept header of application/json.
        const val HEADER_ACCEPT_JSON = "Accept: application/json"
    }

}
