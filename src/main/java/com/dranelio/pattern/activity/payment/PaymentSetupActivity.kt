/*
 * Runs a three-step wizard: the user picks a payment type, then picks and enters an email or phone
 * contact, then confirms, after which the settings are saved to the server and the task is
 * completed. The current step and all selections live in instance state, so they survive
 * recreation. Moving forward pushes that step's fragment and moving back pops one. Each move ends
 * by calling updateNavigation, which PaymentSetupFlowController also exposes, to recompute the
 * buttons from the current selections.
 */
package com.dranelio.pattern.activity.payment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitleViewHolder
import com.dranelio.pattern.databinding.ActivityPaymentSetupBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.pushFragment
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.user.UserPaymentSettings
import com.dranelio.pattern.model.user.UserSettings
import com.dranelio.pattern.network.ApiRequest
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.EmailValidator
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject

class PaymentSetupActivity : CancellableTaskCompletionActivity(), PaymentSetupFlowController {
  @Inject
  internal lateinit var userSync: UserSync

  @Inject
  internal lateinit var patternService: PatternService

  /**
   * Starts at PaymentType and is restored after recreation, so it must stay matched to the
   * fragment back stack.
   */
  override var currentStep by state(PaymentSetupFlowController.Step.PaymentType)

  /**
   * A null selection means the user has not chosen yet, and navigation keeps Next disabled until
   * one exists.
   */
  override var selectedPaymentType by nullableState<UserPaymentSettings.PaymentType>()
  override var selectedPaymentContact by nullableState<UserPaymentSettings.PaymentContact>()
  /**
   * Raw text as typed; it is validated in updateNavigation and normalised only when saving.
   */
  override var enteredPaymentContact by nullableState<String>()

  private lateinit var binding: ActivityPaymentSetupBinding
  /**
   * Shared parser used both to validate phone input and to format it as E.164 on save.
   */
  private val phoneUtil = PhoneNumberUtil.getInstance()

  private lateinit var titleViewHolder: TaskCompletionTitleViewHolder

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection comes before the isFinishing check so the injected fields are set whenever
    // onCreate continues.
    Application.getInstance().coreComponent.inject(this)
    // If the base activity is already finishing, nothing here is built, so later methods must not
    // be reached without the binding.
    if (isFinishing) {
      return
    }

    binding = ActivityPaymentSetupBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // Only a fresh launch places the first fragment; after recreation the fragment manager
    // restores its own fragments.
    if (savedInstanceState == null && intent != null) {
      setInitialStep()
    }

    titleViewHolder = TaskCompletionTitleViewHolder(binding.titleContainer)
      .apply {
        setIcon(TaskType.setUpPayment.getImageResource())
        setTitle(task.description)
      }

