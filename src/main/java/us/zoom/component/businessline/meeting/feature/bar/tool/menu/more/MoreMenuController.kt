/*
 * Supplies the overflow menu's entries from the current audio state and handles their clicks. The
 * list is built once, when the controller is constructed, and published as a read-only StateFlow
 * for the menu to collect. Only a disconnect-audio entry can appear, and only when audio is
 * connected, so the list holds either one item or none.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.more

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.component.businessline.meeting.utils.MeetingAudioUtils
import us.zoom.component.sdk.meetingsdk.api.MeetingSdk
import us.zoom.core.helper.Logger2
import us.zoom.videomeetings.R

class MoreMenuController(
    private val sdk: MeetingSdk,
    private val appCtx: Context,
    private val baseController: ZmToolbarPageController
) {

    companion object {
        private const val TAG = "MoreMenuController"

        private const val LEAVE_AUDIO_TAG = "btn_leave_audio"
    }

    private val mutableItems: MutableStateFlow<List<MoreMenuItem>> = MutableStateFlow(buildItems())
    val items: StateFlow<List<MoreMenuItem>>
        get() = mutableItems


    fun buildItems(): List<MoreMenuItem> {
        val items = mutableListOf<MoreMenuItem>()
        // Nullable builders are added only when they return an item.
        leaveAudioItem()?.let(items::add)
        return items
    }

    private fun onClickDisconnectAudio() {
        Logger2.e(TAG,"onClickDisconnectAudio called")
        MeetingAudioUtils.disconnectAudio()
        // Called after the disconnect so the toolbar sees the new audio state.
        baseController.onAudioDisconnected()
    }

    private fun leaveAudioItem(): MoreMenuItem? {
        if (MeetingAudioUtils.isAudioConnected()) {
            return MoreMenuItem(
                tag = LEAVE_AUDIO_TAG,
                iconId = R.drawable.icon_toolbar_disconnect_audio,
                nameId = R.string.zm_mi_disconnect_audio,
                onClick = ::onClickDisconnectAudio
            )
        }
        return null
    }
}
