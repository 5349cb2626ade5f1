/*
 * Singleton that starts the native UI layer through init and answers requests for header strings
 * and page actions by delegating to ZSpacesAppProvider.
 */
package us.zoom.zspaces.jni;

import us.zoom.core.helper.Logger2;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.zspaces.ZSpacesAppProvider;

public class ZSpacesUI {
    private static final String TAG = "ZSpacesUI";

    private static ZSpacesUI instance;

    private ZSpacesUI() {

    }

    public static synchronized ZSpacesUI getInstance() {
        if (instance == null) {
            instance = new ZSpacesUI();
        }
        return instance;
    }

    public void init() {
        nativeInitImpl();
    }

    private native void nativeInitImpl();

    /**
     * The provider value is passed through ZmStringUtils.safeString before it is returned.
     */
    public String onGetJumpCodeHeader() {
        Logger2.info(TAG, "onGetJumpCodeHeader");
        return ZmStringUtils.safeString(ZSpacesAppProvider.getJumpCodeHeader());
    }

    public String onGetRequestHeaders() {
        Logger2.info(TAG, "onGetRequestHeaders");
        return ZmStringUtils.safeString(ZSpacesAppProvider.getRequestHeaders());
    }

    /**
     * Both actions do nothing when the provider has no ZSpacesApp; otherwise they still depend on
     * that app having been initialized.
     */
    public void onScanDelivery() {
        Logger2.info(TAG, "onScanDelivery");
        ZSpacesApp app = ZSpacesAppProvider.getZSpacesApp();
        if (app != null) {
            app.scanDelivery();
        }
    }

    public void onReloadMainPage() {
        Logger2.info(TAG, "onReloadMainPage");
        ZSpacesApp app = ZSpacesAppProvider.getZSpacesApp();
        if (app != null) {
            app.reloadMainPage();
        }
    }
}
