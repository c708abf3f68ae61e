/*
 * A trampoline activity that forwards its launch extras to this app's home-screen activity and
 * then closes itself. It tries the HOME intent limited to this package first and falls back to the
 * Launcher class named explicitly.
 */
package com.milarix.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.launcher5.Launcher;

public class LauncherFirst extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (getIntent() != null)
        {
            // Copies only the extras into the new intent. The original action and data are not
            // carried over.
            intent.putExtras(getIntent());
        }

        launchHome(getApplicationContext(), intent);
        // Finishes at once, so this activity does not stay in the back stack under the home
        // screen.
        finish();
    }

    private void launchHome(Context context, Intent intent) {
        if (intent == null)
            intent = new Intent();

        intent.setAction(android.content.Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(320864256);
        try {
            // Limiting the intent to this package keeps it from resolving to another installed
            // home app.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity in this package answers the HOME intent, the launch retries with the
            // explicit Launcher component.
            intent.setComponent(new ComponentName(context, Launcher.class));
            context.startActivity(intent);
        }
    }

}
