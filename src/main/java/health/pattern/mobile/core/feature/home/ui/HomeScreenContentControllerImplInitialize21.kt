/*
 * Passes each ContentInput it receives straight on to the held controller's onContentInputChange.
 */
package health.pattern.mobile.core.feature.home.ui

internal class HomeScreenContentControllerImplInitialize21(
    private val receiver: HomeScreenContentControllerImpl<*, *, *, *, *, *, *, *, *>
) {
    suspend operator fun invoke(it: HomeScreenContentControllerImpl.ContentInput) {
        receiver.onContentInputChange(it)
    }
}
