/*
 * Routes meeting SDK callbacks into the share-source repository and out to UI listeners.
 * Construction registers the instance as both a meeting sink and a share sink. onCleared drops the
 * UI listeners and unregisters the instance, and callbacks keep arriving until it is called.
 * Closure, viewability, spotlight, barrier and session-completion events change repository state.
 * Pause, start-receiving, first-frame and size events are passed on to each registered
 * ShareUISinkListener instead. The ShareSourceController methods forward straight to the
 * repository, so callers use one object for SDK-driven updates and for direct queries.
 */
package us.zoom.meeting.sharesource.usecase

import us.zoom.component.sdk.meetingsdk.MeetingSdkInstance
import us.zoom.component.sdk.meetingsdk.api.meeting.MeetingId
import us.zoom.component.sdk.meetingsdk.api.sink.meeting.MeetingSink
import us.zoom.component.sdk.meetingsdk.api.sink.share.ShareSink
import us.zoom.core.helper.Logger
import us.zoom.meeting.sharesource.data.ShareEventReason
import us.zoom.meeting.sharesource.data.ShareSourceEvent
import us.zoom.meeting.sharesource.data.ShareSourceInfo
import us.zoom.meeting.sharesource.helper.ShareSourceController
import us.zoom.meeting.sharesource.helper.ShareSourceListener
import us.zoom.meeting.sharesource.repository.ShareSourceRepository
import us.zoom.share.base.ShareComponent
import us.zoom.share.base.resetShareSession

/**
 * One instance serves as controller and as the SDK sink for both event families. The only state it
 * holds itself is the UI listener list.
 */
