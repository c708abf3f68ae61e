package com.android.launcher5;

import android.view.View;

/*
 * Classes implementing this interface can participate in Launcher transitions
 */
interface LauncherTransitionable {
    /**
     * Returns the view that is animated while Launcher changes state.
     */
    View getContent();

    /* Callbacks when Launcher moves to and from a state */
    void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    /**
     * Called repeatedly during a transition with progress t, after prepare/start and before end.
     */
    void onLauncherTransitionStep(Launcher l, float t);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}
