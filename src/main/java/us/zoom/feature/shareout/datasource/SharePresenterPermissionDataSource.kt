/*
 * Gives the share-out flow its permission, role and meeting-status checks and its alert triggers
 * by forwarding to a wrapped ShareOutHost. Query methods take a sub-API from the host's
 * shareOutApi, cast it to a concrete checker type, log the answer and return false when the API or
 * sub-API is null. Alert methods post a ShareOutAlert through the host's notifier inside a
 * coroutine on the host's scope, so nothing is posted while scope is null. Some checks skip
 * shareOutApi and ask ShareComponent, SystemFeatureUtils or Android's overlay setting directly.
 */
package us.zoom.feature.shareout.datasource

import android.content.Context
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import com.belrozo.videobox.conference.ui.share.presenter.ExternalLimitChecker
import com.belrozo.videobox.conference.ui.share.presenter.MeetingRoleChecker
import com.belrozo.videobox.conference.ui.share.presenter.SharePresenterMeetingStatusApiImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import us.zoom.core.helper.Logger2
import us.zoom.feature.shareout.api.ShareOutApi
import us.zoom.feature.shareout.base.ShareOutHost
import us.zoom.feature.shareout.data.ShareOutAlert
import us.zoom.feature.shareout.data.ShareOutAlertAction.BlockedAlertDismissal
import us.zoom.feature.shareout.notifacation.ShareOutNotifier
import us.zoom.feature.shareout.state.ShareOutBlockedAlertState
import us.zoom.feature.shareout.state.ShareOutState
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.helper.OverlayPermissionHelper
import us.zoom.libtools.utils.SystemFeatureUtils
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.share.base.ShareComponent
import us.zoom.videomeetings.R

/**
 * Implements ShareOutHost by reading every property through to the wrapped host, so this object
 * holds no state of its own.
 */
class SharePresenterPermissionDataSource(private val host: ShareOutHost) : ShareOutHost {

    /**
     * Each getter reads the host again on every access, so a scope or shareOutApi the host sets
     * later is seen here at once.
     */
    override val shareOutState: ShareOutState
        get() = host.shareOutState
    override val notifier: ShareOutNotifier
        get() = host.notifier
    override val context: Context
        get() = host.context
    override val scope: CoroutineScope?
        get() = host.scope
    override val shareOutApi: ShareOutApi?
        get() = host.shareOutApi

    fun showShareBlockByFullScreenModeAlert() {
        Logger2.e(TAG, "[showShareBlockByFullScreenModeAlert]")
        // The launch only happens when the host has a scope; with a null scope the log line is
        // written but no alert reaches the notifier.
        scope?.launch {
            notifier.showAlert(ShareOutAlert.FullScreenModeBlockAlert)
        }
    }

    fun showShareBlockByWebWhiteBoardAlert() {
        Logger2.e(TAG, "[showShareBlockByWebWhiteBoardAlert]")
        scope?.launch {
            notifier.showAlert(ShareOutAlert.WebWhiteboardBlockAlert)
        }
    }

    fun showShareScreenDisabledAlert() {
        Logger2.e(TAG, "[showShareScreenDisabledAlert]")
        scope?.launch {
            notifier.showAlert(ShareOutAlert.ScreenDisabledAlert)
        }
    }

