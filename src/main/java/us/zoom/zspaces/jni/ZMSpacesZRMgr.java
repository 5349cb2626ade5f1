/*
 * Bridges Java and the native pairing layer for zSpaces. Outgoing calls such as unpair, scanQRCode
 * and clickPairButton forward to private native methods. The public on* methods turn events into
 * UI work, mostly by localizing strings through ZSpacesHelper and passing them to the IZmZRService
 * found through ServiceFinder or LoggingServiceFinder. A single lazily created instance holds the
 * process type and an initialized flag set by init. Until init runs, the native forwarders return
 * false, null or nothing instead of calling native code; the on* handlers do not check the flag,
 * and each quietly stops when the service or front activity is missing.
 */
package us.zoom.zspaces.jni;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.belrozo.videobox.LoggingServiceFinder;
import com.belrozo.videobox.ServiceFinder;

import us.zoom.core.helper.Logger2;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.module.api.zr.IZmZRService;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.ZmToast;
import us.zoom.zspaces.ZSpacesHelper;
import us.zoom.zspaces.model.ZMPairButtonRes;
import us.zoom.zspaces.view.SpacesFragmentController;
import us.zoom.zspaces.widget.ZSpacesWidgetManager;

public class ZMSpacesZRMgr {
    private static final String TAG = "ZMSpacesZRMgr";

    private static ZMSpacesZRMgr instance;

    /**
     * Set only by init; onScanQRCode and isInPT branch on it.
     */
    private int mProcType;

    /**
     * Becomes true in init and gates each native forwarder below.
     */
    private boolean isInitialized = false;

    /**
     * Lazy creation is synchronized so concurrent first callers get the same instance.
     */
    public static synchronized ZMSpacesZRMgr getInstance() {
        if (instance == null) {
            instance = new ZMSpacesZRMgr();
        }
        return instance;
    }

    public void initialize(int appType) {
    }

    /**
     * Stores the process type before native init, then marks the manager ready; a second call
     * re-runs native init with the new type.
     */
    public void init(int procType) {
        mProcType = procType;
        nativeInitImpl(procType);
        isInitialized = true;
    }

    public void unInit() {
        nativeUnInitImpl();
    }

    /**
     * Before init, mProcType holds its default 0, so this also reports true.
     */
    public boolean isInPT() {
        return this.mProcType == 0;
    }

    private native void nativeUnInitImpl();

    private native byte[] getPairButtonResImpl();

    private native void onLocalAssetsBlockedImpl(boolean blocked);

    private native boolean scanQRCodeImpl(boolean isMeeting, String result, String from);

    private native boolean cancelPairImpl();

    private native boolean enterMeetingPasswordImpl(boolean fromLocalAssets, String file);

    private native boolean clickPairButtonImpl(boolean homeClick, int WallpaperType);

    private native boolean declineClaimAssetsImpl();

    private native boolean unpairImpl();

    /**
     * Returns null before init; otherwise the byte array from native code is parsed by
     * ZSpacesHelper.parsePairButtonRes.
     */
    public ZMPairButtonRes getPairButtonRes() {
        if (!isInitialized) {
            return null;
        }
        return ZSpacesHelper.parsePairButtonRes(getPairButtonResImpl());
    }

    private native void nativeInitImpl(int procType);

    private native void addWebViewImpl(String id);

    private native void removeWebViewImpl(String id);

    private native boolean cancelJoinMeetingImpl();

    private native void onRequestUltrasoundPermissionDoneImpl(boolean isForeground);

    /**
     * Web view registration is silently ignored before init, as is removal below.
     */
    public void addWebView(String id) {
        if (!isInitialized) {
            return;
        }
        addWebViewImpl(id);
    }

    public void removeWebView(String id) {
        if (!isInitialized) {
            return;
        }
        removeWebViewImpl(id);
    }

    public void onScanQRCode() {
        Logger2.info(TAG, "onScanQRCode");
        // Process type 1 asks the service to scan from the conference directly; any other type
        // posts to the UI thread and opens the scan fragment there, looking the service up inside
        // the posted task.
        if (mProcType == 1) {
            IZmZRService iZmZRService = ServiceFinder.getService(IZmZRService.class);
            if (iZmZRService != null) {
                iZmZRService.scanQRCodeFromConf();
            }
        } else {
            ZSpacesHelper.runOnUiThread(() -> {
                IZmZRService iModuleZR = ServiceFinder.getService(IZmZRService.class);
                if (iModuleZR == null) {
                    return;
                }
                iModuleZR.startScanQRCodeFragment();
            });
        }
    }

