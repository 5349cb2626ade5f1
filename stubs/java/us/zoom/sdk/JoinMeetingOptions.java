package us.zoom.sdk;

/** Stand-in for the Zoom SDK's JoinMeetingOptions (not served). The app changes no option, so it holds none. */
public class JoinMeetingOptions {
}
