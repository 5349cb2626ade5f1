/*
 * Backs a picture-in-picture window. Meeting callbacks update private flags, and each update
 * rebuilds two UI state snapshots that are published through StateFlows. Audio and video clicks
 * read the live state from pipDataSource and ask pipUseCase to flip it. The UI flags change only
 * when the later on/off callback arrives, not at the click. Each click also restarts a main-thread
 * timer that hides the action panel. Calling release cancels any hide that is still pending.
 */
package com.galsalin.pip.ui.controller

import android.os.Handler
import android.os.Looper
import com.galsalin.pip.di.PipGraph
import com.galsalin.pip.api.PipDataSource
import com.galsalin.pip.domain.PipUseCase
import com.galsalin.pip.ui.uistate.ActionPanelUiState
import com.galsalin.pip.ui.uistate.GlobalLayerUiState
import com.galsalin.pip.usecase.PipEventListener
import com.galsalin.pip.utils.PipUtils
import com.galsalin.pip.utils.WindowRatioEnum
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.Logger2

class PipController(
    private val pipUseCase: PipUseCase,
    private val pipDataSource: PipDataSource,
    private val pipUtils: PipUtils
) : PipEventListener {

    companion object {
        private const val tag = "PipController"
        /**
         * Auto-hide delay: the panel hides 5000 ms after the latest timer restart.
         */
        private const val actionPanelHideDelayMs = 5000L
    }

    private var isAudioButtonEnabled: Boolean = true

    private var isVideoButtonEnabled: Boolean = true

    private var isLocked: Boolean = false

    private var isAudioOn: Boolean = false

    private var isVideoOn: Boolean = false

    private var isAudioEnabled = true

    // 记录是否显示 ActionPanel
    private var stateShowActionPanel = true

    /**
     * The initial snapshot reads the flag fields above, which is fine because Kotlin runs property
     * initializers in declaration order; moving these flows above the flags would read them before
     * they are set.
     */
    private val _globalLayerUIState = MutableStateFlow(createGlobalLayerState())
    val globalLayerStateFlow: StateFlow<GlobalLayerUiState> = _globalLayerUIState

    private val _actionPanelUiStateFlow = MutableStateFlow(createActionPanelState())
    val actionPanelStateFlow: StateFlow<ActionPanelUiState> = _actionPanelUiStateFlow

    /**
     * With replay 1 and an initial false, any new collector at once gets the latest value. tryEmit
     * succeeds here because there are no collectors yet.
     */
    private val actionEvents = MutableSharedFlow<Boolean>(replay = 1).apply { tryEmit(false) }
    val actionEventsFlow: SharedFlow<Boolean> = actionEvents

    /**
     * Tied to the main looper, so hideActionPanelTask always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks can find and cancel the pending hide.
     */
    private val hideActionPanelTask = Runnable { dismissActionPanel() }

    private fun dismissActionPanel() {
        stateShowActionPanel = false
        refreshUIState()
        Logger2.debug(tag, "dismissActionPanel() called, stateShowActionPanel=$stateShowActionPanel")
    }

    private fun createActionPanelState(): ActionPanelUiState {
        return ActionPanelUiState(
            isAudioButtonEnabled,
            isVideoButtonEnabled,
            isAudioOn,
            isVideoOn
        )
    }

    private fun createGlobalLayerState(): GlobalLayerUiState {
        return GlobalLayerUiState(
            true,
            isAudioEnabled,
            stateShowActionPanel,
            isLocked
        )
    }

    /**
     * Rebuilds both snapshots from the current fields, so callers must change a field before
     * calling this.
     */
    private fun refreshUIState() {
        _globalLayerUIState.value = createGlobalLayerState()
        _actionPanelUiStateFlow.value = createActionPanelState()

        Logger2.debug(tag, "refreshUIState() called, _globalLayerUIState.value=${_globalLayerUIState.value}, _actionPanelUiStateFlow.value=${_actionPanelUiStateFlow.value}")
    }

    private fun switchAudioStatus() {
        Logger2.info(tag, "switchAudioStatus() called")
        // Uses the data source rather than the cached isAudioOn. For example, if the data source
        // reports audio on, muteAudio is called, and isAudioOn only turns false once onAudioOff
        // arrives.
        if (pipDataSource.isAudioOn()) {
            pipUseCase.muteAudio()
        } else {
            pipUseCase.unmuteAudio()
        }
    }

    private fun switchVideoStatus() {
        Logger2.info(tag, "switchVideoStatus() called")
        if (pipDataSource.isVideoOn()) {
            pipUseCase.stopVideo()
        } else {
            pipUseCase.startVideo()
        }
    }

    override fun onAudioOn() {
        Logger2.info(tag, "onAudioOn() called")
        isAudioOn = true
        refreshUIState()
    }

    override fun onVideoOff() {
        Logger2.info(tag, "onVideoOff() called")
        isVideoOn = false
        refreshUIState()
    }

    override fun onAudioOff() {
        Logger2.info(tag, "onAudioOff() called")
        isAudioOn = false
        refreshUIState()
    }

    /**
     * Changes no flag and only republishes the snapshots built from the current fields.
     */
    override fun onMyVideoStatusChanged() {
        Logger2.info(tag, "onMyVideoStatusChanged() called")
        refreshUIState()
    }

    override fun onVideoOn() {
        Logger2.info(tag, "onVideoOn() called")
        isVideoOn = true
        refreshUIState()
    }

    fun clickAudioBtn() {
        Logger2.info(tag, "clickAudioBtn() called")
        // The timer restarts before the toggle, so the panel stays a full 5 s after each click.
        startActionPanelHiddenTimer()
        switchAudioStatus()
    }

    fun isPortraitMode(): Boolean {
        return pipDataSource.getWindowRatio() == WindowRatioEnum.PORTRAIT
    }

    fun onDrawOverlaysPermissionResult() {
        if (pipUtils.canDrawOverlays()) {
            // emit is a suspend call, so it runs in PipGraph's scope, and true is sent only when
            // overlay drawing is allowed.
            PipGraph.getInstance().getScope().launch {
                actionEvents.emit(true)
            }
        }
    }

    fun release() {
        Logger2.info(tag, "release() called")

        // Only cancels the pending hide; the flags and flows keep their last values.
        handler.removeCallbacks(hideActionPanelTask)
    }

    fun clickCloseBtn() {
        Logger2.info(tag, "clickCloseBtn() called")

        release()
    }

    fun clickLeaveBtn() {
        Logger2.info(tag, "clickLeaveBtn() called")
    }

    fun startActionPanelHiddenTimer() {
        Logger2.info(tag, "startActionPanelHiddenTimer() called")

        // Removing first leaves at most one pending hide. Calls at 0 s and 3 s hide the panel at 8
        // s, not at 5 s.
        handler.removeCallbacks(hideActionPanelTask)
        handler.postDelayed(hideActionPanelTask, actionPanelHideDelayMs)
    }

    fun clickVideoBtn() {
        Logger2.info(tag, "clickVideoBtn() called")
        startActionPanelHiddenTimer()
        switchVideoStatus()
    }

    fun toggleActionPanelVisibility() {
        // Does not touch the timer, so a hide that is already pending can still set this to false
        // afterwards.
        stateShowActionPanel = !stateShowActionPanel
        refreshUIState()
        Logger2.debug(tag, "toggleActionPanelVisibility() called, stateShowActionPanel=$stateShowActionPanel")
    }
}
