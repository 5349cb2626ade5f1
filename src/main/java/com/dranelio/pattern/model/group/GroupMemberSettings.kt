package com.dranelio.pattern.model.group

import com.dranelio.pattern.state.TaskState

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.StringArrayResource
import health.pattern.mobile.core.resource.StringResource

data class GroupMemberSettings(
    val homeWidget: ServerEnum<HomeWidget>?,
    val persona: ServerEnum<Persona>?,
    val petName: String?,
) {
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
         * Always takes entry 0 of the NewDay array, which is the "normal" array, so each persona
         * shows one fixed sample message. When quoted is set, that message is wrapped in literal
         * double quotes.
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
         * Builds the resource array name, e.g. sc with AtRisk gives
         * "status_message_at_risk_self_centered". NewDay and OnTrack share the "normal" arrays.
         * Both when blocks are exhaustive, so a new TaskState or Persona must be mapped here.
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
