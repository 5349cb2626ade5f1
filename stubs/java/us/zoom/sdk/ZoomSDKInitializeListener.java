package us.zoom.sdk;

/** Stand-in for the Zoom SDK's ZoomSDKInitializeListener (not served): told how initializing ended. */
public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    /** The token's identity has expired. */
    void onZoomAuthIdentityExpired();
}
