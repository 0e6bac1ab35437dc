/*
 * A singleton that routes unzip events to observers registered under a key in the inherited
 * mKeyedObservers map. Each notify method looks up the observer list by the entry passed in and
 * does nothing when no one is registered under that key. Otherwise it calls each observer in
 * order, logging any exception so the rest still run.
 */
package com.garnorio.market.notify.misc;

import com.garnorio.core.observer.ObserverManager;
import com.garnorio.util.Logger;

import java.util.List;

/**
 * 解压缩通知类
 */
public class UnZipNotifier extends ObserverManager<UnZipNotifier.UnZipObserver> {

    protected static UnZipNotifier INSTANCE = null;

    /**
     * 获得唯一实例
     *
     *
     * @return UnZipNotifier
     */
    public static UnZipNotifier getInstance() {
        // The null check and the return both sit inside the lock, so each caller gets the single
        // instance.
        synchronized (UnZipNotifier.class) {
            if (INSTANCE == null) {
                INSTANCE = new UnZipNotifier();
            }
            return INSTANCE;
        }
    }

    public void notifyUnZipPer(String entry) {
        // The entry string is the lookup key, so observers must register under exactly the same
        // string to receive events.
        List<UnZipObserver> zipObservers = mKeyedObservers.get(entry);
        if (zipObservers != null) {
            int size = zipObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    zipObservers.get(i).onUnZipPer(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyUnZipProgress(String entry, int unzippedSize, int totalSize, String key) {
        List<UnZipObserver> zipObservers = mKeyedObservers.get(entry);
        // This logs the observer list on every progress call, including null when nothing is
        // registered.
        Logger.info("zipObservers >>>> " + zipObservers);
        if (zipObservers != null) {
            int size = zipObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    // The sizes are passed on unchanged; working out a percentage is left to the
                    // observer, and totalSize is not checked for zero here.
                    zipObservers.get(i).onUnZipProgress(entry, unzippedSize, totalSize, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压压缩文件完成的回调
     *
     * @param entry
     * @param dest
     * @param saveFolderName 保存解压缩的文件的文件夹
     */
    public void notifyUnZipComplete(String entry, String dest, String saveFolderName) {
        List<UnZipObserver> zipObservers = mKeyedObservers.get(entry);
        if (zipObservers != null) {
            int size = zipObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    // The destination and the save folder name pass straight through from the
                    // caller.
                    zipObservers.get(i).onUnZipComplete(entry, dest, saveFolderName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyUnZipError(String entry, String dest) {
        List<UnZipObserver> zipObservers = mKeyedObservers.get(entry);
        if (zipObservers != null) {
            int size = zipObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    // The error carries only the entry and destination, with no exception detail.
                    zipObservers.get(i).onUnZipError(entry, dest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压缩进度更新回调
     */
    public interface UnZipObserver {

        /**
         * 解压百分比回调
         *
         * @param entry
         */
        void onUnZipPer(String entry);

        /**
         * 解压进度回调
         *
         * @param entry       压缩包路径
         * @param unzippedSize 已经解压的大小
         * @param totalSize   总大小
         * @param key         解压key
         */
        void onUnZipProgress(String entry, int unzippedSize, int totalSize, String key);

        /**
         * 添加解压缩完成的回调
         *
         * @param entry 压缩包的路径
         */
        void onUnZipComplete(String entry, String dest, String saveFolderName);

        /**
         * 解压缩出错的回调
         *
         * @param entry
         * @param dest  解压目标路径
         */
        void onUnZipError(String entry, String dest);
    }
}