class ShareSinkUseCase(
    shareSourceRepository: ShareSourceRepository,
) : ShareSourceController,
    MeetingSink,
    ShareSink {
    companion object {
        private const val TAG = "ShareSinkUseCase"
    }

    private val repository: ShareSourceRepository = shareSourceRepository

    /**
     * Registration rejects duplicates, so each listener gets an event once per notification, in
     * the order it registered.
     */
    private val uiListeners = mutableListOf<ShareUISinkListener>()

    init {
        // Callbacks can arrive as soon as the constructor returns, before any UI listener is
        // added. Repository updates from those events still happen, but the UI notifications reach
        // nobody.
        MeetingSdkInstance.api().meetingSinks().observe(this)
        MeetingSdkInstance.api().shareSinks().observe(this)
    }

    private fun stopSinkListener() {
        Logger.info(TAG, "[stopSinkListener]")

        MeetingSdkInstance.api().meetingSinks().unobserve(this)
        MeetingSdkInstance.api().shareSinks().unobserve(this)
    }

    private fun handleBarrierChanged(confInstInfo: MeetingId, ret: Long) {
        // ShareComponent decides whether this ret value means sharing must be disabled. This
        // method acts only on a true answer and never re-enables sharing.
        val shouldDisableShareByBarrier = ShareComponent.instance().shouldDisableShareByBarrier(ret)
        Logger.info(TAG, "[handleBarrierChanged] confInstType:${confInstInfo.confInstType}, ret:$ret, shouldDisableShareByBarrier:$shouldDisableShareByBarrier")
        if (shouldDisableShareByBarrier) {
            repository.disableShareByBarrier()
        }
    }

    override fun OnConfStatusChanged(
        confInstInfo: MeetingId,
        cmd: Int,
        ret: Long,
    ) {
        // Any cmd other than 193 is ignored.
        when (cmd) {
            // barrier state changed
            193 -> handleBarrierChanged(confInstInfo, ret)
        }
    }

    override fun OnShareSourceClosed(
        confInstInfo: MeetingId,
        shareSourceId: Long,
    ) {
        Logger.info(TAG, "[OnShareSourceClosed] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId")

        // The reason is recorded before the closure is handled, so it is already in place while
        // the repository processes onShareSourceClosed.
        repository.updateShareEventReason(ShareEventReason.ClosedReason)
        repository.onShareSourceClosed()
    }

    override fun OnShareSourceSendStatusChanged(
        confInstInfo: MeetingId,
        shareSourceId: Long,
        paused: Boolean,
    ) {
        Logger.info(TAG, "[OnShareSourceSendStatusChanged] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId, paused:$paused")
        // The SDK's MeetingId is reduced to its confInstType before being handed to UI listeners.
        notifyShareUISinks { listener: ShareUISinkListener ->
            listener.onShareSourceSendStatusChanged(confInstInfo.confInstType, shareSourceId, paused)
        }
    }

    override fun OnStartReceivingShareContent(
        confInstInfo: MeetingId,
        shareSourceId: Long,
    ) {
        Logger.info(TAG, "[OnStartReceivingShareContent] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId")

        notifyShareUISinks { listener: ShareUISinkListener ->
            listener.onStartReceivingShareContent(confInstInfo.confInstType, shareSourceId)
        }
    }

    /**
     * This same repository check gates spotlight updates in runOnSessionReady.
     */
    override fun isShareSessionReady(instanceType: Int): Boolean =
        repository.isShareSessionReady(instanceType)

    override fun getCurrentShareSource(): ShareSourceInfo =
        repository.getCurrentShareSource()

    override fun getShareSourceInfo(instanceType: Int, shareSourceId: Long): ShareSourceInfo =
        repository.getShareSourceInfo(instanceType, shareSourceId)

    override fun hasShareSource(info: ShareSourceInfo): Boolean =
        repository.hasShareSource(info)

    override fun OnFirstFrameReceived(confInstInfo: MeetingId, shareSourceId: Long) {
        Logger.info(TAG, "[OnFirstFrameReceived] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId")

        // First-frame and content-size-change callbacks both map to onShareContentUpdated, so a
        // listener receives the same call for either event.
        notifyShareUISinks { listener: ShareUISinkListener ->
            listener.onShareContentUpdated(confInstInfo.confInstType, shareSourceId)
        }
    }

    override fun OnShareSpotlightChanged(confInstInfo: MeetingId, shareSourceId: Long) {
        Logger.info(TAG, "[OnShareSpotlightChanged] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId")

        // A spotlight change that arrives before the session is ready is dropped with a warning.
        // It is not queued or replayed later.
        runOnSessionReady(confInstInfo) {
            repository.updateSpotlightShareSource(shareSourceId)
        }
    }

    override fun updateShareEventReason(reason: ShareEventReason) {
        repository.updateShareEventReason(reason)
    }

    override fun unregisterShareSourceListener(listener: ShareSourceListener) {
        repository.unregisterShareSourceListener(listener)
    }

    fun onCleared() {
        Logger.info(TAG, "[onCleared]")

        // Nothing re-registers the instance afterwards, so once cleared it receives no further SDK
        // callbacks.
        uiListeners.clear()

        stopSinkListener()
    }

    override fun OnNewShareSourceViewable(confInstInfo: MeetingId, shareSourceId: Long) {
        Logger.info(TAG, "[OnNewShareSourceViewable] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId")

        // As with closure, the ViewableReason is set before the event is posted, so the reason is
        // already updated when the event reaches the repository.
        repository.updateShareEventReason(ShareEventReason.ViewableReason)
        repository.postShareSourceEvent(ShareSourceEvent.EventData(confInstInfo.confInstType, shareSourceId))
    }

    override fun reset() {
        repository.reset()
    }

    override fun setSelectedShareSource(state: ShareSourceInfo?) {
        repository.setSelectedShareSource(state)
    }

    override fun addShareSource(info: ShareSourceInfo) {
        repository.addShareSource(info)
    }

    fun unregisterShareUISinkNotificationListener(listener: ShareUISinkListener) {
        Logger.info(TAG, "[unregisterShareUISinkNotificationListener]")
        // Unregistering a listener that was never registered changes nothing.
        if (uiListeners.contains(listener)) {
            uiListeners.remove(listener)
        }
    }

    override fun registerShareSourceListener(listener: ShareSourceListener) {
        repository.registerShareSourceListener(listener)
    }

    fun registerShareUISinkNotificationListener(listener: ShareUISinkListener) {
        Logger.info(TAG, "[registerShareUISinkNotificationListener]")
        if (!uiListeners.contains(listener)) {
            uiListeners.add(listener)
        }
    }

    override fun OnShareContentSizeChanged(confInstInfo: MeetingId, shareSourceId: Long) {
        Logger.info(TAG, "[OnShareContentSizeChanged] confInstType:${confInstInfo.confInstType}, shareSourceId:$shareSourceId")
        notifyShareUISinks { listener: ShareUISinkListener ->
            listener.onShareContentUpdated(confInstInfo.confInstType, shareSourceId)
        }
    }

    override fun OnShareSessionCompleted(confInstInfo: MeetingId) {
        Logger.info(TAG, "[OnShareSessionCompleted] confInstType:${confInstInfo.confInstType}")

        // resetShareSession is given no conf instance, so it runs whichever instance completed.
        // The SessionCompletedReason is recorded only after the reset.
        resetShareSession()
        repository.updateShareEventReason(ShareEventReason.SessionCompletedReason)
    }

    // Runs the block only when the share session of this conf instance is ready.
    private fun runOnSessionReady(confInstInfo: MeetingId, block: () -> Unit) {
        val instanceType = confInstInfo.confInstType
        if (repository.isShareSessionReady(instanceType)) {
            block()
        } else {
            Logger.warn(TAG, "[runOnSessionReady] share session no ready, confInstType:$instanceType")
        }
    }

    private fun notifyShareUISinks(block: (ShareUISinkListener) -> Unit) {
        // Listeners are called synchronously on the calling thread, in registration order.
        uiListeners.forEach { listener ->
            block(listener)
        }
    }

    /**
     * A null newInfo is passed to the repository unchanged.
     */
    override fun onShareSourceInfoChanged(newInfo: ShareSourceInfo?) {
        repository.onShareSourceInfoChanged(newInfo)
    }
}