    /**
     * These native pairing commands return false before init, otherwise whatever the native call
     * returns.
     */
    public boolean unpair() {
        if (!isInitialized) {
            return false;
        }
        return unpairImpl();
    }

    public boolean enterMeetingPassword(boolean fromLocalAssets, String file) {
        if (!isInitialized) {
            return false;
        }
        return enterMeetingPasswordImpl(fromLocalAssets, file);
    }

    /**
     * Without an IZmZRService this reports false, meaning not in background.
     */
    public boolean isAppInBackground() {
        IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
        if (zr == null) {
            return false;
        }
        return zr.isAppInBackground();
    }

    public boolean isUltrasoundPermissionAssigned() {
        // The permission is checked against the front activity with this process's pid and uid; no
        // front activity, or any throwable from the check, yields false.
        Context context = ZMActivity.getFrontActivity();
        if (context == null) {
            return false;
        }
        // check the permission
        int permission;
        try {
            permission = context.checkPermission(
                    Manifest.permission.RECORD_AUDIO, android.os.Process.myPid(), android.os.Process.myUid());
        } catch (Throwable e) {
            return false;
        }
        Logger2.info(TAG, "isUltrasoundPermissionAssigned " + permission);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Forwards the raw room-info bytes unchanged; nothing happens if the service lookup returns
     * null.
     */
    public void onUpdateRoomInfo(byte[] info) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG, "onUpdateRoomInfo", new Object[0],
                IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onUpdateRoomInfo(info);
    }

    public boolean scanQRCode(boolean isMeeting, String result, String from) {
        if (!isInitialized) {
            return false;
        }
        return scanQRCodeImpl(isMeeting, result, from);
    }

    /**
     * Tag handed to the service so the parse alert dialog can be identified.
     */
    private static final String DIALOG_TAG_PARSE_QR_CODE_ALERT = "ZMSpacesZRMgr_DIALOG_TAG_PARSE_QR_CODE_ALERT";
    /**
     * Request code passed with the RECORD_AUDIO permission request in
     * onRequestUltrasoundPermission.
     */
    private static final int PERMISSION_REQUEST_DETECT_ZR_BY_AUDIO = 1004;

    public void onShowParseQRCodeAlert(String str, String str2) {
        Logger2.info(TAG, "onShowParseQRCodeAlert");
        // Nothing is shown when the message key is empty; an empty title key leaves the title as
        // an empty string, and the alert is sent only when a front activity exists.
        if (!ZmStringUtils.isEmptyOrNull(str2)) {
            String parseText = ZSpacesHelper.getLocalizedString(str2);
            String title = "";
            if (!ZmStringUtils.isEmptyOrNull(str)) {
                title = ZSpacesHelper.getLocalizedString(str);
            }
            Context mContext = ZMActivity.getFrontActivity();
            if (mContext != null) {
                IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
                if (zr == null) {
                    return;
                }
                zr.onShowParseQRCodeAlert(title, parseText, DIALOG_TAG_PARSE_QR_CODE_ALERT);
            }
        }
    }

    public boolean clickPairButton(boolean homeClick, int WallpaperType) {
        if (!isInitialized) {
            return false;
        }
        return clickPairButtonImpl(homeClick, WallpaperType);
    }

    public boolean cancelPair() {
        if (!isInitialized) {
            return false;
        }
        return cancelPairImpl();
    }

    public boolean cancelJoinMeeting() {
        if (!isInitialized) {
            return false;
        }
        return cancelJoinMeetingImpl();
    }

    public boolean declineClaimAssets() {
        if (!isInitialized) {
            return false;
        }
        return declineClaimAssetsImpl();
    }

