/*
 * Checks the fields DeviceInfo fills in at app start.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import android.os.Build;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void appStartFillsDeviceFields() {
        DeviceInfo info = DeviceInfo.getInstance();
        assertFalse(TextUtils.isEmpty(info.deviceId));
        assertNotNull(info.versionName);
        String release = Build.VERSION.RELEASE;
        // An empty release is stored as the text "null".
        assertEquals(TextUtils.isEmpty(release) ? "null" : release, info.osRelease);
        // Resolution is width and height digits joined by an x.
        assertTrue(info.screenResolution, info.screenResolution.matches("\\d+x\\d+"));
        // Network type is one of just two labels.
        assertTrue(info.networkType, info.networkType.equals("wifi") || info.networkType.equals("2g/3g"));
    }
}
