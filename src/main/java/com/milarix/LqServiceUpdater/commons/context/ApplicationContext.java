package com.milarix.LqServiceUpdater.commons.context;

import android.content.Context;

/**
 * The process's application context, for code that is handed none.
 */
public class ApplicationContext
{
    /**
     * The application ActivityThread holds (a hidden API, so reached by reflection); null before
     * the application is created.
     */
    public static Context getContext()
    {
        try
        {
            // The method is static, so invoke gets null. Any reflection failure also yields null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
