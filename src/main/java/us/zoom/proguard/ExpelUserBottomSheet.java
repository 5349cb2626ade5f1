/*
 * Shows a bottom sheet for one meeting user, built either from a user looked up by index or from a
 * chat attendee item. The sheet closes itself when a user status change with code 1, 50 or 51
 * arrives. The static show methods pack name, jid, id and a source type code into parameters that
 * go into the fragment's arguments. The sheet listens for status commands only between onResume
 * and onPause, through a listener that holds a weak reference back to it.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.plist.ZmPListMultiInstHelper;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

import us.zoom.common.ConfChatAttendeeItem;

public class ExpelUserBottomSheet extends BottomSheetFragment {
    
    private static final String TAG = "ExpelUserBottomSheet";
    
    /**
     * The same command set is passed to both add and remove, so the registration made on resume is
     * undone on pause.
     */
    private static final HashSet<ZmConfUICmdType> USER_STATUS_CMDS = new HashSet<>();
    static {
        USER_STATUS_CMDS.add(ZmConfUICmdType.USER_STATUS_CHANGED);
    }
    
    private UserStatusListener userStatusListener;
    
    public static void showForUserId(FragmentManager fragmentManager, long userIndex) {
        CmmUser cmmUser = ZmPListMultiInstHelper.getInstance().getSettingsByScene()
            .getUserById(userIndex);
        // No sheet is shown when no user matches the index.
        if (cmmUser == null) return;
        String userName = cmmUser.getScreenName();
        // An empty jid and type code 1 mark a sheet opened from a user index; showForAttendee
        // passes the attendee jid and code 2 instead.
        BottomSheetParams params = new BottomSheetParams(userName, "", userIndex, 1);
        showSheet(fragmentManager, params);
    }
    
    public static void showForAttendee(FragmentManager fragmentManager, ConfChatAttendeeItem item) {
        if (item == null) return;
        BottomSheetParams params = new BottomSheetParams(item.name, item.jid, item.nodeID, 2);
        showSheet(fragmentManager, params);
    }
        
    private static void showSheet(FragmentManager fragmentManager, BottomSheetParams params) {
        // BottomSheetUtils decides from the manager, tag and params whether to show; when it says
        // no, no fragment is created.
        if (BottomSheetUtils.shouldShow(fragmentManager, TAG, params)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bottom_sheet_fragment_parameters", params);
            
            ExpelUserBottomSheet fragment = new ExpelUserBottomSheet();
            fragment.setArguments(bundle);
            fragment.showNow(fragmentManager, TAG);
        }
    }
    
    @Override
    public void onPause() {
        // Null only if onResume never ran; the listener is removed before super.onPause.
        if (userStatusListener != null) {
            ConfUIListenerHelper.removeListener(this, ZmUISessionType.Dialog, userStatusListener, USER_STATUS_CMDS);
        }
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The listener is created once and reused; on later resumes it is pointed back at this
        // instance before it is registered again.
        if (userStatusListener == null) {
            userStatusListener = new UserStatusListener(this);
        } else {
            userStatusListener.setTarget(this);
        }
        ConfUIListenerHelper.addListener(this, ZmUISessionType.Dialog, userStatusListener, USER_STATUS_CMDS);       
    }
    
    private static class UserStatusListener extends WeakTargetListener<ExpelUserBottomSheet> {
        public UserStatusListener(ExpelUserBottomSheet target) {
            super(target);
        }
        
        @Override
        public boolean onUserStatusChanged(int sessionType, int status, long userIndex, int userId) {
            // Any of these three codes closes the sheet, whatever userIndex or userId the event
            // carries; true reports the event handled.
            if (status == 1
                || status == 50
                || status == 51) {
                // Returns false when the reference or the referenced sheet is gone.
                if (this.mRef == null) return false;
                ExpelUserBottomSheet sheet = this.mRef.get();
                if (sheet == null) return false;
                sheet.closeSheet();
                return true;
            }
            return false;
        }
    }
}