    binding.nextButton.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        moveToNextStep()
      }
    })

    binding.previousButton.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        moveToPreviousStep()
      }
    })

    analyticsLogger.logOpenActivity(this)
  }

  /**
   * Back leaves the whole wizard; stepping back one screen is done only through the previous
   * button.
   */
  override fun onBackPressed() {
    finish()
  }

  override fun updateNavigation() {
    when (currentStep) {
      PaymentSetupFlowController.Step.PaymentType -> {
        binding.previousButton.text = null
        binding.previousButton.isEnabled = false
        binding.previousButton.isVisible = false
        binding.nextButton.text = getString(R.string.next)
        binding.nextButton.isEnabled = selectedPaymentType != null
        binding.nextButton.isVisible = true
      }

      PaymentSetupFlowController.Step.PaymentContact -> {
        val selectedPaymentContact = selectedPaymentContact

        // Blank or missing input counts as invalid. Phone text is parsed with "US" as the default
        // region, so "415 555 0132" is read as a US number, while a parse error or an invalid
        // number leaves Next disabled.
        val validNumber = when (selectedPaymentContact) {
          null -> false

          UserPaymentSettings.PaymentContact.email -> enteredPaymentContact?.takeIf { it.isNotBlank() }?.let(
            EmailValidator::isEmailValid
          ) ?: false

          UserPaymentSettings.PaymentContact.phone -> {
            enteredPaymentContact?.takeIf { it.isNotBlank() }?.run {
              try {
                val phoneNumber: PhoneNumber = phoneUtil.parse(this, "US")
                phoneUtil.isValidNumber(phoneNumber)
              } catch (e: NumberParseException) {
                false
              }
            } ?: false
          }
        }

        binding.previousButton.text = getString(R.string.previous)
        binding.previousButton.isEnabled = true
        binding.previousButton.isVisible = true
        binding.nextButton.text = getString(R.string.next)
        binding.nextButton.isEnabled = validNumber
        binding.nextButton.isVisible = true
      }

      // Confirmation needs no extra check here; Next becomes Done, which triggers the save.
      PaymentSetupFlowController.Step.AccountConfirmation -> {
        binding.previousButton.text = getString(R.string.previous)
        binding.previousButton.isEnabled = true
        binding.previousButton.isVisible = true
        binding.nextButton.text = getString(R.string.done)
        binding.nextButton.isEnabled = true
        binding.nextButton.isVisible = true
      }
    }
  }

  /**
   * Uses replace with no back stack entry, so the first step is the bottom of the stack and
   * popping from PaymentContact returns to it.
   */
  private fun setInitialStep() {
    supportFragmentManager.commit {
      replace(R.id.fragmentContainer, currentStep.newFragmentInstance(), currentStep.fragmentTag)
    }
    updateNavigation()
  }

  /**
   * On the last step the step does not advance. saveAndDismiss may return early or wait on the
   * request, so updateNavigation still runs for the unchanged step.
   */
  private fun moveToNextStep() {
    when (currentStep) {
      PaymentSetupFlowController.Step.PaymentType -> {
        currentStep = PaymentSetupFlowController.Step.PaymentContact
        pushFragment(currentStep.newFragmentInstance(), currentStep.fragmentTag)
      }

      PaymentSetupFlowController.Step.PaymentContact -> {
        currentStep = PaymentSetupFlowController.Step.AccountConfirmation
        pushFragment(currentStep.newFragmentInstance(), currentStep.fragmentTag)
      }

      PaymentSetupFlowController.Step.AccountConfirmation -> {
        saveAndDismiss()
      }
    }
    updateNavigation()
  }

  /**
   * From PaymentType nothing happens. From a later step it moves back one step and pops one
   * fragment, which relies on every forward move having pushed exactly one.
   */
  private fun moveToPreviousStep() {
    when (currentStep) {
      PaymentSetupFlowController.Step.AccountConfirmation, PaymentSetupFlowController.Step.PaymentContact -> {
        currentStep = when (currentStep) {
          PaymentSetupFlowController.Step.AccountConfirmation -> PaymentSetupFlowController.Step.PaymentContact
          PaymentSetupFlowController.Step.PaymentContact -> PaymentSetupFlowController.Step.PaymentType
          else -> return
        }
        supportFragmentManager.popBackStack()
      }

      else -> {}
    }
    updateNavigation()
  }

  /**
   * Each missing value is logged and the save is abandoned silently, leaving the user on the
   * confirmation step.
   */
  private fun saveAndDismiss() {
    val selectedPaymentType = selectedPaymentType
    if (selectedPaymentType == null) {
      defaultLogger?.log(this, LogLevel.Error, "Missing prerequisite data", null)
      return
    }

    val selectedPaymentContact = selectedPaymentContact
    if (selectedPaymentContact == null) {
      defaultLogger?.log(this, LogLevel.Error, "Missing prerequisite data", null)
      return
    }

    val enteredPaymentContact = enteredPaymentContact?.takeIf { it.isNotBlank() }
    if (enteredPaymentContact == null) {
      defaultLogger?.log(this, LogLevel.Error, "Missing prerequisite data", null)
      return
    }

    // Only the chosen channel is filled and the other stays null. A US-default phone such as "415
    // 555 0132" is stored as "+14155550132".
    val (email: String?, phone: String?) = when (selectedPaymentContact) {
      UserPaymentSettings.PaymentContact.email -> Pair(enteredPaymentContact, null)
      UserPaymentSettings.PaymentContact.phone -> {
        val phone = try {
          val phoneNumber: PhoneNumber = phoneUtil.parse(enteredPaymentContact, "US")
          phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: NumberParseException) {
          // Input reaching this point already passed validation in updateNavigation; a parse
          // failure here throws instead of saving a malformed number.
          throw IllegalStateException("Could not format phone number as E164", e)
        }
        Pair(null, phone)
      }
    }

    val paymentSettings = UserPaymentSettings(
      preferredPaymentType = ServerEnum.wrap(selectedPaymentType),
      preferredPaymentContact = ServerEnum.wrap(selectedPaymentContact),
      paymentContactEmail = email,
      paymentContactPhone = phone
    )

    // Copies the latest known settings, or the defaults when no user is available, so only
    // paymentSettings changes in the update.
    val user = userSync.blockingLatest()
    val currentUserSettings = user?.settings ?: UserSettings.defaultSettings
    val updatedUserSettings = currentUserSettings.copy(paymentSettings = paymentSettings)

    // The progress and error dialogs use the tags below. The task is completed and the activity
    // closed only in the success callback, so a failed request leaves the wizard open.
    ApiRequest.makeWithFeedback(
      this,
      request = { patternService.updateUserSettings(updatedUserSettings) },
      progressTag = SAVING_DIALOG_TAG,
      progressMessage = R.string.saving_generic,
      failureTag = SAVING_ERROR_DIALOG_TAG,
      failureMessage = R.string.payment_settings_saving_error
    ) {
      completeTask(paymentSettings)
      finish()
    }
  }

  /**
   * Records the saved payment settings as a measurement at the task's point in time, then marks
   * the task complete with the screen it was opened from.
   */
  private fun completeTask(paymentSettings: UserPaymentSettings) {
    val measurement = JsonMeasurementBuilder
      .of(MeasurementType.paymentSettings, paymentSettings)
      .atPointInTime(task = task)
      .build()

    taskUpdater.completeTask(task, measurement, openedFrom)
  }

  /**
   * Tags that identify the saving progress dialog and the saving error dialog shown during the
   * request.
   */
  companion object {
    private const val SAVING_DIALOG_TAG = "SAVING_DIALOG_TAG"
    private const val SAVING_ERROR_DIALOG_TAG = "SAVING_ERROR_DIALOG_TAG"
  }
}
