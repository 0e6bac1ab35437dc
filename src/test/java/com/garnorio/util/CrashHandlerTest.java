/*
 * Checks that CrashHandler, given an uncaught exception, writes one new .ex report into its crash
 * directory. The report is JSON whose STACK_TRACE field holds the exception and the frame that
 * threw it.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private static List<String> reports(File dir) {
        // Only .ex files count as reports.
        return new ArrayList<>(Arrays.asList(dir.list((d, name) -> name.endsWith(".ex"))));
    }

    @Test
    public void uncaughtExceptionWritesReportWithStackTrace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = CrashHandler.getCrashDir(app);
        // Existing reports are noted so that only the one written by this run is counted.
        List<String> before = reports(dir);
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // A no-op default handler is installed before init, so whatever the crash handler
            // passes the exception on to does nothing; the finally block restores the original for
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
            CrashHandler.getInstance().init(app);
            // Called directly on the current thread, so the trace contains this test method.
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        List<String> added = reports(dir);
        // Leaves only the names that were not there before.
        added.removeAll(before);
        assertEquals(1, added.size());
        String text = FileUtils.readFileText(new File(dir, added.get(0)).getPath());
        String trace = new JSONObject(text).getString("STACK_TRACE");
        assertTrue(trace, trace.startsWith("java.lang.RuntimeException: boom"));
        assertTrue(trace, trace.contains("CrashHandlerTest.uncaughtExceptionWritesReportWithStackTrace"));
    }
}