    fun canShareAudio(): Boolean {
        // result stays null when shareOutApi or meetingStatusApi is null, and the elvis at the
        // return turns that into false. With both present and canShareAudio() true, the log shows
        // "result:true" and true is returned.
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).canShareAudio()
        }
        Logger2.e(TAG, "[canShareAudio] result:$result")
        return result ?: false
    }

    fun checkReadLocalFilePermission(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).checkReadLocalFilePermission()
        }
        Logger2.e(TAG, "[checkReadLocalFilePermission] result:$result")
        return result ?: false
    }

    fun isShareOutStatusEnabled(): Boolean {
        // Reads the feature flag with the application instance from ZmBaseApplication, not the
        // host's context, and does not depend on shareOutApi.
        val result =
            SystemFeatureUtils.isFeatureEnabled(ZmBaseApplication.getInstance())
        Logger2.e(TAG, "[ShareOutStatusRepository] result:$result")
        return result
    }

    fun isBoModerator(): Boolean {
        var result: Boolean? = null
        // Role questions come from shareOutRoleApi rather than meetingStatusApi, cast to
        // MeetingRoleChecker; a null role API gives false.
        shareOutApi?.shareOutRoleApi?.apply {
            result = (this as MeetingRoleChecker).isBoModerator()
        }
        Logger2.e(TAG, "[isBoModerator] result:$result")
        return result ?: false
    }

    fun isDirectShareClient(): Boolean {
        // Asked of the share service in ShareComponent, so the answer is available even when the
        // host has no shareOutApi.
        val result =
            ShareComponent.getShareService().isDirectShareClient()
        Logger2.e(TAG, "[isDirectShareClient] result:$result")
        return result
    }

    fun isFocusModeOn(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isFocusModeOn()
        }
        Logger2.e(TAG, "[isFocusModeOn] result:$result")
        return result ?: false
    }

    fun isHostOrCoHost(): Boolean {
        var result: Boolean? = null
        shareOutApi?.shareOutRoleApi?.apply {
            result = (this as MeetingRoleChecker).isHostOrCoHost()
        }
        Logger2.e(TAG, "[isHostOrCoHost] result:$result")
        return result ?: false
    }

    fun isInDocAsViewer(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isInDocAsViewer()
        }
        Logger2.e(TAG, "[isInDocAsViewer] result:$result")
        return result ?: false
    }

    fun isInFullScreenModeAsParticipant(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isInFullScreenModeAsParticipant()
        }
        Logger2.e(TAG, "[isInFullScreenModeAsParticipant] result:$result")
        return result ?: false
    }

    fun isInSilentMode(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isInSilentMode()
        }
        Logger2.e(TAG, "[isInSilentMode] result:$result")
        return result ?: false
    }

    fun isInViewOnlyMeeting(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isViewOnlyMeeting()
        }
        Logger2.e(TAG, "[isInViewOnlyMeeting] result:$result")
        return result ?: false
    }

    fun isInWebwhiteBoardAsViewer(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isInWebwhiteBoardAsViewer()
        }
        Logger2.e(TAG, "[isInWebwhiteBoardAsViewer] result:$result")
        return result ?: false
    }

    fun isShareDisabledByExternalLimit(): Boolean {
        var result: Boolean? = null
        // External limits come from a third sub-API, shareOutLimitApi, cast to
        // ExternalLimitChecker; when it is missing, sharing counts as not limited (false).
        shareOutApi?.shareOutLimitApi?.apply {
            result = (this as ExternalLimitChecker).isShareDisabledByExternalLimit()
        }
        Logger2.e(TAG, "[isShareDisabledByExternalLimit] result:$result")
        return result ?: false
    }

    fun isShareDisabledByInfoBarrier(): Boolean {
        // The info-barrier check is scoped to the current share scene, which ShareComponent
        // supplies.
        val shareComponent = ShareComponent
        val result =
            shareComponent.getShareService().isShareDisabledByInfoBarrier(shareComponent.getShareScene())
        Logger2.e(TAG, "[isShareDisabledByInfoBarrier] result:$result")
        return result
    }

    fun requestAudioSharePermission(): Boolean {
        // Returns whatever the meeting-status API reports for the request, or false when there is
        // no API to ask.
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).requestAudioSharePermission()
        }
        Logger2.e(TAG, "[requestAudioSharePermission]")
        return result ?: false
    }

    fun requestShareCameraPermission(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).requestShareCameraPermission()
        }
        Logger2.e(TAG, "[requestShareCameraPermission] result:$result")
        return result ?: false
    }

    /**
     * Has no return value; with no meetingStatusApi the call does nothing beyond logging.
     */
    fun requireScreenSharePermission() {
        Logger2.e(TAG, "[requireScreenSharePermission]")
        shareOutApi?.meetingStatusApi?.apply {
            (this as SharePresenterMeetingStatusApiImpl).requireScreenSharePermission()
        }
    }

    fun shouldShowShareFileFromPtTip(): Boolean {
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).shouldShowShareFileFromPtTip()
        }
        Logger2.e(TAG, "[shouldShowShareFileFromPtTip] result:$result")
        return result ?: false
    }

    /**
     * 无法共享弹窗
     */
    fun showCannotLaunchShareAlert() {
        Logger2.e(TAG, "[showCannotLaunchShareAlert]")
        scope?.launch {
            notifier.showAlert(ShareOutAlert.CannotLaunchShareAlert(
                R.string.zm_unable_to_share_in_meeting_title_93170,
                R.string.zm_unable_to_share_in_meeting_msg_93170
            ))
        }
    }

    /**
     * 网络断开提示
     */
    fun showNetworkDisconnectDialog() {
        Logger2.e(TAG, "[showNetworkDisconnectDialog]")
        scope?.launch {
            notifier.showAlert(ShareOutAlert.NetworkDisconnectAlert(R.string.zm_alert_network_disconnected))
        }
    }

    /**
     * Hiển thị cảnh báo chặn chia sẻ tài liệu
     */
    fun showShareBlockByDocAlert() {
        Logger2.e(TAG, "[showShareBlockByDocAlert]")
        scope?.launch {
            notifier.showAlert(ShareOutAlert.DocBlockAlert)
        }
    }

    /**
     * 是否为 share out 相关的请求
     */
    fun isShareOutRelativeRequestCode(requestCode: Int): Boolean {
        // The decision on which request codes belong to share-out rests entirely with the
        // meeting-status API; without it every code is reported as not related.
        var result: Boolean? = null
        shareOutApi?.meetingStatusApi?.apply {
            result = (this as SharePresenterMeetingStatusApiImpl).isShareOutRelativeRequestCode(requestCode)
        }
        Logger2.e(TAG, "[isShareOutRelativeRequestCode] requestCode:$requestCode, result:$result")
        return result ?: false
    }

    /**
     * Yêu cầu quyền vẽ trên lớp phủ
     */
    fun requireDrawOverlaysPermission(fragmentActivity: FragmentActivity) {
        Logger2.e(TAG, "[requireDrawOverlaysPermission]")
        // The overlay listener is registered only when OverlayPermissionHelper is enabled, and
        // before the request is forwarded to the meeting-status API.
        OverlayPermissionHelper.getInstance().takeIf { it.isEnabled() }?.registerListener(fragmentActivity)

        shareOutApi?.meetingStatusApi?.apply {
            (this as SharePresenterMeetingStatusApiImpl).requireDrawOverlaysPermission(fragmentActivity)
        }
    }

    fun stopDrawOverlaysPermissionListener(fragmentActivity: FragmentActivity) {
        Logger2.e(TAG, "[stopDrawOverlaysPermissionListener]")
        // Undoes the registration in requireDrawOverlaysPermission; like that call it acts only
        // while the helper is enabled, and should get the same activity.
        OverlayPermissionHelper.getInstance().takeIf { it.isEnabled() }?.unregisterListener(fragmentActivity)
    }

    /**
     * Posts any alert the caller builds, unlike the show methods above that each post one fixed
     * alert.
     */
    fun showSharePresentAlert(alert: ShareOutAlert) {
        Logger2.e(TAG, "[showSharePresentAlert] alert:$alert")
        scope?.launch {
            notifier.showAlert(alert)
        }
    }

    fun dismissShareOutBlockedAlert(shareOutBlockedAlertStateTag: String) {
        Logger2.e(TAG, "[dismissShareOutBlockedAlert] tag:$shareOutBlockedAlertStateTag")
        scope?.launch {
            // Dismissal goes through the same showAlert channel as a BlockedAlertDismissal action;
            // the tag names the blocked alert state the notifier should remove.
            notifier.showAlert(BlockedAlertDismissal(shareOutBlockedAlertStateTag))
        }
    }

    fun showShareOutBlockAlert(alertState: ShareOutBlockedAlertState) {
        Logger2.e(TAG, "[showShareOutBlockAlert]")
        scope?.launch {
            // Wraps the given state in a ShareOutBlockAlert, the kind of alert that
            // dismissShareOutBlockedAlert later removes by tag.
            notifier.showAlert(ShareOutAlert.ShareOutBlockAlert(alertState))
        }
    }
    /**
     * TAG is the log tag shared by every method here.
     */
    companion object {
        private const val TAG = "SharePresenterPermissionDataSource"
    }

    fun stopPresentToRoomInDirectShareClient(showPresentToRoomCancelStatus: Boolean) {
        // Only a direct share client forwards stopPresentToRoom; for any other client the method
        // only logs both flags.
        val isDirectShareClient = isDirectShareClient()
        Logger2.e(
            TAG,
            "[stopPresentToRoomInDirectShareClient] isDirectShareClient:$isDirectShareClient, showPresentToRoomCancelStatus:$showPresentToRoomCancelStatus"
        )
        if (isDirectShareClient) {
            this.shareOutApi?.meetingStatusApi?.apply {
                (this as SharePresenterMeetingStatusApiImpl).stopPresentToRoom(
                    showPresentToRoomCancelStatus
                )
            }
        }
    }

    /**
     * Removal of the temporary share file at path is left to the meeting-status API; with no API
     * the call only logs.
     */
    fun delShareTmp(path: String) {
        Logger2.e(TAG, "[delShareTmp] path:$path")
        shareOutApi?.meetingStatusApi?.apply {
            (this as SharePresenterMeetingStatusApiImpl).delShareTmp(path)
        }
    }

    fun canShareScreen(activity: FragmentActivity): Boolean {
        // Screen-share capability comes from ShareComponent's screen share helper for the given
        // activity, not from shareOutApi.
        val result = ShareComponent.getScreenShareHelper().canShareScreen(activity)
        Logger2.e(TAG, "[canShareScreen] result:$result")
        return result
    }

    fun canDrawOverlays(fragmentActivity: FragmentActivity, needCheckAdapterHelper: Boolean): Boolean {
        // Checks run in order and the first one that passes returns true: below Android N the
        // answer is true with no further check.
        if (!ZmOsUtils.isAtLeastN()) {
            Logger2.e(TAG, "[canDrawOverlays] below N")
            return true
        }
        // From N on, an overlay permission granted in system settings is enough.
        if (Settings.canDrawOverlays(fragmentActivity)) {
            Logger2.e(TAG, "[canDrawOverlays] settings enable")
            return true
        }
        // Fall back to the adapter helper when the system setting is off
        if (needCheckAdapterHelper) {
            // The helper counts only when it is both enabled and reports it can draw overlays.
            // Example: on N or later with the setting off and needCheckAdapterHelper false, this
            // block is skipped and the method returns false.
            if (OverlayPermissionHelper.getInstance().isEnabled() && OverlayPermissionHelper.getInstance().canDrawOverlays()) {
                Logger2.e(TAG, "[canDrawOverlays] adapter helper enable")
                return true
            }
        }
        Logger2.e(TAG, "[canDrawOverlays] can not draw")
        return false
    }
}
