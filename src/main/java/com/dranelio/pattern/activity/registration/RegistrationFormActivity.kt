/*
 * Shows a registration form built from an invite code's field configuration, checks the entries
 * and saves them to the server before moving on to the start screen. onCreate reads the invite
 * code and flags from the intent, then setUpFields builds the adapter's field list and preFill
 * copies the stored user's values into it. A tap on save runs the validation, then one of two
 * suspend save paths: without an invite code only the user record is updated; with one, the invite
 * may first be accepted for a new user and the custom answers are written through the matching
 * group member. Both paths end in finishRegistration, and any thrown error goes to handleError.
 * The adapter's fields list is the shared state that every step reads and writes, so it must be
 * built before it is prefilled, validated or saved.
 */
package com.dranelio.pattern.activity.registration

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.adapter.registration.RegistrationFormAdapter
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.databinding.ActivityRegistrationFormBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.fragment.TermsAndConditionsDialogFragment
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.auth.InviteCode
import com.dranelio.pattern.model.auth.RegistrationFieldAttributeDef
import com.dranelio.pattern.model.auth.RegistrationFieldConfiguration
import com.dranelio.pattern.model.auth.isRequired
import com.dranelio.pattern.model.auth.isVisible
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.network.PatternNonAuthenticatedService
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.EmailValidator
import com.dranelio.pattern.util.EnvironmentUtils
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiErrorException
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.authentication.api.dto.UserRegistration
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.user.Gender
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import javax.inject.Inject

/**
 * Registration screen that runs as a task-completion activity, so a finished registration can also
 * complete a task through the inherited task updater.
 */
class RegistrationFormActivity : TaskCompletionActivity() {

    private lateinit var binding: ActivityRegistrationFormBinding
    private lateinit var contentStateManager: ContentStateManager
    /**
     * Holds the Field objects whose value and errorMessage are read and written by prefill,
     * validation, saving and error handling.
     */
    private lateinit var formAdapter: RegistrationFormAdapter

    @Inject
    internal lateinit var patternNonAuthenticatedService: PatternNonAuthenticatedService

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var sessionHolder: SessionHolder

    @Inject
    internal lateinit var userSync: UserSync

    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync

    /**
     * Kept in a state delegate so that, after the activity is recreated, it is not read again from
     * the intent; onCreate only reads the intent when there is no saved state.
     */
    private var inviteCode: InviteCode? by nullableState(ParcelableBundler(InviteCode::class.java))
    /**
     * True when the account does not exist yet; it makes the invite path accept the code before
     * updating the user, and it turns off prefilling.
     */
    private var isNewUser by state(false)
    /**
     * When false, the back button does nothing, so the user can't leave without registering.
     */
    private var allowDismissal by state(true)
    /**
     * Shared phone number parser, used both to show stored numbers and to check and normalise
     * entered ones.
     */
    private val phoneUtil = PhoneNumberUtil.getInstance()

    /**
     * Registration here is offered, not demanded, so the base class treats any task it carries as
     * optional.
     */
    override val isTaskRequired: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val coreComponent = Application.instance.coreComponent
        // Injection has to happen before anything below touches sessionHolder, userSync or the
        // services.
        coreComponent.inject(this)

        binding = ActivityRegistrationFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        // Only a fresh start reads the extras; on recreation the three state-backed properties
        // already hold their earlier values.
        if (savedInstanceState == null && intent != null) {
            // API levels above 33 use the type-safe getParcelableExtra overload, and older ones
            // use the untyped form.
            inviteCode = (if (Build.VERSION.SDK_INT > 33) {
                intent.getParcelableExtra(EXTRA_INVITE_CODE, InviteCode::class.java)
            } else {
                intent.getParcelableExtra<InviteCode>(EXTRA_INVITE_CODE)
            }) ?: sessionHolder.inviteCode

            isNewUser = intent.getBooleanExtra(EXTRA_IS_NEW_USER, false)
            allowDismissal = intent.getBooleanExtra(EXTRA_ALLOW_DISMISSAL, true)
        }

