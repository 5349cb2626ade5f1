/*
 * Drives the video preview page shown before joining a meeting, keeping audio, camera and
 * video-toggle choices in state flows that the UI collects. Initial camera and video-off values
 * are read from the SDK when the controller is built, and audio state is read in onPageStart.
 * Toggle handlers change state only when the matching permission is held; otherwise they emit a
 * permission-request event and wait for the grant callback. joinMeeting then passes the collected
 * choices to the conference join helper.
 */
package us.zoom.component.businessline.meeting.feature.videopreview.controller

import android.content.Context
import com.belrozo.videobox.confapp.ConfJoinHelper
import com.belrozo.videobox.confapp.ConfVideoHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.MeetingConfig
import us.zoom.component.businessline.meeting.api.EventBus
import us.zoom.component.businessline.meeting.feature.videopreview.data.CameraState
import us.zoom.component.businessline.meeting.feature.videopreview.data.PreviewState
import us.zoom.component.businessline.meeting.feature.videopreview.ui.PreviewUiEvent
import us.zoom.component.businessline.meeting.utils.CameraUtils
import us.zoom.component.businessline.meeting.utils.MeetingActions
import us.zoom.component.businessline.meeting.utils.ZmMeetingPermUtils
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.sdk.meetingsdk.MeetingSdkInstance
import us.zoom.component.sdk.meetingsdk.api.MeetingSdk
import us.zoom.core.helper.Logger2
import us.zoom.libtools.utils.ZmDeviceUtils

