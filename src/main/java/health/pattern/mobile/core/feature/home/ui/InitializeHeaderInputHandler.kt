/*
 * Adapts the header controller into a suspend callback, forwarding each new HeaderInput to
 * onHeaderInputChange.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.feature.home.ui.HomeScreenHeaderControllerImpl.HeaderInput

internal class InitializeHeaderInputHandler(private val controller: HomeScreenHeaderControllerImpl<*, *, *>) :
    suspend (HeaderInput) -> Unit {
    override suspend fun invoke(headerInput: HeaderInput) = controller.onHeaderInputChange(headerInput)
}
