/*
 * Holds a group member's home widget, persona and pet name, implementing the core settings
 * contract. The nested Persona enum combines a persona and a task state into the name of a string
 * array resource. Status messages are then read from that array whole, at random or by first
 * entry. The companion supplies an all-null default.
 */
package com.dranelio.pattern.model.group

import com.dranelio.pattern.state.TaskState

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.StringArrayResource
import health.pattern.mobile.core.resource.StringResource

/**
 * The settings carry the core's HomeWidget and Persona; the app's enums of the same names add the
 * app's resources and match them by name.
 */
data class GroupMemberSettings(
    override val homeWidget: ServerEnum<health.pattern.mobile.core.model.group.GroupMemberSettings.HomeWidget>?,
    override val persona: ServerEnum<health.pattern.mobile.core.model.group.GroupMemberSettings.Persona>?,
    override val petName: String?,
) : health.pattern.mobile.core.model.group.GroupMemberSettings {
    enum class HomeWidget {
        pet,
        meter
    }

    enum class Persona {
        av,
        sc,
        rs,
        rm;

        fun getAllPossibleStatusMessages(taskState: TaskState): StringArrayResource {
            return StringArrayResource.forName(getStatusMessagesArrayName(taskState))
        }

        fun getRandomStatusMessage(taskState: TaskState): StringResource {
            return StringResource.forRandomValueInArray(getAllPossibleStatusMessages(taskState))
        }

        /**
         * Always reads the first entry (index 0) of the NewDay array, which is the same "normal"
         * array that OnTrack uses. When quoted is true, the result is wrapped in literal
         * double-quote resources.
         */
        fun getStatusMessageForSelection(quoted: Boolean): StringResource {
            val result = StringResource.forValueInArray(
                getAllPossibleStatusMessages(TaskState.NewDay),
                0
            )

            return if (quoted) {
                StringResource.joining(
                    StringResource.forString("\""),
                    result,
                    StringResource.forString("\"")
                )
            } else {
                result
            }
        }

        /**
         * NewDay and OnTrack share one name; for example, rs with AtRisk gives
         * status_message_at_risk_reserved. Both when blocks are expressions, so a new TaskState or
         * Persona value fails to compile until it is mapped.
         */
        private fun getStatusMessagesArrayName(taskState: TaskState): String {
            return buildString {
                append("status_message_")
                append(
                    when (taskState) {
                        TaskState.NewDay, TaskState.OnTrack -> "normal"
                        TaskState.AtRisk -> "at_risk"
                        TaskState.Failed -> "failed"
                        TaskState.Completed -> "completed"
                    }
                )
                append("_")
                append(
                    when (this@Persona) {
                        av -> "average"
                        sc -> "self_centered"
                        rs -> "reserved"
                        rm -> "role_model"
                    }
                )
            }
        }
    }

    companion object {
        @JvmStatic
        val defaultSettings: GroupMemberSettings
            get() = GroupMemberSettings(null, null, null)
    }
}
