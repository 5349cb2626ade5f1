package health.pattern.mobile.core.platform

import kotlinx.coroutines.flow.StateFlow

/**
 * Wrapper around a [StateFlow].
 */
class CoreStateFlow<T>(val stateFlow: StateFlow<T>)
