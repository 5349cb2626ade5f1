/*
 * Completes the pending task when the user either verifies a phone number or opts out of SMS,
 * recording a value measurement of 1.0 whose type says which outcome occurred. Both callbacks run
 * the parent's handling first, then share one completion path guarded by a flag, so the task is
 * completed at most once per flag lifetime.
 */
package com.dranelio.pattern.activity.sms

import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder

import health.pattern.mobile.core.model.measurement.MeasurementType

/**
 * An [SmsActivationActivity] that represents a task, which can be completed by verifying a phone
 * number or by declining the prompt to do so.
 */
class PhoneNumberVerificationTaskActivity : SmsActivationActivity() {

    override val isTaskRequired = true

    /**
     * Held through the state delegate, so a second callback after recreation finds it true and
     * skips completion.
     */
    private var taskCompleted by state(false)

    override fun onPhoneNumberVerified() {
        super.onPhoneNumberVerified()
        completeTaskIfNeeded(true)
    }

    override fun onOptedOut() {
        super.onOptedOut()
        completeTaskIfNeeded(false)
    }

    private fun completeTaskIfNeeded(verified: Boolean) {
        if (taskCompleted) return

        // With no task, nothing is built and the flag stays false, so a later callback can still
        // complete it.
        val task = nonRequiredTask ?: return
        val measurementType = if (verified) {
            MeasurementType.phoneNumberVerified
        } else {
            MeasurementType.phoneNumberNotVerified
        }
        val measurement = ValueMeasurementBuilder.of(measurementType, 1.0, MeasurementUnit.one)
            .atPointInTime(task = task)
            .let { it as ValueMeasurementBuilder }
            .build()
        taskUpdater.completeTask(task, measurement, openedFrom)
        // Set only after completeTask returns, so an exception there leaves completion open.
        taskCompleted = true
    }
}