class ZmVideoPreviewController(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus,
    private val appCtx: Context,
) : ZmAbsComposePageController() {

    companion object {
        private const val TAG = "ZmVideoPreviewController"
        /**
         * Each code is drawn once from MeetingConfig.nextRequestCode when the companion
         * initialises, so the grant callbacks can tell a mic result from a camera result.
         */
        private val MIC_PERM_REQUEST_CODE = MeetingConfig.nextRequestCode()
        private val CAM_PERM_REQUEST_CODE = MeetingConfig.nextRequestCode()
    }

    /**
     * A MutableSharedFlow with default arguments has no replay, so an event emitted while no
     * collector is active is dropped; emission is launched in the page scope because emit is a
     * suspend call.
     */
    private val _uiEvents = MutableSharedFlow<PreviewUiEvent>()
    val uiEventFlow: SharedFlow<PreviewUiEvent> = _uiEvents

    private val _previewState = MutableStateFlow<PreviewState>(PreviewState())
    val previewStateFlow: StateFlow<PreviewState> = _previewState
    /**
     * Built during construction, so the camera id and display rotation reflect the device at that
     * moment and are not refreshed later.
     */
    private val _cameraState = MutableStateFlow<CameraState>(createCameraState())
    val cameraStateFlow: StateFlow<CameraState> = _cameraState

    /**
     * Holds true when the SDK reported video off for the current conference at construction;
     * joinMeeting turns true into setVideoOn(false).
     */
    private val _videoChecked = MutableStateFlow(isVideoOff())
    val videoCheckedFlow: StateFlow<Boolean> = _videoChecked

    fun onViewAttached() {

    }

    fun onViewDetached() {

    }

    override fun onPageStart() {
        super.onPageStart()
        initAudioState()
    }

    override fun getContext(): Context {
        return appCtx
    }

    private fun initAudioState(){
        // If the joiner status provider returns null, nothing is updated and the preview state
        // keeps its default, uninitialised value.
        val confId = sdk.getMeetingModule().getConfModule().getCurrentConf()
        val meetingStatusField = sdk.getMeetingModule().getConfModule().getJoinerStatusProvider().getJoinerVideoAudioStatus(confId)
        meetingStatusField?.let {
            // Without mic permission, audio is forced off at once while the request event is sent
            // asynchronously, so the UI sees audio off before any grant.
            val audioOn = if (ZmMeetingPermUtils.hasMicPermission()) {
                meetingStatusField.audioOn
            } else {
                getPageScope().launch {
                    _uiEvents.emit(PreviewUiEvent.MicPermissionRequest(MIC_PERM_REQUEST_CODE))
                }
                false
            }
            // A fresh PreviewState is built, so every field not named here, such as showPreview,
            // returns to its default value.
            _previewState.value = PreviewState(isInitialized = true, isAudioOn = audioOn, isAudioEnabled = meetingStatusField.canTurnOn)
        }
    }

    private fun clearListeners() {

    }

    fun setShowPreview(show: Boolean) {
        // copy keeps the other fields, unlike the full replacement in initAudioState.
        _previewState.value = _previewState.value.copy(showPreview = show)
    }

    /**
     * The video preference is set from _videoChecked, but the join call itself takes its video
     * flag from the camera state and its audio flag from the preview state.
     */
    fun joinMeeting() {
        val zmVideoPreviewContext = MeetingSdkInstance
        val personalMeetingHandler =
            com.belrozo.videobox.confapp.personalmeeting.PersonalMeetingHelper.getConf(zmVideoPreviewContext)
        val confHandler = ConfJoinHelper.getJoinHandler(zmVideoPreviewContext)

        val confAppPreferenceUtil = ConfVideoHelper.getVideoController(zmVideoPreviewContext)
        if (_videoChecked.value) {
            confAppPreferenceUtil.setVideoOn(personalMeetingHandler, false)
        } else {
            confAppPreferenceUtil.setVideoOn(personalMeetingHandler, true)
        }
        confHandler.joinMeeting(personalMeetingHandler, _cameraState.value.isVideoOn, _previewState.value.isAudioOn, false)
    }

    fun onClickSettings(){
        MeetingActions.openSettings()
    }

    private fun createCameraState() : CameraState{
        // Rotation comes from appCtx, the same context returned by getContext.
        return CameraState(cameraId = CameraUtils.getDefaultCameraId(), displayRotation = ZmDeviceUtils.getDisplayRotation(appCtx))
    }

    fun onClickSwitchCamera(){
        Logger2.info(TAG, "onClickSwitchCamera called")
        // CameraUtils chooses the next id, and the rotation is recomputed for that id so the
        // preview orientation matches the newly selected camera.
        val newCameraId = CameraUtils.getNextCameraId()
        _cameraState.value = _cameraState.value.copy(cameraId = newCameraId,
            cameraRotation = CameraUtils.getCameraRotation(newCameraId))

    }

    fun setDeviceListVisible(show: Boolean) {
        _cameraState.value = _cameraState.value.copy(showDeviceList = show)
    }
    private fun isVideoOff(): Boolean {
        val myConfId = sdk.getMeetingModule().getConfModule().getCurrentConf()
        // The conference id comes from the injected sdk, while the video status comes from the
        // MeetingSdkInstance singleton.
        val proCtrl = MeetingSdkInstance.getMeetingModule().getVideoModule().getVideoStatus()
        // 如果isVideoOn显示打开，就返回false（关闭），如果显示关闭，返回true
        return !proCtrl.isVideoOn(myConfId)
    }

    fun setVideoChecked(isChecked: Boolean) {
        _videoChecked.value = isChecked
    }
     fun onAudioCheckedChange(isChecked: Boolean) {
        Logger2.info(TAG, "onAudioCheckedChange called")
         // Without permission the stored value is left unchanged, so the requested toggle is not
         // remembered and only the current value is re-applied after a grant.
         if (ZmMeetingPermUtils.hasMicPermission()) {
             _previewState.value = _previewState.value.copy(isAudioOn = isChecked)
         }else{
             getPageScope().launch {
                 _uiEvents.emit(PreviewUiEvent.MicPermissionRequest(MIC_PERM_REQUEST_CODE))
             }
         }
     }

     fun onVideoCheckChange(isChecked: Boolean) {
         // Same gate as audio: without camera permission, isVideoOn stays as it was and a camera
         // request event is emitted instead.
         if (ZmMeetingPermUtils.hasCameraPermission()) {
             _cameraState.value = _cameraState.value.copy(isVideoOn = isChecked)
         } else {
             getPageScope().launch {
                 _uiEvents.emit(PreviewUiEvent.CamPermissionRequest(CAM_PERM_REQUEST_CODE))
             }
         }
     }


     fun onMicPermGranted(requestCode: Int) {
         Logger2.debug(TAG, "onMicPermGranted called, requestCode=$requestCode")
         // A grant with any other code is ignored, so only requests issued by this controller
         // re-run the audio check.
         if (requestCode == MIC_PERM_REQUEST_CODE) {
             onAudioCheckedChange(_previewState.value.isAudioOn)
         }
     }

     fun onCamPermGranted(requestCode: Int) {
         Logger2.debug(TAG, "onCamPermGranted called, requestCode=$requestCode")
         // Re-runs onVideoCheckChange with the stored isVideoOn, which now passes the permission
         // check but leaves the value as it was.
         if (requestCode == CAM_PERM_REQUEST_CODE) {
             onVideoCheckChange(_cameraState.value.isVideoOn)
         }

     }

}
