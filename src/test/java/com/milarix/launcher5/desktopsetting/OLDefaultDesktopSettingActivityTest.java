package com.milarix.launcher5.desktopsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.android.launcher5.mi.changhong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With another home preferred, the button clears that choice and asks for a home; with this
 * launcher already preferred, it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OLDefaultDesktopSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    @Test
    public void anotherDefaultHomeIsClearedAndHomeAskedFor() {
        // Another package's activity is the preferred home, so this launcher is not the chosen
        // one.
        preferHome(new ComponentName("com.other.home", "com.other.home.Home"));
        tapDefaultButton();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // MockHome served only to void the old choice and is back to its manifest state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                pm.getComponentEnabledSetting(new ComponentName(app, MockHome.class)));
    }

    @Test
    public void beingTheDefaultHomeAlreadyLeavesItAlone() {
        // This launcher's own Launcher activity is the preferred home, which hasMeBeenChosen
        // reports.
        preferHome(new ComponentName(app, "com.android.launcher5.Launcher"));
        assertTrue(OLDefaultHomeUtils.hasMeBeenChosen(app));
        tapDefaultButton();

        // No home is asked for when the launcher already is the default.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The desktop settings' Default home row opens the screen; its button is tapped. */
    private void tapDefaultButton() {
        OLDesktopSettingActivity settings = Robolectric.buildActivity(OLDesktopSettingActivity.class).setup().get();
        settings.findViewById(R.id.live_settings_default_desktop_text).performClick();
        // The screen is built from the very intent the settings row started.
        OLDefaultDesktopSettingActivity activity = Robolectric.buildActivity(OLDefaultDesktopSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.live_desksetting_default_desktop_button).performClick();
    }

    /**
     * Registers home as the preferred activity for MAIN with the HOME and DEFAULT categories,
     * which a home intent matches.
     */
    private void preferHome(ComponentName home) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { home }, home);
    }
}
