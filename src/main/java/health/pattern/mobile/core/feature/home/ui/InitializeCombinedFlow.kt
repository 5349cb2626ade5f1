/*
 * Exposes a combine over the header flows as a Flow of HeaderInput; nothing upstream runs until
 * collect is called.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.feature.home.ui.HomeScreenHeaderControllerImpl.HeaderInput
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskEditRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

import org.threeten.bp.Instant

/**
 * Combines the latest values of the header flows into a single [HeaderInput].
 */
internal class InitializeCombinedFlow(private val flows: Array<Flow<Any?>>) :
    Flow<HeaderInput> {
    override suspend fun collect(collector: FlowCollector<HeaderInput>) {
        // Slots are read by position, so the array must hold at least six flows in the order day,
        // plan, member, tasks, edit requests, refresh instant; combine emits only after every flow
        // has emitted once, then again whenever any one emits.
        combine(*flows) { values ->
            HeaderInput(
                selectedDay = values[0] as HomeSelectedDay,
                plan = values[1] as Plan?,
                workgroupMember = values[2] as GroupMember?,
                tasks = values[3] as List<Task>?,
                categorizedEditRequest = values[4] as List<TaskEditRequest>?,
                resourcesRefreshed = values[5] as Instant?,
            )
        }.collect(collector)
    }
}
