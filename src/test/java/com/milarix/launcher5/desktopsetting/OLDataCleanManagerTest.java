package com.milarix.launcher5.desktopsetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Restore defaults: the home-screen database, the preferences and the files go. */
@RunWith(RobolectricTestRunner.class)
public class OLDataCleanManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cleanApplicationDataRemovesDatabasePreferencesAndFiles() throws Exception {
        File db = context.getDatabasePath("launcher.db");
        db.getParentFile().mkdirs();
        assertTrue(db.createNewFile());
        context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("x", true).commit();
        File theme = new File(context.getFilesDir(), "theme/blue.zip");
        theme.getParentFile().mkdirs();
        assertTrue(theme.createNewFile());

        OLDataCleanManager.cleanApplicationData(context);

        assertFalse(db.exists());
        assertFalse(context.getSharedPreferencesPath("launcher_config_preferences").exists());
        assertFalse(theme.getParentFile().exists());
    }
}
