/*
 * Eager singleton that maps a package name to its latest silent install state. Each mark call
 * overwrites the earlier value, e.g. a package goes from 1 to 2 when markInstalled follows
 * markInstalling.
 */
package com.garnorio.market.notify.misc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 静默安装的状态：安装中、已安装、安装失败
 */
public class InstallStateStore {

    /**
     * These codes, 1 to 3, are the values stored in the map.
     */
    public static final int STATE_INSTALLING = 1;
    public static final int STATE_INSTALLED = 2;
    public static final int STATE_FAILED = 3;

    private static final InstallStateStore instance = new InstallStateStore();

    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    public static InstallStateStore getInstance() {
        return instance;
    }

    public void markInstalling(String packageName) {
        states.put(packageName, STATE_INSTALLING);
    }

    public void markInstalled(String packageName) {
        states.put(packageName, STATE_INSTALLED);
    }

    public void markFailed(String packageName) {
        states.put(packageName, STATE_FAILED);
    }
}
