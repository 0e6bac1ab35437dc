/*
 * Computes MD5 digests as 32-character lowercase hex strings for a byte range of a file, a whole
 * file, a string or a byte array. The string variant goes through the byte-array one; the two file
 * methods read in chunks, close their file in finally and return null on failure, while
 * digestBytes returns "" when MD5 is unavailable.
 */
package com.garnorio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Digests up to len bytes from offset start, reading at most 64 KiB per call and shrinking the
     * last request to what remains; len 100000 reads 65536, then 34464, then stops. A shorter file
     * digests only the bytes present, len 0 digests nothing, and a negative len makes read throw,
     * so null is returned.
     */
    public static String digestFileRange(File file, long start, int len) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                byte[] buffer = new byte[65536];
                raf.seek(start);
                int count;
                if (len < buffer.length) {
                    count = len;
                } else {
                    count = buffer.length;
                }
                int read = 0;
                while ((read = raf.read(buffer, 0, count)) != -1) {
                    digest.update(buffer, 0, read);
                    len -= read;
                    if (len <= 0) {
                        break;
                    }
                    if (len < count) {
                        count = len;
                    }
                }
                byte[] bytes = digest.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < bytes.length; ++i) {
                    // Masking gives 0 to 255, and a zero is prepended below 0x10 so each byte
                    // takes exactly two hex digits.
                    int b = bytes[i] & 0xFF;
                    if (b < 0x10) sb.append('0');
                    sb.append(Integer.toHexString(b));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String digestString(String str) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently on
        // different platforms.
        return digestBytes(str.getBytes());
    }

    public static String digestBytes(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        digest.update(bytes);
        byte[] res = digest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < res.length; ++i) {
            int b = res[i] & 0xFF;
            if (b < 0x10) sb.append('0');
            sb.append(Integer.toHexString(b));
        }

        return sb.toString();
    }

    public static String digestFile(File f) {
        // Returns null for a missing path or a directory.
        if (!f.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(f);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // Signum 1 keeps the value non-negative; toString(16) drops leading zeros, so the loop
        // pads back to 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        StringBuilder md5 = new StringBuilder(bigInt.toString(16));
        while (md5.length() < 32) {
            md5.insert(0, '0');
        }
        return md5.toString();
    }
}
