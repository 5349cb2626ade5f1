/*
 * Supplies the zSpaces module to the host framework: createModule builds a ZSpacesPtModule and
 * keeps it in a field, and onMessageReceived later routes incoming module messages to that same
 * instance. The fragment getters hand out a new ZmSpacesFragment or its class name. Messages are
 * matched by comparing the message's module and type numbers against enum ordinals, so
 * createModule must run first or the init and option-change messages are dropped.
 */
package us.zoom.zspaces;

import androidx.fragment.app.Fragment;

import us.zoom.bridge.template.ModuleMessage;
import us.zoom.core.helper.Logger2;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.ZmModules;
import us.zoom.module.api.zspaces.IZSpacesService;
import us.zoom.module.data.types.ZSpacesMsgType;
import us.zoom.zspaces.module.ZSpacesPtModule;
import us.zoom.zspaces.view.ZmSpacesFragment;

public class ZSpacesServiceImpl implements IZSpacesService {
    private static final String TAG = "ZSpacesServiceImpl";

    private ZSpacesPtModule zSpacesPTModule;

    @Override
    public IModule createModule(ZmMainboardType zmMainboardType) {
        // Each call replaces the stored module; the mainboard type is not consulted.
        zSpacesPTModule = new ZSpacesPtModule();
        return zSpacesPTModule;
    }

    public ZSpacesPtModule getModule() {
        return zSpacesPTModule;
    }

    @Override
    public String getModuleName() {
        return ZmModules.MODULE_ZSPACES.name();
    }

    @Override
    public Fragment getZSpaceFragment() {
        return ZmSpacesFragment.newInstance();
    }

    @Override
    public String getZSpacesFragmentClass() {
        return ZmSpacesFragment.class.getName();
    }

    @Override
    public <T> void onMessageReceived(ModuleMessage<T> msg) {
        Logger2.info(TAG, "onMessageReceived() called with: msg = [" + msg + "]");
        // Messages for other modules and unknown message types fall through with no effect.
        if (msg.getModuleType() == ZmModules.MODULE_ZSPACES.ordinal()) {
            int action = msg.getMsgType();
            if (action == (ZSpacesMsgType.ZSPACES_INIT.ordinal())) {
                if (zSpacesPTModule != null) {
                    zSpacesPTModule.initialize();
                }
            } else if (action == (ZSpacesMsgType.ZSPACES_OPTION_CHANGE.ordinal())) {
                if (zSpacesPTModule != null) {
                    zSpacesPTModule.onOptionsChanged();
                }
            }
        }
    }
}
