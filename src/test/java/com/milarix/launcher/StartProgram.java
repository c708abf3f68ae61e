package com.milarix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.milarix.launcher.stub.DeviceApps;

/**
 * Starts the program under Robolectric: boots the app, starts the activity named by the first
 * argument (by default the launcher's entry) on a device with its usual apps and mounted storage,
 * creates in order every activity the program starts, prints each visible view of the one on top
 * and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private static final String DEFAULT_ACTIVITY = "com.milarix.launcher.LauncherFirst";

    public static void main(String[] args) {
        // Set before the runner starts, since Robolectric reads it from system properties.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // A system property, since the test runs in Robolectric's own class loader.
        System.setProperty("start.activity", args.length > 0 ? args[0] : DEFAULT_ACTIVITY);
        Result result = JUnitCore.runClasses(StartProgram.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed; the trace of each failure is printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceApps.install(RuntimeEnvironment.getApplication().getPackageManager());
        // Falls back to the launcher entry when run without main, as a plain test.
        String activityName = System.getProperty("start.activity", DEFAULT_ACTIVITY);
        List<Intent> intents = new ArrayList<Intent>();
        intents.add(new Intent().setClassName(RuntimeEnvironment.getApplication(), activityName));
        List<Activity> stack = new ArrayList<Activity>();
        // Every activity the program starts is created in order (a trampoline finishes and hands
        // on). Those that stay are stacked as on a device: the home screen beneath the others.
        for (int started = 0; started < 10; started++) {
            // At most ten activities are created, whatever the program keeps starting.
            if (intents.isEmpty()) {
                // The services the program asked for start as on a device (Robolectric only
                // records them); they may start more activities.
                Intent service;
                // Flags 0 and start id 1, as for a service's first start.
                while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(cls, service).create().startCommand(0, 1);
                }
                // Two seconds for background work, then the looper is drained so its started
                // activities can be collected.
                Thread.sleep(2000);
                shadowOf(Looper.getMainLooper()).idle();
                collectStarted(intents);
                // Nothing new was started after the services ran, so the program has settled.
                if (intents.isEmpty()) {
                    break;
                }
            }
            Intent intent = intents.remove(0);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // An intent with no component is named by the activity the package manager resolves it
            // to.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
            System.out.println("start " + name);
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity created = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            collectStarted(intents);
            // A finished activity, a trampoline, is left off the stack.
            if (!created.isFinishing()) {
                // A home activity goes to the bottom; any other goes on top.
                stack.add(intent.hasCategory(Intent.CATEGORY_HOME) ? 0 : stack.size(), created);
            }
        }
        // The screen: the views of the activity on top, drawn over those beneath it and the
        // wallpaper where the window shows it.
        View root = stack.get(stack.size() - 1).getWindow().getDecorView();
        print(root, 0);
        // At least one pixel, as createBitmap rejects zero sizes when the decor view has not been
        // laid out.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the bottom activity's window decides whether the wallpaper is drawn.
        if ((stack.get(0).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0) {
            Drawable wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).getDrawable();
            wallpaper.setBounds(0, 0, width, height);
            wallpaper.draw(canvas);
        }
        // Drawn from the bottom of the stack up, so the top activity covers the rest.
        for (Activity activity : stack) {
            activity.getWindow().getDecorView().draw(canvas);
        }
        File out = new File("target/screen.png");
        // Creates target/ if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen written to " + out.getAbsolutePath());
    }

    /** Adds the activities started since the last call, in the order they were started. */
    private static void collectStarted(List<Intent> intents) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
    }

    private static void print(View view, int depth) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getName());
        // Only ids with a non-zero top byte (package) are looked up as resource names. Others are
        // printed as plain numbers, and NO_ID is left out.
        if (view.getId() > 0 && (view.getId() >>> 24) != 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        } else if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getId());
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // The visible part in window coordinates, as "[left,top][right,bottom]".
        line.append(' ').append(bounds.toShortString());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
