package com.milarix.launcher5.desktopsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher5.Launcher;
import com.android.launcher5.Workspace;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.barrel.Barrel;
import com.milarix.launcher5.configcenter.ConfigCenterTest;
import com.milarix.launcher5.configcenter.OLConfigCenterEffectsItemView;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OLScreenEffectSelectActivityTest {

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    @Test
    public void theEffectPickedInTheChooserIsStoredAndTheWorkspaceTurnsWithIt() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Workspace workspace = launcher.getWorkspace();
        // Desktop editing shows its Effects tab, and closes.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConfigCenterTest.editDesktop(launcher);
        launcher.findViewById(R.id.preview_tab_effects).performClick();
        // The tab's item list is kept, to check which effect it marks once editing reopens.
        ViewGroup effects = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.preview_effect)).getChildAt(0);
        launcher.onBackPressed();
        OLDesktopSettingActivity settings = Robolectric.buildActivity(OLDesktopSettingActivity.class).setup().get();
        TextView current = (TextView) settings.findViewById(R.id.live_settings_effect_current_select);
        assertEquals("Classic", current.getText().toString());
        settings.findViewById(R.id.live_settings_effect_select_relayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // The row asks for a result with this request code, which the settings screen matches when
        // the choice comes back.
        assertEquals(LFDesktopSettingActivity.REQUEST_CODE_WORKSPACE_EFFECT, request.requestCode);

        OLScreenEffectSelectActivity chooser = Robolectric
                .buildActivity(OLScreenEffectSelectActivity.class, request.intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.lf_settings_list_dialog_list);
        // The stored effect (none yet: the default, Classic) is checked.
        CheckedTextView classic = (CheckedTextView) shadowOf(list).findItemContainingText("Classic")
                .findViewById(R.id.lf_settings_list_dialog_checkbox);
        assertTrue(classic.isChecked());
        shadowOf(list).clickFirstItemContainingText("Zoom in");
        assertTrue(chooser.isFinishing());
        // Picking an effect closes the chooser with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The chooser's result is handed back by hand, since Robolectric does not route results
        // between built activities.
        shadowOf(settings).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        // The picked effect is stored for the workspace before the pages are checked.
        assertEquals(Barrel.TRANSITION_EFFECT_ZOOM_IN,
                OLWorkspaceConfigManager.getWorkspaceEffectValue(settings, 0));
        assertEquals("Zoom in", current.getText().toString());
        // Half a screen along (half a page, less the spacing), the page has shrunk to half size.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        assertEquals(0.5f, workspace.getPageAt(0).getScaleX(), 0.02f);
        // Desktop editing again: its Effects tab marks and names the same effect.
        ConfigCenterTest.editDesktop(launcher);
        // An effect's item is child 2 × its value; child 0 lost its mark to Zoom in.
        assertFalse(((OLConfigCenterEffectsItemView) effects.getChildAt(0)).isCurrent());
        assertTrue(((OLConfigCenterEffectsItemView) effects.getChildAt(2 * Barrel.TRANSITION_EFFECT_ZOOM_IN))
                .isCurrent());
        assertEquals("Zoom in", ((TextView) launcher.findViewById(R.id.ol_configcenter_text)).getText().toString());
    }
}
