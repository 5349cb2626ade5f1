package us.zoom.sdk;

/** Stand-in for the Zoom SDK's ZoomSDKInitParams (not served): the token to initialize with, and logging. */
public class ZoomSDKInitParams {
    public String jwtToken;
    public boolean enableLog;
}
