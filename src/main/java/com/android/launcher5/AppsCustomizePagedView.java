package com.android.launcher5;

/**
 * The all-apps pages. This launcher has none: every app's icon sits on the workspace.
 */
public class AppsCustomizePagedView {

    /** True: no all-apps pages, so each installed app gets a workspace item. */
    public static boolean DISABLE_ALL_APPS = true;
}
