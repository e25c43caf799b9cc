// Stand-in for RongCloud IMKit (io.rong.imkit.RongExtensionManager): the registered extension modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static RongExtensionManager instance = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    /**
     * Called by RongIM.init: starts again with only the kit's default module.
     */
    static void init() {
        instance = new RongExtensionManager();
        instance.registerExtensionModule(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return instance;
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void registerExtensionModule(IExtensionModule extensionModule) {
        modules.add(extensionModule);
    }

    public void unregisterExtensionModule(IExtensionModule extensionModule) {
        modules.remove(extensionModule);
    }
}
