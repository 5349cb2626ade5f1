package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.time.Now

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

import org.threeten.bp.Duration

internal class ShowDetailsAutomatically(
    private val duration: Duration,
    private val controller: HomeScreenHeaderControllerImpl<*, *, *>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Emits only after the duration plus 500 ms, e.g. 2.5 s for a 2 s duration, and not if
     * cancelled meanwhile.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Show after the delay.
        delay(duration.toMillis() + 500)
        // After delay, check if this job was canceled and return.
        scope.ensureActive()
        // Set the resourcesRefreshed to now, which indicates that it has changed.
        controller.resourcesRefreshed.emit(Now.asInstant())
    }
}
