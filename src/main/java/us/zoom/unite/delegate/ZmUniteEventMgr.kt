/*
 * Keeps one buffered channel per web view id, created on first request by either sender or
 * receiver, so a close event sent before the window starts collecting waits in the buffer. Sends
 * run in a main-thread scope whose SupervisorJob keeps one failed send from cancelling the others.
 */
package us.zoom.unite.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * This manager is used to handle window event.
 */
object ZmUniteEventMgr {
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val channels = mutableMapOf<String, Channel<Event>>()

    interface Event {
        data object CloseWindow : Event
    }

    internal fun getChannel(webViewId: String): Channel<Event> {
        return channels.getOrPut(webViewId) {
            Channel<Event>(Channel.BUFFERED)
        }
    }

    internal fun removeChannel(webViewId: String) {
        channels.remove(webViewId)
    }

    internal fun sendCloseWindowEvent(webViewId: String) {
        // Looked up before launching, so the event goes to the channel present at call time.
        val channel = getChannel(webViewId)
        scope.launch {
            channel.send(Event.CloseWindow)
        }
    }
}
