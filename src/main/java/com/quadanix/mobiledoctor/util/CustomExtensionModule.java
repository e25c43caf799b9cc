/*
 * Swaps RongIM's stock extension module for one whose plugin panel offers only image sending.
 */
package com.quadanix.mobiledoctor.util;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CustomExtensionModule extends DefaultExtensionModule {
    /**
     * 替换原来的默认的 Module，只保留图片功能
     */
    static public void replaceDefaultExtensionModule() {
        // The manager may return null, in which case nothing is replaced.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            // Only the first DefaultExtensionModule found is swapped. Because this class extends
            // DefaultExtensionModule, a second call finds the custom module and replaces it with a
            // fresh one.
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // If no default module is registered, no custom module is added either.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModuleList = new ArrayList<IPluginModule>();
        pluginModuleList.add(new ImagePlugin());
        return pluginModuleList;
    }

}
