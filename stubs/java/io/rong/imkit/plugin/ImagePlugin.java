// Stand-in for RongCloud IMKit (io.rong.imkit.plugin.ImagePlugin): the panel entry for sending pictures.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
