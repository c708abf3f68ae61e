/*
 * Lets config-center panels reach the launcher; the effects panel calls getWorkspace to preview a
 * chosen scroll effect.
 */
package com.milarix.launcher5.configcenter;

import com.android.launcher5.Launcher;
import com.android.launcher5.Workspace;

/**
 * 回调接口：为配置中心的子view调用launcher中的方法提供的接口
 */
public interface OLConfigenterCallback {

    Workspace getWorkspace();// 获取workspace
    Launcher getLauncher();//获取Launcher
}
