package us.zoom.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Zoom SDK's ZoomSDK (not served): the one SDK object. initialize() takes any token
 * but a blank one; a token in JWT form whose "exp" has passed reports an expired identity instead.
 * The result goes to the listener at once. isInitialized and uninitialize keep the state.
 */
public class ZoomSDK {
    private static final String TAG = "ZoomSDK";
    private static ZoomSDK sInstance;

    private final MeetingService mMeetingService = new MeetingService(this);
    private boolean mInitialized;

    private ZoomSDK() {}

    public static synchronized ZoomSDK getInstance() {
        if (sInstance == null) sInstance = new ZoomSDK();
        return sInstance;
    }

    public MeetingService getMeetingService() {
        return mMeetingService;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void uninitialize() {
        mInitialized = false;
    }

    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        String token = params != null ? params.jwtToken : null;
        if (context == null || token == null || token.trim().isEmpty()) {
            report(params, listener, ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS);
            return;
        }
        if (hasExpired(token)) {
            if (params.enableLog) Log.i(TAG, "Token expired");
            listener.onZoomAuthIdentityExpired();
            return;
        }
        mInitialized = true;
        report(params, listener, ZoomError.ZOOM_ERROR_SUCCESS);
    }

    private static void report(ZoomSDKInitParams params, ZoomSDKInitializeListener listener, int errorCode) {
        if (params != null && params.enableLog) Log.i(TAG, "Initialize result " + errorCode);
        listener.onZoomSDKInitializeResult(errorCode, 0);
    }

    /** A JWT (header.payload.signature) whose payload's "exp" (epoch seconds) is past; other tokens never expire. */
    private static boolean hasExpired(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return false;
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            return claims.has("exp") && claims.getLong("exp") * 1000 < System.currentTimeMillis();
        } catch (IllegalArgumentException | JSONException e) {
            return false;
        }
    }
}
