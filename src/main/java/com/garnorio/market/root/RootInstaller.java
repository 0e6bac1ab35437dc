/*
 * Singleton that installs an APK by running pm install -r through su. An install counts as
 * successful only when the process exits with 0 and its output contains Success. The call blocks
 * until the command ends, which is why it checks for the main thread first.
 */
package com.garnorio.market.root;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 用root权限静默安装（su -c pm install），设备没有root时安装失败
 */
public class RootInstaller {

    private static RootInstaller instance;

    public static synchronized RootInstaller getInstance() {
        if (instance == null) {
            instance = new RootInstaller();
        }
        return instance;
    }

    /**
     * 安装，不能在主线程调用
     */
    public Result install(String path) {
        RootManager.checkNotMainThread();
        // The command id only ties together the log lines of one install.
        int commandId = RootManager.nextCommandId();
        StringBuilder output = new StringBuilder();
        try {
            // -r replaces an existing install, and the single quotes keep a path with spaces as
            // one shell argument.
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "pm install -r '" + path + "'"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Standard output is read to its end before waitFor, so the process cannot stall on a
            // full output pipe.
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            int exitCode = process.waitFor();
            RootManager.logDebugWithTag("install", "command " + commandId + " exit " + exitCode + ": " + output);
            // Both tests must hold: exit code 0 without a Success line still counts as failure.
            return new Result(exitCode == 0 && output.toString().contains("Success"));
        } catch (Exception e) {
            // Any exception, such as su not being found, is logged and returned as a failed Result
            // rather than thrown.
            RootManager.logDebugWithTag("install", "command " + commandId + " failed: " + e);
            return new Result(false);
        }
    }

    /**
     * 安装结果
     */
    public static class Result {

        private final boolean success;

        public Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
