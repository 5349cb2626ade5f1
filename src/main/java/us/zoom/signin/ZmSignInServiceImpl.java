/*
 * Provides the sign-in service. It creates one SignInModule on the first request and returns that
 * same instance on later requests, reporting each repeat call. It reads the login type from
 * LoginTypeHelper and ignores incoming module messages.
 */
package us.zoom.signin;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.LoginTypeHelper;
import us.zoom.proguard.ModuleMessage;

public class ZmSignInServiceImpl implements IZmSignService {
    private static final String TAG = "ZmSignInServiceImpl";
    private SignInModule mSignInModule;

    @Override
    public String getModuleName() {
        return "ZmSignInServiceImpl";
    }

    @Override
    public IModule createModule(ZmMainboardType mainboardType) {
        if (mSignInModule != null) {
            ErrorReporter.report("ZmSignInServiceImpl createModule");
            return mSignInModule;
        }
        // The module is named with TAG, which matches the name returned by getModuleName.
        mSignInModule = new SignInModule(TAG, mainboardType);
        return mSignInModule;
    }
    
    @Override
    public <T> void onMessageReceived(ModuleMessage<T> message) {

    }

    public SignInModule getSignInModule() {
        return mSignInModule;
    }

    @Override
    public int getPTLoginType() {
        return LoginTypeHelper.getPTLoginType();
    }
}
