package com.milarix.engine.framework.plugin;

/**
 * 插件标记接口
 *
 */
public interface PluginMarker{

}
