package health.pattern.mobile.core.feature.home.ui

import kotlinx.coroutines.flow.FlowCollector

private class HomeScreenContentControllerImplOnContentInputChange31<PlatformTask>(
    private val impl: HomeScreenContentControllerImpl<*, PlatformTask, *, *, *, *, *, *, *>
) : FlowCollector<List<PlatformTask>> {
    /**
     * Passes each task list unchanged into the controller's tasks flow.
     */
    override suspend fun emit(value: List<PlatformTask>) {
        impl.tasks.emit(value)
    }
}
