/*
 * Static helpers that copy a file through channels, read a text file, check whether external
 * storage is mounted and write a string as UTF-8. Failures are printed and reported through return
 * values rather than thrown, except when closing in readFileText.
 */
package com.garnorio.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Copies with a single transferTo call from offset 0, and the destination is created or
     * truncated. Returns false on IOException, including a missing source file.
     */
    public static boolean copyFile(File src, File dst) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each resource is closed on its own, so one failed close does not stop the others.
            closeQuietly(inStream);
            closeQuietly(inChannel);
            closeQuietly(outStream);
            closeQuietly(outChannel);
        }
    }

    private static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are appended without their line breaks, so a file holding "a" and "b" on two lines
     * comes back as "ab". Open and read failures are printed, and whatever was read so far is
     * returned. Only the closes in finally can throw IOException out.
     */
    public static String readFileText(String fileName) throws IOException {
        FileReader fr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            fr = new FileReader(fileName);
            br = new BufferedReader(fr);
            String line;

            try {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                br.close();
            }
            if (fr != null) {
                fr.close();
            }
        }
        return sb.toString();
    }

    @SuppressLint("NewApi")
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static boolean writeTextFile(String path, String content) {
        boolean res = true;
        // try-with-resources closes the stream even when the write fails. The file is created or
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }

        return res;

    }

}