        // The group logo and the optional invite message are only shown when an invite code
        // exists; a blank message hides the header text.
        inviteCode?.let { localInviteCode ->
            binding.logoView.loadFromGroup(localInviteCode.groupLink)

            if (!localInviteCode.message.isNullOrBlank()) {
                binding.registrationHeaderText.text = localInviteCode.message
                binding.registrationHeaderText.visibility = View.VISIBLE
            } else {
                binding.registrationHeaderText.visibility = View.GONE
            }
        }

        // Checking the terms box clears the banner error, which is set by validation when the box
        // was unchecked.
        binding.acceptTermsCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            analyticsLogger.logTap(this, buttonView)
            if (isChecked && !binding.errorMessage.text.isNullOrBlank()) {
                binding.errorMessage.text = ""
            }
        }

        // Debounced so that a fast double tap does not open the terms dialog twice.
        binding.termsAndConditionBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                analyticsLogger.logTap(this@RegistrationFormActivity, view)

                DialogFragmentUtils.show(
                    TermsAndConditionsDialogFragment.newInstance(),
                    this@RegistrationFormActivity,
                    "fragment_terms_and_conditions"
                )
            }
        })

        // Debounced so that a double tap can't start two overlapping save coroutines.
        binding.saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                analyticsLogger.logTap(this@RegistrationFormActivity, view)

                onSave()
            }
        })

        contentStateManager = ContentStateManager(this)

        // Order matters: the adapter must exist before setUpFields assigns its fields, and the
        // fields must exist before preFill fills them in.
        setUpRecyclerView()
        setUpFields()
        preFill()
    }

    /**
     * Back only leaves the screen when dismissal is allowed; otherwise the press is swallowed, and
     * the base handling and slide-out transition are skipped.
     */
    override fun onBackPressed() {
        if (allowDismissal) {
            super.onBackPressed()

            TransitionUtils.finishSliding(this)
        }
    }

    private fun setUpRecyclerView() {
        formAdapter = RegistrationFormAdapter()
        binding.fieldList.layoutManager = LinearLayoutManager(this)
        binding.fieldList.adapter = formAdapter
    }

    /**
     * Builds the form rows from the field configuration. Built-in fields come first in a fixed
     * order and are only shown when marked visible; custom fields follow. An invite code without a
     * configuration, or no invite code at all, uses the default configuration.
     */
    private fun setUpFields() {
        // Each picker option shows the localised gender label but stores the enum name, which
        // createUserRegistration later turns back into a Gender with valueOf.
        val genderValues = Gender.values().map { gender ->
            ObjectListSpinnerAdapter.Value(getString(gender.userFacingString), gender.name)
        }

        val registrationFieldConfiguration =
            inviteCode?.registrationFieldConfiguration
                ?: RegistrationFieldConfiguration.default

        // Hidden fields become null entries, and filterNotNull drops them, keeping the remaining
        // rows in the fixed order.
        val fields: MutableList<RegistrationFormAdapter.Field> =
            listOf<RegistrationFormAdapter.Field?>(
                if (registrationFieldConfiguration.firstName.isVisible) {
                    RegistrationFormAdapter.Field(
                        RegistrationFormAdapter.FieldType.BuiltIn(
                            RegistrationFormAdapter.BuiltInFieldType.FirstName
                        ),
                        RegistrationFormAdapter.FieldDataType.Text
                    )
                } else {
                    null
                },
                if (registrationFieldConfiguration.lastName.isVisible) {
                    RegistrationFormAdapter.Field(
                        RegistrationFormAdapter.FieldType.BuiltIn(
                            RegistrationFormAdapter.BuiltInFieldType.LastName
                        ),
                        RegistrationFormAdapter.FieldDataType.Text
                    )
                } else {
                    null
                },
                if (registrationFieldConfiguration.gender.isVisible) {
                    RegistrationFormAdapter.Field(
                        RegistrationFormAdapter.FieldType.BuiltIn(
                            RegistrationFormAdapter.BuiltInFieldType.Gender
                        ),
                        RegistrationFormAdapter.FieldDataType.ChoicePicker(genderValues)
                    )
                } else {
                    null
                },
                if (registrationFieldConfiguration.email.isVisible) {
                    RegistrationFormAdapter.Field(
                        RegistrationFormAdapter.FieldType.BuiltIn(
                            RegistrationFormAdapter.BuiltInFieldType.Email
                        ),
                        RegistrationFormAdapter.FieldDataType.Text
                    )
                } else {
                    null
                },
                if (registrationFieldConfiguration.mobileNumber.isVisible) {
                    RegistrationFormAdapter.Field(
                        RegistrationFormAdapter.FieldType.BuiltIn(
                            RegistrationFormAdapter.BuiltInFieldType.MobilePhone
                        ),
                        RegistrationFormAdapter.FieldDataType.Text
                    )
                } else {
                    null
                },
                if (registrationFieldConfiguration.birthDate.isVisible) {
                    RegistrationFormAdapter.Field(
                        RegistrationFormAdapter.FieldType.BuiltIn(
                            RegistrationFormAdapter.BuiltInFieldType.BirthDate
                        ),
                        RegistrationFormAdapter.FieldDataType.DatePicker
                    )
                } else {
                    null
                }
            ).filterNotNull().toMutableList()

        // Only custom fields flagged showInForm and not hidden are offered; a null showInForm
        // counts as not shown.
        val customFields = inviteCode?.customRegistrationFields?.filter {
            it.showInForm == true && !it.hidden
        } ?: emptyList()

        // Custom fields sharing a groupName become one picker row; fields with no group name land
        // under the null key and each get a row of their own.
        val groupedCustomFields = customFields.groupBy { it.groupName }

        // Ungrouped fields keep the server's order and come before every grouped picker.
        groupedCustomFields[null]?.forEach { customField ->
            // Fields of an unknown type are skipped
            val type = when (customField.type.knownOrNull) {
                RegistrationFieldAttributeDef.Type.registrationField -> {
                    RegistrationFormAdapter.FieldDataType.Text
                }
                RegistrationFieldAttributeDef.Type.bool -> {
                    RegistrationFormAdapter.FieldDataType.Bool
                }
                // A type this app version does not know is left out rather than shown as an
                // unusable row.
                null -> return@forEach
            }

            fields.add(
                RegistrationFormAdapter.Field(
                    RegistrationFormAdapter.FieldType.Custom(listOf(customField)),
                    type
                )
            )
        }

        // Group pickers are added in alphabetical order of group name, so the layout does not
        // depend on server order.
        groupedCustomFields.keys.filterNotNull().sorted().forEach { groupName ->
            val groupFields = groupedCustomFields.getValue(groupName)

            // Each option shows a field's displayName and stores its name;
            // collectCustomFieldValues compares the chosen name against each member of the group.
            val options = groupFields.map { customField ->
                ObjectListSpinnerAdapter.Value(customField.displayName, customField.name)
            }.sortedBy { it.description.toString() }

            fields.add(
                RegistrationFormAdapter.Field(
                    RegistrationFormAdapter.FieldType.Custom(groupFields),
                    RegistrationFormAdapter.FieldDataType.ChoicePicker(options)
                )
            )
        }

        formAdapter.fields = fields
    }

    /**
     * Copies the stored user's details into the built-in fields. Guests and new users are skipped,
     * so they start with an empty form.
     */
    private fun preFill() {
        val user = userSync.blockingLatest()

        if (user?.guest == true) {
            return
        }

        if (isNewUser) {
            return
        }

        // Without a stored user there is nothing to copy, and every field keeps its empty value.
        val currentUser = userSync.blockingLatest() ?: return

        // Custom fields are not prefilled; only built-in rows get values here.
        formAdapter.fields.forEach { field ->
            if (field.type !is RegistrationFormAdapter.FieldType.BuiltIn) return@forEach

            field.value = when (field.type.builtInType) {
                RegistrationFormAdapter.BuiltInFieldType.FirstName -> {
                    currentUser.firstName
                }
                RegistrationFormAdapter.BuiltInFieldType.LastName -> {
                    currentUser.lastName
                }
                RegistrationFormAdapter.BuiltInFieldType.Gender -> {
                    currentUser.gender.rawValue
                }
                RegistrationFormAdapter.BuiltInFieldType.Email -> {
                    currentUser.email
                }
                RegistrationFormAdapter.BuiltInFieldType.MobilePhone -> {
                    // Stored numbers are in international form and are shown in national form;
                    // numbers without a country code are read as US. A number that can't be parsed
                    // leaves the field empty instead of failing the screen.
                    currentUser.mobileNumber?.let { rawPhoneNumber ->
                        try {
                            phoneUtil.format(
                                phoneUtil.parse(rawPhoneNumber, "US"),
                                PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                            )
                        } catch (exception: NumberParseException) {
                            null
                        }
                    }
                }
                RegistrationFormAdapter.BuiltInFieldType.BirthDate -> {
                    currentUser.birthDate
                }
            }
        }
    }

    /**
     * Sets or clears errorMessage on every field and returns false if any check fails. It keeps
     * going after the first failure, so all errors are shown at once. The caller must refresh the
     * adapter for the messages to appear.
     */
    private fun areEnteredValuesValid(): Boolean {
        val registrationFieldConfiguration =
            inviteCode?.registrationFieldConfiguration
                ?: RegistrationFieldConfiguration.default

        var isValid = true

        formAdapter.fields.forEach { field ->
            when (field.type) {
                is RegistrationFormAdapter.FieldType.BuiltIn -> {
                    when (field.type.builtInType) {
                        RegistrationFormAdapter.BuiltInFieldType.FirstName -> {
                            val firstName = field.value as? String
                            field.errorMessage = when {
                                // An optional field passes even when empty; a required one passes
                                // only with non-blank text.
                                !firstName.isNullOrBlank() ||
                                    !registrationFieldConfiguration.firstName.isRequired -> {
                                    null
                                }
                                else -> {
                                    isValid = false
                                    getString(R.string.first_name_required)
                                }
                            }
                        }
                        RegistrationFormAdapter.BuiltInFieldType.LastName -> {
                            val lastName = field.value as? String
                            field.errorMessage = when {
                                !lastName.isNullOrBlank() ||
                                    !registrationFieldConfiguration.lastName.isRequired -> {
                                    null
                                }
                                else -> {
                                    isValid = false
                                    getString(R.string.last_name_required)
                                }
                            }
                        }
                        RegistrationFormAdapter.BuiltInFieldType.Gender -> {
                            val gender = field.value as? String
                            field.errorMessage = when {
                                !gender.isNullOrBlank() ||
                                    !registrationFieldConfiguration.gender.isRequired -> {
                                    null
                                }
                                else -> {
                                    isValid = false
                                    getString(R.string.gender_required)
                                }
                            }
                        }
                        RegistrationFormAdapter.BuiltInFieldType.Email -> {
                            // Email is trimmed before checking, so surrounding spaces neither
                            // count as content nor fail the format check.
                            val email = (field.value as? String)?.trim()
                            field.errorMessage = when {
                                // Order of cases: empty and required gives the required error,
                                // empty and optional passes, and only non-empty text is checked
                                // for format.
                                email.isNullOrBlank() &&
                                    registrationFieldConfiguration.email.isRequired -> {
                                    isValid = false
                                    getString(R.string.email_required)
                                }
                                email.isNullOrBlank() -> {
                                    null
                                }
                                !EmailValidator.isEmailValid(email) -> {
                                    isValid = false
                                    getString(R.string.email_invalid)
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        RegistrationFormAdapter.BuiltInFieldType.MobilePhone -> {
                            val phoneNumber = field.value as? String
                            field.errorMessage = when {
                                phoneNumber.isNullOrBlank()
                                    && registrationFieldConfiguration.mobileNumber.isRequired -> {
                                    isValid = false
                                    getString(R.string.mobile_phone_required)
                                }
                                phoneNumber.isNullOrBlank() -> {
                                    null
                                }
                                else -> {
                                    try {
                                        // A number without a country code is read as a US number;
                                        // text that can't be parsed at all and parsed numbers that
                                        // fail isValidNumber both give the invalid error.
                                        val number = phoneUtil.parse(phoneNumber, "US")
                                        if (!phoneUtil.isValidNumber(number)) {
                                            isValid = false
                                            getString(R.string.mobile_phone_invalid)
                                        } else {
                                            null
                                        }
                                    } catch (exception: NumberParseException) {
                                        isValid = false
                                        getString(R.string.mobile_phone_invalid)
                                    }
                                }
                            }
                        }
                        RegistrationFormAdapter.BuiltInFieldType.BirthDate -> {
                            val birthDate = field.value as? LocalDate

                            when {
                                birthDate == null &&
                                    registrationFieldConfiguration.birthDate.isRequired -> {
                                    field.errorMessage = getString(R.string.date_of_birth_required)
                                    isValid = false
                                }
                                // Only future dates fail, because isAfter is strict, so today's
                                // date is accepted.
                                birthDate != null && birthDate.isAfter(LocalDate.now()) -> {
                                    field.errorMessage = getString(R.string.date_of_birth_invalid)
                                    isValid = false
                                }
                                else -> {
                                    field.errorMessage = null
                                }
                            }
                        }
                    }
                }
                is RegistrationFormAdapter.FieldType.Custom -> {
                    // For a grouped picker, firstOrNull is the first group member in server order,
                    // so that member's required flag decides whether the whole picker must be
                    // answered.
                    val fieldValue = field.value
                    val customField = field.type.customFields.firstOrNull()

                    field.errorMessage = when {
                        customField == null -> {
                            null
                        }
                        !customField.required -> {
                            null
                        }
                        // Any non-null value passes unless it is a blank string; a Boolean false
                        // from a toggle, for example, counts as answered.
                        fieldValue != null
                            && (fieldValue !is String || !fieldValue.isBlank()) -> {
                            null
                        }
                        else -> {
                            isValid = false
                            getString(R.string.registration_field_required)
                        }
                    }
                }
            }
        }

        // The terms check sets the banner text rather than a field error, and it also makes the
        // form invalid.
        if (!binding.acceptTermsCheckBox.isChecked) {
            binding.errorMessage.text = getString(R.string.you_need_to_accept_terms)
            isValid = false
        } else {
            binding.acceptTermsCheckBox.error = null
        }

        return isValid
    }

    /**
     * Collects the built-in field values into a UserRegistration; custom fields are gathered
     * separately by collectCustomFieldValues. Fields not shown keep their defaults: null for text
     * and dates, and preferNotToSay for gender.
     */
    private fun createUserRegistration(): UserRegistration {
        var firstName: String? = null
        var lastName: String? = null
        var gender: ServerEnum<Gender> = ServerEnum.wrap(Gender.preferNotToSay)
        var email: String? = null
        var mobileNumber: String? = null
        var birthDate: LocalDate? = null

        formAdapter.fields.forEach { field ->
            if (field.type !is RegistrationFormAdapter.FieldType.BuiltIn) return@forEach

            when (field.type.builtInType) {
                RegistrationFormAdapter.BuiltInFieldType.FirstName -> {
                    firstName = field.value as? String
                }
                RegistrationFormAdapter.BuiltInFieldType.LastName -> {
                    lastName = field.value as? String
                }
                RegistrationFormAdapter.BuiltInFieldType.Gender -> {
                    // An unanswered gender becomes preferNotToSay; a name that valueOf can't match
                    // is kept as an unknown ServerEnum holding the raw string.
                    val rawGender = (field.value as? String) ?: Gender.preferNotToSay.name
                    gender = try {
                        ServerEnum.wrap(Gender.valueOf(rawGender))
                    } catch (exception: Throwable) {
                        ServerEnum.unknown(rawGender)
                    }
                }
                RegistrationFormAdapter.BuiltInFieldType.Email -> {
                    email = field.value as? String
                }
                RegistrationFormAdapter.BuiltInFieldType.MobilePhone -> {
                    // The shown number is turned into international form, for example "(555)
                    // 123-4567" read as US becomes "+15551234567"; an empty or unparseable entry
                    // gives null.
                    mobileNumber = try {
                        val number = phoneUtil.parse(field.value as? String, "US")
                        phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
                    } catch (exception: NumberParseException) {
                        null
                    }
                }
                RegistrationFormAdapter.BuiltInFieldType.BirthDate -> {
                    birthDate = field.value as? LocalDate
                }
            }
        }

        // Text values are trimmed here, so spaces typed around names or email are not sent.
        return UserRegistration(
            firstName = firstName?.trim(),
            lastName = lastName?.trim(),
            gender = gender,
            email = email?.trim(),
            mobileNumber = mobileNumber?.trim(),
            birthDate = birthDate,
            timeZone = DateUtils.currentTimeZone,
            locale = EnvironmentUtils.getPreferredLanguage()
        )
    }

    /**
     * Returns a copy of the stored user with the registration's fields applied, keeping every
     * other property, such as uuid and guest, from the stored record.
     */
    private fun applyRegistrationToUser(
        userRegistration: UserRegistration,
        user: User
    ): User {
        // The gender is rebuilt from its raw string form, with the same fallbacks as in
        // createUserRegistration.
        val rawGender = userRegistration.gender.rawValue as? String ?: Gender.preferNotToSay.name
        val gender: ServerEnum<Gender> = try {
            ServerEnum.wrap(Gender.valueOf(rawGender))
        } catch (exception: Throwable) {
            ServerEnum.unknown(rawGender)
        }

        return user.copy(
            firstName = userRegistration.firstName,
            lastName = userRegistration.lastName,
            gender = gender,
            email = userRegistration.email,
            mobileNumber = userRegistration.mobileNumber,
            birthDate = userRegistration.birthDate,
            timeZone = userRegistration.timeZone ?: DateUtils.currentTimeZone
        )
    }

    /**
     * Builds the attribute map for the group member, keyed by custom field name. Rows left
     * unanswered add no entry.
     */
    private fun collectCustomFieldValues(): Map<String, Any> {
        val results = mutableMapOf<String, Any>()

        formAdapter.fields.forEach { field ->
            val type = field.type
            if (type !is RegistrationFormAdapter.FieldType.Custom) return@forEach

            // A grouped picker sets every member: the chosen one maps to true and the rest to
            // false, so choosing "keto" among vegan and keto gives vegan=false and keto=true.
            if (type.customFields.size > 1) {
                val fieldValue = field.value as? String ?: return@forEach
                type.customFields.forEach { customField ->
                    results[customField.name] = customField.name == fieldValue
                }
            } else if (type.customFields.size == 1) {
                val fieldValue = field.value ?: return@forEach
                results[type.customFields.first().name] = fieldValue
            }
        }

        return results
    }

    /**
     * Shows validation errors without saving, or saves in a lifecycle-bound coroutine, so the work
     * stops if the activity is destroyed.
     */
    private fun onSave() {
        if (!areEnteredValuesValid()) {
            // Rebinds every row so the new or cleared errorMessage values appear.
            formAdapter.notifyDataSetChanged()
            return
        }

        lifecycleScope.launch {
            try {
                // The invite code decides the path: without one, only the user record is updated.
                if (inviteCode == null) {
                    onSaveWithoutInviteCode()
                } else {
                    onSaveWithInviteCode()
                }
            } catch (exception: Throwable) {
                // Cancellation is handed to the helper first, so leaving the screen is not
                // reported as a save error.
                exception.rethrowIfCancellation()
                defaultLogger?.log(this@RegistrationFormActivity, LogLevel.Error, "Could save registration", exception)
                handleError(exception)
            }
        }
    }

    /**
     * Updates an existing user's details without invite data. It stops quietly if no local user is
     * stored.
     */
    private suspend fun onSaveWithoutInviteCode() {
        val currentUser = userSync.blockingLatest() ?: return
        val userRegistration = createUserRegistration()
        val user = applyRegistrationToUser(userRegistration, currentUser)

        // The loading state stays until finishRegistration navigates away or handleError restores
        // the content.
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))

        val result = patternService.updateUser(
            propagateToGroupMembers = false,
            body = user
        )
        // Stops here if the activity was closed during the request, before any result is acted on.
        currentCoroutineContext().ensureActive()

        // A failed result is thrown so that onSave's catch passes it to handleError; any other
        // non-success result ends the save without finishing.
        when (result) {
            is ApiResult.Success -> {
                // No-op.
            }
            is ApiResult.AnyError -> {
                throw result.error
            }
            else -> {
                return
            }
        }

        finishRegistration(user)
    }

    /**
     * Registers through an invite code. A new user first accepts the code without a session, which
     * yields the session token. Then the user and, when possible, the group member with its custom
     * answers are saved.
     */
    private suspend fun onSaveWithInviteCode() {
        val currentInviteCode = inviteCode ?: return
        val userRegistration = createUserRegistration()

        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))

        if (isNewUser) {
            val result = patternNonAuthenticatedService.acceptInviteCode(
                code = currentInviteCode.code,
                body = AcceptInviteCodeRequest(
                    user = userRegistration,
                    birthDate = userRegistration.birthDate
                )
            )
            currentCoroutineContext().ensureActive()

            when (result) {
                is ApiResult.Success -> {
                    // The session token has to be stored before userSync.sync, so that the sync
                    // and later calls run as the new user.
                    sessionHolder.sessionToken = result.data.sessionToken
                    sessionHolder.setInviteCode(currentInviteCode)
                }
                is ApiResult.AnyError -> {
                    throw result.error
                }
            }

            userSync.sync()
        }

        // After the accept and sync the local user must exist, so a missing one is treated as an
        // error and goes to handleError.
        val currentUser = userSync.blockingLatest()
            ?: throw IllegalStateException("User not available")
        val user = applyRegistrationToUser(userRegistration, currentUser)
        val customFieldValues = collectCustomFieldValues()

        // The plain user update is used when there are no custom answers, the user has no uuid
        // yet, or the invite has no group; otherwise user and group member are saved together.
        val result = if (
            customFieldValues.isEmpty() ||
            user.uuid.isBlank() ||
            currentInviteCode.groupLink == null
        ) {
            patternService.updateUser(
                propagateToGroupMembers = false,
                body = user
            )
        } else {
            // Group members are synced first, so the one for the invite's group can be found by
            // comparing its group href with the invite's group link.
            groupMemberSync.sync()
            val groupMember = groupMemberSync.blockingLatest()?.firstOrNull { localGroupMember ->
                PatternService.groupHref(localGroupMember.groupUuid) == currentInviteCode.groupLink.href
            } ?: throw IllegalStateException("Group member matching invite code not available")

            // The member is copied with the updated user, a link to that user and the custom
            // answers as attributes.
            val updatedGroupMember = groupMember.copy(
                user = user,
                userLink = Link(user.href, null),
                attributes = customFieldValues
            )

            patternService.updateGroupMemberAndUser(updatedGroupMember.href, updatedGroupMember)
        }
        currentCoroutineContext().ensureActive()

        when (result) {
            is ApiResult.Success -> {
                // No-op.
            }
            is ApiResult.AnyError -> {
                throw result.error
            }
            else -> {
                return
            }
        }

        finishRegistration(user)
    }

    /**
     * Marks the email field when the server reports that the address is already in use, then shows
     * a general error banner and leaves the loading state, so the form can be edited and saved
     * again.
     */
    private fun handleError(error: Throwable) {
        val errorData =
            (error as? ApiErrorException)?.data
        // Only an ApiErrorException carries error data; any other throwable gives null here and
        // skips the email-specific message.
        val showEmailFieldError =
            errorData?.code?.isOneOf(
                ApiErrorData.Code.DuplicateEmailAddress,
                ApiErrorData.Code.UserAlreadyExistsWithEmail
            ) == true

        if (showEmailFieldError) {
            formAdapter
                .fields
                .firstOrNull {
                    (it.type as? RegistrationFormAdapter.FieldType.BuiltIn)?.builtInType ==
                        RegistrationFormAdapter.BuiltInFieldType.Email
                }
                ?.let { emailField ->
                    emailField.errorMessage = getString(R.string.duplicated_email_error)
                }

            // The adapter is only refreshed when a field error was changed; the banner and content
            // state are set in every case.
            formAdapter.notifyDataSetChanged()
        }

        binding.errorMessage.text = getString(R.string.something_went_wrong_error)
        contentStateManager.setState(ContentStateManager.State.content())
    }

    /**
     * Clears the guest flag, stores the user locally, completes a pending task if there is one,
     * and moves to the start screen.
     */
    private suspend fun finishRegistration(user: User) {
        val currentUser = if (user.guest) user.copy(guest = false) else user

        // A failed local update is logged but does not stop navigation, since the server already
        // holds the registration.
        try {
            userSync.update(currentUser)
        } catch (exception: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not update local user", exception)
        }

        // A task is only completed when the base class holds a non-required task; it is recorded
        // as a userRegistration measurement with an empty JSON payload.
        if (nonRequiredTask != null) {
            val payload = JsonNodeFactory.instance.objectNode()
            val measurement = JsonMeasurementBuilder
                .of(MeasurementType.userRegistration, payload)
                .build()

            taskUpdater.completeTask(
                task,
                measurement,
                openedFrom
            )
        }

        // Checked again after the local update and task completion, so a closed activity does not
        // start a new screen.
        currentCoroutineContext().ensureActive()

        val startActivityIntent = Intent(this@RegistrationFormActivity, StartActivity::class.java)
        startActivityFading(startActivityIntent)
    }

    /**
     * Brings StartActivity to the top, clearing the screens above it and reusing an existing
     * instance, then finishes this activity with no transition animation.
     */
    private fun startActivityFading(intent: Intent) {
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Extra keys are prefixed with the class's qualified name, which keeps them apart from other
     * extras in the same intent.
     */
    companion object {
        private val EXTRA_INVITE_CODE =
            RegistrationFormActivity::class.qualifiedName + ".EXTRA_INVITE_CODE"
        private val EXTRA_IS_NEW_USER =
            RegistrationFormActivity::class.qualifiedName + ".EXTRA_IS_NEW_USER"
        private val EXTRA_ALLOW_DISMISSAL =
            RegistrationFormActivity::class.qualifiedName + ".EXTRA_ALLOW_DISMISSAL"

        /**
         * Builds the launching intent. A null invite code makes onCreate fall back to the
         * session's stored code.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            inviteCode: InviteCode?,
            isNewUser: Boolean,
            allowDismissal: Boolean
        ): Intent {
            val intent = Intent(context, RegistrationFormActivity::class.java)
            intent.putExtra(EXTRA_INVITE_CODE, inviteCode)
            intent.putExtra(EXTRA_IS_NEW_USER, isNewUser)
            intent.putExtra(EXTRA_ALLOW_DISMISSAL, allowDismissal)
            return intent
        }
    }
}
