/*
 * Fetches the active group member's feedings from the service and publishes them as a filtered
 * list for a screen. loadFeedings runs the request on the IO dispatcher and caches the raw list in
 * feedings. It then calls applyFilter, which splits that list into active or past entries and
 * publishes State.Data with the filter labels and the chosen index. setSelectedFilterIndex
 * refilters the cache without fetching again, so it only has an effect after a successful load.
 * getFeeding looks up a raw entry by uuid in the same cache.
 */
package com.dranelio.pattern.activity.feeding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.util.DateUtils

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.resource.StringResource

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedingListViewModel : ViewModel() {

    private enum class Filter {
        Active,
        Past
    }

    sealed class State {
        object Empty : State()
        object Loading : State()
        object Error : State()
        data class Data(
            val feedings: List<Feeding>,
            val filters: List<StringResource>,
            val filterSelectedIndex: Int
        ) : State()
    }

    data class Feeding(val id: String, val title: String, val subtitle: String)

    /**
     * Fills the lateinit service fields at construction, before any method can read them.
     */
    init {
        Application.instance.coreComponent.inject(this)
    }

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync

    internal val innerState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = innerState.asStateFlow()

    internal var feedings: List<UserFeeding>? = null

    fun loadFeedings() {
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value
        // With no active member there is nothing to request, so the error state is set at once and
        // no coroutine starts.
        if (groupMemberHref == null) {
            innerState.value = State.Error
            return
        }

        viewModelScope.launch {
            // Loading is shown only on the first fetch; a reload keeps the current list visible
            // until the new result arrives.
            if (feedings == null) {
                innerState.value = State.Loading
            }

            val result = withContext(Dispatchers.IO) {
                patternService.feedings(groupMemberHref)
            }
            when (result) {
                is ApiResult.Success -> {
                    feedings = result.data
                    // Returns here if the scope was cancelled while the request ran, so a cleared
                    // model publishes no new state.
                    ensureActive()
                    // Null keeps the user's current filter tab across reloads.
                    applyFilter(null)
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@FeedingListViewModel,
                        LogLevel.Error,
                        message = "Could not fetch feedings",
                        throwable = result.error
                    )
                    innerState.value = State.Error
                }
            }
        }
    }

    fun setSelectedFilterIndex(index: Int) {
        applyFilter(index)
    }

    fun getFeeding(uuid: String): UserFeeding? {
        return feedings?.firstOrNull { it.uuid == uuid }
    }

    // A null index keeps the currently selected filter, falling back to the first one
    internal fun applyFilter(filterIndex: Int?) {
        // Before the first successful load there is nothing to filter, so the call does nothing.
        val feedings = feedings ?: return
        if (feedings.isEmpty()) {
            innerState.value = State.Empty
            return
        }

        // For example, after selecting Past (index 1), a reload passes null, reads 1 from the
        // current Data state and stays on Past; from Loading or Error it falls back to 0, Active.
        val appliedFilterIndex = filterIndex
            ?: (innerState.value as? State.Data)?.filterSelectedIndex
            ?: 0
        // The index is the enum ordinal, 0 Active and 1 Past, matching the label order below;
        // callers must pass one of these.
        val filter = Filter.values()[appliedFilterIndex]
        val filteredFeedings = when (filter) {
            Filter.Active -> feedings.filter { it.status matches UserFeeding.Status.active }
            Filter.Past -> feedings.filter { !(it.status matches UserFeeding.Status.active) }
        }.map { feeding ->
            Feeding(
                feeding.uuid,
                DateUtils.dayMonthYearFormat(feeding.startDate),
                feeding.schedule.description
            )
        }
        val filters = listOf(
            StringResource.forId(R.string.feeding_filter_active),
            StringResource.forId(R.string.feeding_filter_past)
        )

        innerState.value =
            State.Data(
                feedings = filteredFeedings,
                filters = filters,
                filterSelectedIndex = appliedFilterIndex
            )
    }
}
