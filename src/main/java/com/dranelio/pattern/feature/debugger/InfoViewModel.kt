/*
 * Gathers a text snapshot of stored app data (platform config, invite code, client, user, group
 * members and plans) and publishes it as a StateFlow for the info screen. Dependencies are
 * field-injected in init, so they are ready before loadInfo can be called. loadInfo builds the
 * whole list on the IO dispatcher and swaps it into the state in a single update. share writes
 * whatever list is current as plain text, so sharing before loading finishes sends an empty or
 * older list.
 */
package com.dranelio.pattern.feature.debugger

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.collect.ImmutableList
import com.dranelio.pattern.Application
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.persistence.PlanStore
import com.dranelio.pattern.persistence.PlatformConfigStore
import com.dranelio.pattern.persistence.UserStore

import health.pattern.mobile.core.resource.StringResource

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class InfoViewModel : DebuggerViewModel() {
    @Inject
    lateinit var databaseHelper: PatternDatabaseHelper

    @Inject
    lateinit var groupMemberStore: GroupMemberStore

    @Inject
    lateinit var objectMapper: ObjectMapper

    @Inject
    lateinit var planStore: PlanStore

    @Inject
    lateinit var platformConfigStore: PlatformConfigStore

    @Inject
    lateinit var userStore: UserStore

    /**
     * Starts empty so collectors get a valid state before loadInfo has finished.
     */
    private val innerState = MutableStateFlow(
        InfoScreenState(
            info = ImmutableList.of()
        )
    )

    val state: StateFlow<InfoScreenState> = innerState.asStateFlow()

    init {
        // Fills the lateinit @Inject fields; reading any of them before this runs would throw.
        Application.instance.coreComponent.inject(this)
    }

    fun loadInfo() {
        // DAO fetches and JSON serialization block, so they run off the main thread; each call
        // starts a new job, and the last job to finish sets the state.
        viewModelScope.launch(Dispatchers.IO) {
            val info = mutableListOf<Pair<StringResource, String>>()

            // Each section is added only when its source currently has a value, so a missing
            // config, user or list just leaves that section out; the order of these blocks fixes
            // the order of the rows.
            platformConfigStore.latest.value?.let {
                info.add(StringResource.forString("Platform Config") to objectMapper.writerWithDefaultPrettyPrinter()
                    .writeValueAsString(
                        it
                    )
                )
            }
            (databaseHelper.database.inviteCodeDao.fetch() as? com.dranelio.pattern.model.auth.InviteCode)?.code?.let {
                // Fetch results are cast with as?, so a null or a value of another type skips the
                // row instead of throwing.
                info.add(StringResource.forString("Invite Code") to it)
            }
            (databaseHelper.database.clientDao.fetch() as? com.dranelio.pattern.model.Client)?.let {
                // The client is dumped as pretty-printed JSON, like the platform config; the push
                // token gets its own row only when present.
                info.add(StringResource.forString("Client") to objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(it))
                if (it.pushToken != null) {
                    info.add(StringResource.forString("Push Token") to it.pushToken!!)
                }
            }
            userStore.latest.value?.let {
                info.add(StringResource.forString("User") to it.uuid)
            }
            // The active member is matched by href; headers are numbered from 1, so the first
            // member reads "Group Member 1".
            groupMemberStore.latest.value?.let { members ->
                val activeMember = groupMemberStore.latestActive.value
                members.forEachIndexed { index, member ->
                    val header = buildString {
                        append("Group Member ${index + 1}")
                        if (member.href == activeMember?.href) {
                            append(" (Active)")
                        }
                    }
                    val content = buildString {
                        append("UUID: ")
                        append(member.uuid)
                        append("\nGroup UUID: ")
                        append(member.groupUuid)
                        append("\nFeatures: [")
                        // A null feature list still yields empty brackets: "Features: [" followed
                        // by "\n]".
                        member.features?.forEach { feature ->
                            append("\n  ")
                            append(feature.rawValue)
                        }
                        append("\n]")
                    }
                    info.add(StringResource.forString(header) to content)
                }
            }
            // Plans follow the same scheme as members but match the active plan by uuid.
            planStore.latest.value?.let { plans ->
                val activePlan = planStore.latestActive.value
                plans.forEachIndexed { index, plan ->
                    val header = buildString {
                        append("Plan ${index + 1}")
                        if (plan.uuid == activePlan?.uuid) {
                            append(" (Active)")
                        }
                    }
                    val content = buildString {
                        append("UUID: ")
                        append(plan.uuid)
                        append("\nName: ")
                        append(plan.userFacingName)
                        append("\nGroup: ")
                        // A plan without a group writes the text null here, since appending a null
                        // String? does that.
                        append(plan.group?.title)
                    }
                    info.add(StringResource.forString(header) to content)
                }
            }

            innerState.update {
                // Copies into an ImmutableList so the published state is detached from the working
                // list.
                it.copy(info = ImmutableList.copyOf(info))
            }
        }
    }

    fun share(context: Context) {
        // Passes the inherited share overload the name "info" and a writer; each entry becomes the
        // resolved label, a newline, the value and a blank line, e.g. "User\n<uuid>\n\n".
        share(context, "info") { sink ->
            innerState.value.info.forEach { pair ->
                sink.writeUtf8(pair.first.resolve(context))
                sink.writeUtf8("\n")
                sink.writeUtf8(pair.second)
                sink.writeUtf8("\n\n")
            }
        }
    }
}
