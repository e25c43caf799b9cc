// Stand-in for RongCloud IMKit (io.rong.imkit.plugin.IPluginModule): an entry of the chat input's "+" panel.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
