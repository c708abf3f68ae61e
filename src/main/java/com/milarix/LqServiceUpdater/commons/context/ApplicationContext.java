package com.milarix.LqServiceUpdater.commons.context;

import android.app.ActivityThread;
import android.content.Context;

/**
 * The process's application context, for code that is handed none.
 */
public class ApplicationContext
{
    /**
     * Null before the application is created.
     */
    public static Context getContext()
    {
        return ActivityThread.currentApplication();
    }
}
