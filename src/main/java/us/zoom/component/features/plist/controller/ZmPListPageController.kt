/*
 * Builds the participant-list page state: groups keyed by label, each holding one MutableState per
 * user, taken from the data source. While attached, the controller observes the dispatcher, and
 * each data-changed callback rebuilds the whole state and replaces the StateFlow value, which
 * drops any selection or open menu. UI actions find an item by group and item index in the current
 * state. They then swap that item's state for a copy with detail data or a menu added.
 */
package us.zoom.component.features.plist.controller

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.plist.api.PListDataSource
import us.zoom.component.features.plist.api.PListObserver
import us.zoom.component.features.plist.api.PListUser
import us.zoom.component.features.plist.business.PListDispatcher
import us.zoom.component.features.plist.data.PListGroupLabel
import us.zoom.component.features.plist.data.PListItemDataGroup
import us.zoom.component.features.plist.data.PListItemState
import us.zoom.component.features.plist.data.PListMenuItemData
import us.zoom.component.features.plist.data.PListState
import us.zoom.component.features.plist.data.PListUserData
import us.zoom.component.features.plist.data.PListUserMenu
import us.zoom.core.helper.Logger2
import us.zoom.videomeetings.R

class ZmPListPageController(
    private val api: PListDataSource?,
    private val dispatcher: PListDispatcher,
    private val appCtx: Context
) : ZmAbsComposePageController(), PListObserver {
    companion object {
        private const val TAG = "ZmPListPageController"
    }

    override fun getContext(): Context {
        return appCtx
    }

    /**
     * Built while the object is constructed, so the data source is read once before onAttach
     * registers the observer.
     */
    private val mutableState = MutableStateFlow(createPListState())
    val state: StateFlow<PListState> = mutableState


    /**
     * The replaced state holds new MutableState objects, so later index-based actions edit the new
     * rows, not the old ones.
     */
    override fun onPListDataChanged() {
        mutableState.value = createPListState()
    }

    private fun createPListState(): PListState {
        return PListState(getRawPListData())
    }

    /**
     * Returns the same four fixed item groups for any user, passed to PListUserMenu in this order.
     */
    private fun buildMenuData(user: PListUser): PListUserMenu {
        val kickOutGroup = listOf(
            PListMenuItemData(titleRes = R.string.zm_mi_chat),
            PListMenuItemData(
                titleRes = R.string.zm_btn_stop_video
            ),
        )
        val pinGroup = listOf(
            PListMenuItemData(
                titleRes = R.string.zm_video_action_item_pin_user_video_347908,
                leadingImageRes = us.zoom.videomeetings.R.drawable.icon_ve_blur_for_videobox
            )
        )
        val roleGroup = listOf(
            PListMenuItemData(titleRes = R.string.zm_mi_make_host),
            PListMenuItemData(titleRes = R.string.zm_mi_assign_cohost),
            PListMenuItemData(titleRes = R.string.zm_btn_rename),
        )
        val mutedGroup = listOf(
            PListMenuItemData(titleRes = R.string.zm_mi_put_on_waiting),
            PListMenuItemData(titleRes = R.string.zm_btn_remove),
        )
        return PListUserMenu(kickOutGroup, pinGroup, roleGroup, mutedGroup)
    }

    /**
     * Fills in the user's avatar and name, a fixed video-off icon and a new empty list, with the
     * three middle slots null.
     */
    private fun buildItemData(user: PListUser): PListUserData {
        val avatar = user.getAvatar()
        val name = user.name
        user.getStatusText()
        return PListUserData(
            avatar,
            name,
            null,
            null,
            null,
            R.drawable.icon_plist_item_video_off,
            ArrayList<Int>()
        )
    }

    // One group per label, each holding a state per user and a collapsible label state.
    private fun getRawPListData(): SnapshotStateList<PListItemDataGroup> {
        // With no data source the page gets an empty group list.
        val nnAPI = api ?: return mutableStateListOf()
        val rawData = nnAPI.getPListData()

        return mutableStateListOf<PListItemDataGroup>().apply {
            // Each raw group is a map from label to users. Every entry becomes its own
            // PListItemDataGroup, so one raw group can add several groups.
            rawData.forEach { rawGroup ->
                rawGroup.forEach { rawLabel, rawItems ->
                    nnAPI.getLabelState(rawLabel)
                    // Each label has its own MutableState, so a click can replace it without
                    // rebuilding the group.
                    val labelData = mutableStateOf(PListGroupLabel(rawLabel, true))
                    nnAPI.getGroupLabel(rawLabel)

                    val items = rawItems.map {
                        mutableStateOf(PListItemState(user = it))
                    }

                    add(
                        PListItemDataGroup(
                            isExpanded = true,
                            label = labelData,
                            items = items,
                            onLabelClicked = {
                                labelData.value = labelData.value.copy(isCollapsing = !it)
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Only logs the range.
     */
    fun onVisibleRangeChanged(firstVisibleIndex: Int, lastVisibleIndex: Int) {
        Logger2.log(
            TAG,
            "onVisibleRangeChanged called, index=($firstVisibleIndex, $lastVisibleIndex)"
        )
    }

    /**
     * Both indexes must fall inside the current groups and items, or the list lookup throws. A row
     * with a null user is left unchanged.
     */
    fun showItemDetail(groupIndex: Int, itemIndex: Int) {
        val state = state.value.groups[groupIndex].items[itemIndex]
        state.value.user?.let {
            state.value = state.value.copy(
                isSelected = true,
                userData = buildItemData(it)
            )
        }
    }

    /**
     * Clears only the menu and keeps selection and detail data.
     */
    fun resetItem(groupIndex: Int, itemIndex: Int) {
        val itemState = state.value.groups[groupIndex].items[itemIndex]
        itemState.value = itemState.value.copy(menu = null)
    }

    /**
     * Same index rules as showItemDetail; a row without a user gets no menu.
     */
    fun showItemMenu(groupIndex: Int, itemIndex: Int) {
        val itemState = state.value.groups[groupIndex].items[itemIndex]
        itemState.value.user?.let {
            itemState.value = itemState.value.copy(menu = buildMenuData(it))
        }
    }

    /**
     * Removes the observer before the base class detaches, the reverse of the order used in
     * onAttach.
     */
    override fun onDetach() {
        dispatcher.removeObserver(this)
        super.onDetach()
    }

    override fun onAttach() {
        super.onAttach()
        dispatcher.addObserver(this)
    }
}
