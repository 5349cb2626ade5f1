package us.zoom.sdk;

/** Stand-in for the Zoom SDK's JoinMeetingParams (not served): which meeting to join, and as whom. */
public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String webinarToken;
}
