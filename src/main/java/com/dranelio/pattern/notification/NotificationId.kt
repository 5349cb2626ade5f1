/*
 * Allocates notification ids: fixed constants for the single-instance notifications, plus
 * generated ids for messages that never collide with those constants.
 */
package com.dranelio.pattern.notification

import com.dranelio.pattern.model.message.Message

import kotlin.random.Random

object NotificationId {
    const val taskIntent = 1
    const val taskReminder = 2
    const val taskFailure = 3
    const val tip = 4
    const val chat = 5

    const val surveyCompletionReminder = 7
    const val meditationImmediateReminder = 8
    const val meditationTargetReached = 9

    const val unverifiedMeasurements = 11
    const val pairedDevicesNotConnectedOnBoot = 12

    /**
     * Ids 6 and 10 are not reserved, so a message may receive them.
     */
    private val fixed = setOf(taskIntent, taskReminder, taskFailure, tip, chat, surveyCompletionReminder,
            meditationImmediateReminder, meditationTargetReached, unverifiedMeasurements, pairedDevicesNotConnectedOnBoot)

    // Deterministic per collapse key (or uuid), skipping the fixed ids above
    @JvmStatic
    fun forMessage(message: Message): Int {
        // A seeded kotlin.random.Random always produces the same sequence, so equal keys give
        // equal hash seeds and therefore the same first draw.
        val random = Random((message.collapseKey ?: message.uuid).hashCode())
        var notificationId: Int
        // A draw that hits a fixed id is discarded and the next value from the same sequence is
        // taken. The result stays deterministic for the key.
        do {
            notificationId = random.nextInt()
        } while (fixed.contains(notificationId))
        return notificationId
    }
}
