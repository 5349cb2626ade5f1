/*
 * Acts as a collector that re-emits every task list it receives into the controller's tasks flow,
 * passing each emission straight through.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.model.task.Task
import kotlinx.coroutines.flow.FlowCollector

internal class HomeScreenContentControllerImplOnContentInputChange31<PlatformTask : Task>(
    private val impl: HomeScreenContentControllerImpl<*, PlatformTask, *, *, *, *, *, *, *>
) : FlowCollector<List<PlatformTask>> {
    override suspend fun emit(value: List<PlatformTask>) {
        impl.tasks.emit(value)
    }
}
