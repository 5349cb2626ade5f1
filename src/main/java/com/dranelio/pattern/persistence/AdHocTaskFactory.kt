/*
 * Builds a Task on the device from an AdHocTaskTemplate for one user. It copies the template's
 * content, gives the task a fresh uuid and a matching href, and opens a time window that starts
 * just before now and lasts the template's duration. It marks the task as optional, ad hoc,
 * finishable by the user and just created.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.User

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskStatus

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

@Singleton
class AdHocTaskFactory @Inject constructor() {

    fun createTaskFromTemplate(
            template: AdHocTaskTemplate,
            user: User,
    ): Task {
        // Generated once so that uuid and the href path below always name the same task.
        val taskUuid = generateTaskUuid()

        // backdate task by 1 second
        val now = Instant.now()
            .minusSeconds(1)
        // Window length comes straight from the template: with durationSeconds 600 and a clock at
        // 10:00:00, start is 09:59:59 and end is 10:09:59, which also serves as atRiskTime.
        val end = now.plusSeconds(template.durationSeconds.toLong())

        // A template with a description keeps it as the short text and its prompt as the long
        // text; without one, the prompt becomes the short description and the task gets no prompt.
        val (shortDescription, longDescription) = when (template.description) {
            null -> template.prompt to null
            else -> template.description to template.prompt
        }

        // startTime takes the backdated start, so the task is already in its window.
        return Task(
                uuid = taskUuid,
                href = "/api/users/${user.uuid}/tasks/${taskUuid}",
                groupMember = template.groupMember,
                activityUuid = template.activityUuid,
                type = template.type,
                dayPart = null,
                userDay = LocalDate.now(),
                instanceNum = 0,
                status = ServerEnum.wrap(TaskStatus.justCreated),
                description = shortDescription.orEmpty(),
                prompt = longDescription,
                params = template.params,
                progress = 0.0,
                startTime = now,
                endTime = end,
                atRiskTime = end,
                finishTime = null,
                measurementRequests = template.measurementRequests.orEmpty(),
                measurements = emptyList(),
                taskNotifications = emptyList(),
                userFinishable = true,
                content = template.content,
                introVideo = template.introVideo,
                optional = true,
                adHoc = true,
                chartable = false,
                surveys = template.surveys,
                dismissalTime = null,
                skipCompletionDialog = null,
                pendingUpdate = null,
                otherLocalState = null,
        )
    }

    /**
     * The prefix is followed by a random UUID, so each call yields a distinct id.
     */
    private fun generateTaskUuid(): String = "t-${UUID.randomUUID()}"
}