    public void onRequestUltrasoundPermission() {
        Logger2.info(TAG, "onRequestUltrasoundPermission");
        // With no front activity no permission request is made.
        ZMActivity activity = ZMActivity.getFrontActivity();
        if (activity == null) {
            return;
        }
        activity.zm_requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_DETECT_ZR_BY_AUDIO);
    }

    /**
     * Forwards isForeground to native code; ignored before init.
     */
    public void onRequestUltrasoundPermissionDone(boolean isForeground) {
        if (!isInitialized) {
            return;
        }
        onRequestUltrasoundPermissionDoneImpl(isForeground);
    }

    public void onShowStayConnectAlert(String msg) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG, "onShowStayConnectAlert", new Object[0],
                IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onShowStayConnectAlert(msg);
    }

    /**
     * Example: success with amount 0 shows the localized msg as a toast and ends; amount 1 puts
     * the asset name for assetsFlag into the title once and the text twice; amount 3 puts the
     * failed-assets content built from 3 and the flag into the text, with a plain localized title.
     * On failure, an empty title with a non-empty msg becomes a toast, otherwise both are
     * localized and sent to the service.
     */
    public void onClaimAssetsOwnerShipResult(String succTitle, String msg, boolean isSuccessOnZR, int amount, int assetsFlag) {
        Logger2.info(TAG, "onClaimAssetsOwnerShipResult isSuccessOnZR: " + isSuccessOnZR
                + ", failedAssetsAmount:" + amount + ", failedAssetsFlag:" + assetsFlag);
        String title = succTitle;
        String text = msg;
        if (isSuccessOnZR) {
            // A toast path returns even when the localized text is empty, so the service is not
            // called.
            if (amount < 1) {
                text = ZSpacesHelper.getLocalizedString(msg);
                if (!ZmStringUtils.isEmptyOrNull(text)) {
                    ZmToast.show(text, 1);
                    return;
                }
                return;
            } else {
                if (amount == 1) {
                    String assetsName = ZSpacesHelper.getAssetsName(assetsFlag, false);
                    title = ZSpacesHelper.formatLocalizedString(succTitle, new Object[]{assetsName});
                    text = ZSpacesHelper.formatLocalizedString(msg, new Object[]{assetsName, assetsName});
                } else {
                    String content = ZSpacesHelper.getFailedAssetsContent(amount, assetsFlag);
                    title = ZSpacesHelper.getLocalizedString(succTitle);
                    text = ZSpacesHelper.formatLocalizedString(msg, new Object[]{content});
                }
            }
        } else {
            // Same toast rule as the success case: the service is skipped whether or not the
            // localized text is empty.
            if (ZmStringUtils.isEmptyOrNull(succTitle) && !ZmStringUtils.isEmptyOrNull(msg)) {
                text = ZSpacesHelper.getLocalizedString(msg);
                if (!ZmStringUtils.isEmptyOrNull(text)) {
                    ZmToast.show(text, 1);
                    return;
                }
                return;
            }

            title = ZSpacesHelper.getLocalizedString(succTitle);
            text = ZSpacesHelper.getLocalizedString(msg);
        }
        // Reached only for the dialog cases; a missing service drops the result.
        IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
        if (zr != null) {
            zr.onClaimAssetsOwnerShipResult(title, text);
            return;
        }
    }

    /**
     * Updates the fragment controller's blocked state before telling native code; both steps are
     * skipped before init.
     */
    public void onLocalAssetsBlocked(boolean blocked) {
        if (!isInitialized) {
            return;
        }
        SpacesFragmentController.setLocalAssetsBlocked(blocked);
        onLocalAssetsBlockedImpl(blocked);
    }

    /**
     * Dismisses the zSpaces widget; the two cancel handlers below do the same.
     */
    public void onZRJoinMeetingInProgress() {
        ZSpacesWidgetManager.getInstance().dismiss();
    }

    public void onCancelJoinMeeting() {
        ZSpacesWidgetManager.getInstance().dismiss();
    }

    public void onCancelPair() {
        ZSpacesWidgetManager.getInstance().dismiss();
    }

    public void onShowLocalAssetsUI(boolean show, String file, int from) {
        Logger2.info(TAG, "onShowLocalAssetsUI show: " + show + ", assetsPath: " + file);
        Context mContext = ZMActivity.getFrontActivity();
        // Without a front activity the UI cannot be shown, so the request becomes a local-assets
        // block instead of a service call: show true blocks, false unblocks.
        if (mContext == null) {
            Logger2.warn(TAG, "onShowLocalAssetsUI frontActivity is null");
            onLocalAssetsBlocked(show);
            return;
        }
        IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
        if (zr != null) {
            zr.onShowLocalAssetsUI(show, file, from);
        }
    }

    /**
     * On success the path fills the localized text template; on failure the text is only
     * localized, and failPath appears only in the log.
     */
    public void onSaveWBResult(String title, String text, boolean success, String path, String failPath) {
        Logger2.info(TAG, "OnSaveWBResult isSuccess: " + success + ", roomName:" + path + ", docId:" + failPath);
        String succTitle = ZSpacesHelper.getLocalizedString(title);
        String succText = success ? ZSpacesHelper.formatLocalizedString(text, new Object[]{path})
                : ZSpacesHelper.getLocalizedString(text);
        IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onSaveWBResult(succTitle, succText);
    }

    /**
     * Only the height reaches the controller; width is just logged. Nothing happens without a
     * front activity or a SpacesFragmentController in its fragment manager.
     */
    public void onResizeContentSize(String id, int width, int height) {
        Logger2.info(TAG, "OnResizeContentSize webViewId: " + id + ", width: " + width + ", height: " + height);
        AppCompatActivity frontActivity = ZMActivity.getFrontActivity();
        if (frontActivity != null) {
            SpacesFragmentController spacesFragStatusMgr =
                    ZSpacesHelper.getSpacesFragmentController(frontActivity.getSupportFragmentManager());
            if (spacesFragStatusMgr != null) {
                spacesFragStatusMgr.resizeWebView(id, height);
            }
        }

    }

    /**
     * The code only goes into the log message; the service receives just the string.
     */
    public void onUnpair(int i, String str) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG, "onUnpair code: " + i, new Object[0],
                IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onUnpair(str);
    }

    public void onOpenZoomAppsFailed(String appId, String appName, boolean connectStack, int code) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG,
                "OnOpenZoomAppsFailed appId: " + appId + ", appName:" + appName + ", inInMeeting:" + connectStack
                        + ", errorCode:" + code, new Object[0], IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onOpenZoomAppsFailed(appId, appName, connectStack, code);
    }

    public void onPairStatusChanged(int code) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG, "OnPairStatusChanged status: " + code,
                new Object[0], IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onPairStatusChanged(code);
    }

    public void onSaveWBConsent(String roomName, String docId) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG,
                "OnSaveWBConsent roomName: " + roomName + ", docId:" + docId, new Object[0], IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onSaveWBConsent(roomName, docId);
    }

    /**
     * Only a show request acts, opening the password UI in the front activity's fragment manager;
     * a hide request only logs.
     */
    public void onShowInputMeetingPasswordUI(boolean showUi, boolean isConf) {
        Logger2.info(TAG, "onShowInputMeetingPasswordUI show: " + showUi);
        if (showUi) {
            AppCompatActivity frontActivity = ZMActivity.getFrontActivity();
            if (frontActivity != null) {
                IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
                if (zr != null) {
                    zr.showInputMeetingPasswordUI(frontActivity.getSupportFragmentManager(), isConf);
                }
            }
        }
    }

    /**
     * Only logs the request; no UI is shown here.
     */
    public void onShowVerifyMeetingPasswordUI(boolean showUi) {
        Logger2.info(TAG, "onShowVerifyMeetingPasswordUI show: " + showUi);
    }

    /**
     * Example: with controlRtrRESULT true and result 5, the number 5 is formatted into the
     * localized text; with false, result is only logged.
     */
    public void onOpenWBResult(String text, int result, boolean controlRtrRESULT) {
        Logger2.info(TAG, "OnOpenWBResult result: " + result);
        String errorStr = controlRtrRESULT ? ZSpacesHelper.formatLocalizedString(text, new Object[]{result})
                : ZSpacesHelper.getLocalizedString(text);
        IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onOpenWBResult(errorStr);
    }

    public void onShowWaitingPairingUI(boolean showUi, int procType) {
        Logger2.info(TAG, "onShowWaitingPairingUI show: " + showUi);
        // The static flag is updated before the service lookup, so it changes even when no service
        // is found.
        shouldShowWaitingUI = showUi;
        IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onShowWaitingPairingUI(showUi, procType);
    }

    public void onShowJoinFromRoomInProgressUI(boolean showUi) {
        Logger2.info(TAG, "onShowJoinFromRoomInProgressUI show: " + showUi);
        // The service lookup and call are posted to the UI thread, with showUi captured by the
        // lambda.
        ZSpacesHelper.runOnUiThread(() -> {
            IZmZRService zr = ServiceFinder.getService(IZmZRService.class);
            if (zr == null) {
                return;
            }
            zr.onShowJoinFromRoomInProgressUI(showUi);
        });
    }

    public void onShowJoinFromRoomOnlyError(int code) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG, "onShowJoinFromRoomOnlyError result: " + code,
                new Object[0], IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onShowJoinFromRoomOnlyError(code);
    }

    public void onShowZRInMeetingError(boolean showUi) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG, "onShowZRInMeetingError start: " + showUi,
                new Object[0], IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onShowZRInMeetingError(showUi);
    }

    public void onShowZRJoinMeetingError(int code, int connectCode) {
        IZmZRService zr = LoggingServiceFinder.logAndGetService(TAG,
                "onShowZRJoinMeetingError start: " + code + " errorCode： " + connectCode, new Object[0],
                IZmZRService.class);
        if (zr == null) {
            return;
        }
        zr.onShowZRJoinMeetingError(code, connectCode);
    }

    /**
     * Holds the last value passed to onShowWaitingPairingUI and is false until then; being static,
     * it is shared across the class rather than tied to the instance.
     */
    public static boolean shouldShowWaitingUI;
}
