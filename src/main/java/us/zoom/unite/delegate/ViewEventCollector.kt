/*
 * Receives events from a window's event channel and closes that window when CloseWindow arrives,
 * logging its web view id; any other event is ignored.
 */
package us.zoom.unite.delegate

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.core.helper.Logger2

internal class ViewEventCollector(private val window: ZmUnifyWebViewNewWindow) :
    FlowCollector<ZmUniteEventMgr.Event> {
    override suspend fun emit(value: ZmUniteEventMgr.Event) {
        handleEvent(value)
    }

    private fun handleEvent(event: ZmUniteEventMgr.Event) {
        if (event == ZmUniteEventMgr.Event.CloseWindow) {
            Logger2.info(
                "ZmUniteWebNewWindow",
                "handle to window.close for ${window.getWebViewId()}"
            )
            window.closeWindow()
        }
    }
}
