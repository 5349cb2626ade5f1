/*
 * A sign-in module that only passes its name and mainboard type to SignInModuleBase.
 */
package us.zoom.signin;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.SignInModuleBase;

public class SignInModule extends SignInModuleBase {
    protected SignInModule(String moduleName, ZmMainboardType type) {
        super(moduleName, type);
    }
}
