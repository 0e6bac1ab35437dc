/*
 * Checks the lowercase hex MD5 digests from Md5Utils. Strings and empty bytes are compared with
 * known vectors, and whole files and file ranges with a digest computed here from the same bytes.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

public class Md5UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String md5(byte[] data, int off, int len) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data, off, len);
        // Signum 1 makes BigInteger treat the digest as unsigned, and %032x restores the leading
        // zeros that a plain hex conversion would drop.
        return String.format("%032x", new BigInteger(1, md.digest()));
    }

    @Test
    public void digestsStringsBytesFilesAndRanges() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.digestString("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.digestBytes(new byte[0]));

        byte[] data = new byte[100000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        File file = tmp.newFile("data.bin");
        Files.write(file.toPath(), data);

        assertEquals(md5(data, 0, data.length), Md5Utils.digestFile(file));
        assertEquals(md5(data, 10, 70000), Md5Utils.digestFileRange(file, 10, 70000));
        // The range asks for 5000 bytes from 99000, which runs past the 100000-byte end, so the
        // expected digest covers only the 1000 bytes actually there.
        assertEquals(md5(data, 99000, 1000), Md5Utils.digestFileRange(file, 99000, 5000));
    }
}
