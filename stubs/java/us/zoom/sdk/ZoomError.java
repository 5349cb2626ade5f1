package us.zoom.sdk;

/** Stand-in for the Zoom SDK's ZoomError (not served): the results of initializing the SDK. */
public final class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;
    /** No context, or no token to initialize with. */
    public static final int ZOOM_ERROR_INVALID_ARGUMENTS = 1;

    private ZoomError() {}
}
