package us.zoom.sdk;

import android.content.Context;

/**
 * Stand-in for the Zoom SDK's MeetingService (not served). It answers a join from its input: the SDK
 * must be initialized, the meeting number digits and the display name given. No meeting is held: there
 * is no meeting server behind this stand-in.
 */
public class MeetingService {
    private final ZoomSDK mSdk;

    MeetingService(ZoomSDK sdk) {
        mSdk = sdk;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (!mSdk.isInitialized()) return MeetingError.MEETING_ERROR_UNINITIALIZED;
        if (context == null || params == null || params.meetingNo == null || !params.meetingNo.trim().matches("\\d+")
                || params.displayName == null || params.displayName.trim().isEmpty()) {
            return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
        }
        return MeetingError.MEETING_ERROR_SUCCESS;
    }
}
