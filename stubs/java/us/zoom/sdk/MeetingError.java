package us.zoom.sdk;

/** Stand-in for the Zoom SDK's MeetingError (not served): the results of joining a meeting. */
public final class MeetingError {
    public static final int MEETING_ERROR_SUCCESS = 0;
    /** No meeting number of digits, or no name to join under. */
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 1;
    /** The SDK was not initialized. */
    public static final int MEETING_ERROR_UNINITIALIZED = 2;

    private MeetingError() {}
}
