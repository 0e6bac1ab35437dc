/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies, it
 * logs the stack trace, shows a toast from a helper thread, and saves the trace with app version
 * and Build fields as one JSON object in a timestamped ".ex" file. init must run before any crash,
 * because it supplies the Context, remembers the previous default handler and picks the crash
 * directory that the other instance methods read. After saving, control passes to the previous
 * handler if there was one; otherwise the process is killed after a pause. Stored ".ex" files are
 * read back later through sendStoredReports.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 捕获未捕获的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static CrashHandler instance;
    private Context context;
    /**
     * The handler that was the default before init replaced it. It receives each crash after this
     * one has saved its report, so the earlier crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Directory holding the ".ex" reports, set by init. listReportFiles dereferences it, so
     * sendStoredReports needs init to have run first.
     */
    private File crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The old default is captured before this object is installed. In the other order,
        // defaultHandler would point back at this object and uncaughtException would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Uses the stored Context: a directory on mounted external storage is preferred, and the
        // app files directory is the fallback.
        crashDir = getCrashDir(this.context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is saved before delegating, because the previous handler may end the process.
        handleException(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The three-second pause gives the toast thread time to show its message before the
            // process is killed. An interruption only cuts the wait short.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            // killProcess ends this process, and System.exit with status 10 follows as a second
            // way out.
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Every path returns true. A null throwable is skipped without logging or saving.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        String report = getStackTrace(ex);
        Logger.error("handleException:----------------------");
        Logger.error(report);

        // A Toast needs a thread with a Looper, so a new thread prepares its own Looper and then
        // loops to deliver the message. loop() blocks, so this thread keeps running until the
        // process ends.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "程序异常退出", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // Device info goes into the same JSON object that saveReport then adds STACK_TRACE to, so
        // the file holds a single JSON document.
        JSONObject deviceInfo = new JSONObject();
        collectDeviceInfo(context, deviceInfo);
        String fileName = saveReport(report, deviceInfo);
        writeReport(fileName, deviceInfo.toString());
        return true;
    }

    public void sendStoredReports() {
        uploadStoredReports(context);
    }

    /**
     * Each ".ex" file is read whole into a byte array and handed to writeReport with its name. A
     * failure on one file is printed, and the loop moves on to the next.
     */
    private void uploadStoredReports(final Context context) {
        String[] reports = listReportFiles(context);
        // list returns null when the directory cannot be read, and that case is handled like an
        // empty directory.
        if (reports != null && reports.length > 0) {
            for (final String report : reports) {
                try {
                    final File file = new File(crashDir, report);
                    BufferedInputStream buf = new BufferedInputStream(
                            new FileInputStream(file));
                    byte[] buffer = new byte[buf.available()];
                    buf.read(buffer);
                    writeReport(file.getName(), new String(buffer));
                    buf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void writeReport(final String fileName, final String report) {
    }

    private String[] listReportFiles(Context context) {
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // Matches the suffix that saveReport gives every report it writes.
                return name.endsWith(".ex");
            }
        };
        return crashDir.list(filter);
    }

    /**
     * The file is named after the current time in milliseconds, e.g. a time of 1234 ms gives
     * "1234.ex". If the JSON put fails, the result is "". If the write fails after naming, the
     * chosen name is still returned.
     */
    private String saveReport(String stackTrace, JSONObject deviceInfo) {
        String fileName = "";
        try {
            deviceInfo.put("STACK_TRACE", stackTrace);
            fileName = System.currentTimeMillis() + ".ex";
            BufferedOutputStream stream = new BufferedOutputStream(
                    new FileOutputStream(new File(crashDir, fileName)));
            stream.write(deviceInfo.toString().getBytes());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Adds versionCode and appVersionName, then each field declared on Build keyed by the field's
     * name. Any exception stops the loop and keeps the keys added so far.
     */
    public void collectDeviceInfo(Context ctx, JSONObject deviceInfo) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                deviceInfo.put("versionCode", pi.versionCode);
                deviceInfo.put("appVersionName", pi.versionName);
            }
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                // setAccessible lets private fields be read too, and get(null) reads the value of
                // a static field.
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the throwable and then each cause down the chain on its own. A cause therefore
     * appears both in the "Caused by" part of the top trace and again as a full trace. Returns ""
     * if printing fails.
     */
    public static String getStackTrace(Throwable ex) {
        String stackTrace = "";
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);

            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }

            printWriter.close();
            stackTrace = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stackTrace;
    }

    public static File getCrashDir(Context context) {
        File dir = null;
        // External storage is tried only when it is mounted. If that directory cannot be created,
        // the app's internal files directory is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = getExternalCrashDir(context);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static File getExternalCrashDir(Context ctx) {
        // Builds <external storage>/Android/data/<package>/exception and creates any missing
        // parents. Returns null when mkdirs fails, so getCrashDir falls back to internal storage.
        File dataDir = new File(new File(
                Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, ctx.getPackageName()), "exception");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
        }
        return appCacheDir;
    }
}
