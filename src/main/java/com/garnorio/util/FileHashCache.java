/*
 * Keeps a thread-safe map from a file-content digest, computed by Md5Utils.digestFile, to that
 * file's path. Background threads fill the map, so a path can later be found by its digest.
 */
package com.garnorio.util;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileHashCache {
    /**
     * Keyed by digest. Two files with the same contents share a key, and the last one indexed
     * wins.
     */
    private ConcurrentHashMap<String, String> pathByHash = new ConcurrentHashMap<>();

    private static FileHashCache instance;

    public static FileHashCache getInstance(){
        // Every call takes the class lock, so only one instance is ever created.
        synchronized (FileHashCache.class){
            if(instance == null){
                instance = new FileHashCache();
            }
        }
        return instance;
    }

    private FileHashCache() {
    }

    /**
     * Returns at once and hashes on a new thread, so a lookup made right after this call may not
     * find the file yet. Empty paths and files that do not exist are ignored.
     */
    public void indexFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        String hash = Md5Utils.digestFile(new File(path));
                        pathByHash.put(hash, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns "" for a null hash or one that was never indexed, never null.
     */
    public String getPathByHash(String hash) {
        if (hash == null || TextUtils.isEmpty(pathByHash.get(hash)))
            return "";
        return pathByHash.get(hash);
    }
}
