// Stand-in for RongCloud IMKit (io.rong.imkit.IExtensionModule): a module that supplies the chat input's plugins.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
