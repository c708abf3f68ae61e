package com.milarix.launcher5.exception;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.android.launcher5.Launcher;
import com.milarix.launcher5.utils.OLConfigUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** A crash once the home screen has started: its report under lqLauncher/CrashLog, then the process ends. */
@RunWith(RobolectricTestRunner.class)
public class UEHandlerTest {

    /**
     * The handler in place before the test, put back afterwards because starting the launcher
     * replaces the default handler.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void crashAfterStartWritesItsReportAndEndsTheProcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher does not ask to read the phone's identities.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Robolectric.buildActivity(Launcher.class).setup();

        // The handler is called directly instead of throwing, so this thread lives on to check the
        // report.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new ArithmeticException("cause")));

        File[] logs = new File(OLConfigUtils.getCrashLogPath(context)).listFiles();
        // Exactly one report, named crash-….log.
        assertTrue(logs.length == 1 && logs[0].getName().matches("crash-.*\\.log"));
        String report = new String(Files.readAllBytes(logs[0].toPath()), "utf-8");
        assertTrue(report, report.contains("STACK_TRACE=java.lang.IllegalStateException: boom"));
        // The cause's trace is written after the exception's own.
        assertTrue(report, report.contains("java.lang.ArithmeticException: cause"));
        assertTrue(report, report.contains("versionName=1.0"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
