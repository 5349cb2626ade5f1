/*
 * Wraps the zSpaces client's native entry points behind a guard. initialize loads the two native
 * libraries once and sets the flag, and until then the register, option-change, page-load and
 * delivery calls return without effect. scanDelivery does not call native code but notifies the
 * sink set through setSink.
 */
package us.zoom.zspaces.jni;

import java.nio.ByteBuffer;
import java.util.List;

public class ZSpacesApp {


    private boolean isInitialized = false;

    /**
     * Registration only happens after initialize; an earlier call is dropped, not queued.
     */
    public void init(String id) {
        if (!isInitialized) {
            return;
        }
        registerImpl(id);
    }

    public void onOptionsChanged() {
        if (!isInitialized) {
            return;
        }
        onOptionsChangedImpl();
    }

    public void loadMainPage() {
        if (!isInitialized) {
            return;
        }
        loadMainPageImpl();
    }

    public void postDeliveryInfo(ByteBuffer info, List<ZPackageDeliveryInfo> delivery) {
        if (!isInitialized) {
            return;
        }
        postDeliveryInfoImpl(info, delivery);
    }

    public void initialize() {
        // Repeat calls return early, so the libraries are loaded only once per instance.
        if (isInitialized) {
            return;
        }
        System.loadLibrary("zSpaceClient");
        System.loadLibrary("zSpaceUI");
        isInitialized = true;
    }

    /**
     * Uses the same native call as loadMainPage.
     */
    public void reloadMainPage() {
        if (!isInitialized) {
            return;
        }
        loadMainPageImpl();
    }

    private native void registerImpl(String id);

    private native void loadMainPageImpl();

    private native void onOptionsChangedImpl();

    private native void postDeliveryInfoImpl(ByteBuffer info, List<ZPackageDeliveryInfo> delivery);

    private ISpaceAppSink sink = null;

    public interface ISpaceAppSink {
        void onScanDelivery();
    }

    public void scanDelivery() {
        if (!isInitialized) {
            return;
        }
        // With no sink set, a scan request is ignored.
        if (sink != null) {
            sink.onScanDelivery();
        }
    }

    public void setSink(ISpaceAppSink s) {
        this.sink = s;
    }
}
