/*
 * Reads and writes unverified measurements through a DAO callback, running every DAO call on the
 * I/O dispatcher, and publishes a live count for the active group member. Save and delete each
 * bump a change counter, and combining that counter with the active-member flow re-queries the
 * count.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.persistence.db.dao.UnverifiedMeasurementDao
import health.pattern.mobile.core.platform.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

abstract class UnverifiedMeasurementStore<
    PlatformUnverifiedMeasurement : UnverifiedMeasurement,
    PlatformGroupMember : GroupMember
>(
    scopeDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    private val withDao: (UnverifiedMeasurementDao.() -> Any?) -> Any?
) : CoroutineScopeOwner(scopeDispatcher) {
    // A separate scope with its own SupervisorJob, so reset(), which cancels the inherited scope's
    // children, leaves activeCount running; only close() cancels it.
    private val combinationScope = CoroutineScope(
        SupervisorJob() +
            scopeDispatcher +
            CoroutineName("${this::class.simpleName ?: this}Combination")
    )
    fun reset() = scope.coroutineContext.cancelChildren()
    // The value itself is ignored; each increment only forces the combine below to run again.
    private val latestChange = MutableStateFlow(0L)
    // Eagerly starts collecting at once; the value is 0 until the first query returns and whenever
    // no member is active.
    val activeCount: StateFlow<Int> = combine(
        latestChange,
        groupMemberStore.latestActive
    ) { _, activeMember ->
        activeMember?.href?.let { fetchCount(it) } ?: 0
    }.stateIn(combinationScope, SharingStarted.Eagerly, 0)

    // Cancels the combination scope first, then the inherited scope.
    override fun close() {
        combinationScope.cancel()
        super.close()
    }

    // withDao returns Any?, so the list is cast back to the platform type.
    suspend fun fetch(groupMemberHref: String) = withContext(ioDispatcher) {
        @Suppress("UNCHECKED_CAST")
        withDao { fetchMostRecent(groupMemberHref) } as List<PlatformUnverifiedMeasurement>
    }

    suspend fun fetchCount(groupMemberHref: String) = withContext(ioDispatcher) {
        withDao { count(groupMemberHref).toInt() } as Int
    }

    // The counter bump follows the DAO call so the recount sees the new rows, e.g. 3 becomes 4.
    suspend fun save(unverifiedMeasurements: List<PlatformUnverifiedMeasurement>) {
        withContext(ioDispatcher) {
            withDao { saveAndKeepMostRecent(unverifiedMeasurements, MAX_COUNT) }
            latestChange.update { it + 1 }
        }
    }

    suspend fun deleteByGroupMember(groupMemberHref: String) {
        withContext(ioDispatcher) {
            withDao { deleteByGroupMember(groupMemberHref) }
            latestChange.update { it + 1 }
        }
    }

    companion object {
        /**
         * Cap on stored measurements, passed to the DAO on every save.
         */
        private const val MAX_COUNT: Long = 5
    }
}
