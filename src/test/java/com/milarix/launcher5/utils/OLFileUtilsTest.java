package com.milarix.launcher5.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The desktop settings' long-press backup: the app's data folder copied to lqLauncher/backupAll. */
@RunWith(RobolectricTestRunner.class)
public class OLFileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backupAllCopiesDatabaseAndPreferences() throws Exception {
        File db = context.getDatabasePath("launcher.db");
        // A fresh sandbox may lack the databases folder, and Files.write does not create parent
        // folders.
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), "layout".getBytes());
        // commit() writes the XML before returning, so the file is on disk when backupAll copies
        // the folder.
        context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE)
                .edit().putInt("workspace_effects_position", 2).commit();

        OLFileUtils.backupAll(context);

        File backup = new File(OLConfigUtils.getBackupAllPath(context));
        // The backup keeps the data folder's layout, with databases/ and shared_prefs/ under the
        // backup path.
        assertEquals("layout", new String(Files.readAllBytes(new File(backup, "databases/launcher.db").toPath())));
        assertEquals(true, new File(backup, "shared_prefs/launcher_config_preferences.xml").isFile());
    }
}
