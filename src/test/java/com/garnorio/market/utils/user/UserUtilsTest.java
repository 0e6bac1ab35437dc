/*
 * Checks two helpers. IgnoreAppUtils keeps a per-package ignore flag through add, query and
 * remove. ImageCompressUtils turns bitmaps into JPEG bytes capped at 32 KB. Random noise serves as
 * the picture because it compresses poorly, so the size limit actually comes into play.
 */
package com.garnorio.market.utils.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void ignoredAppsAreRememberedUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is keyed by package name; a second package stays unaffected.
        IgnoreAppUtils.addIgnoreApp(app, "com.example.star");
        assertTrue(IgnoreAppUtils.isIgnoreApp(app, "com.example.star"));
        assertFalse(IgnoreAppUtils.isIgnoreApp(app, "com.example.other"));
        IgnoreAppUtils.removeIgnoreApp(app, "com.example.star");
        assertFalse(IgnoreAppUtils.isIgnoreApp(app, "com.example.star"));
    }

    private static Bitmap noise(int w, int h) {
        int[] pixels = new int[w * h];
        // The fixed seed 7 gives the same pixels on every run, so the byte sizes asserted below
        // are repeatable.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced opaque and the RGB part is random.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void shareThumbnailsAreJpegsUnder32Kb() {
        Bitmap photo = noise(300, 300);
        byte[] jpeg = ImageCompressUtils.compressToLimit(photo, true);
        // The result must be over 16 KB and at most 32 KB, so it stays under the cap without being
        // squeezed far below it. With true, the source bitmap ends up recycled.
        assertTrue(jpeg.length + " bytes", jpeg.length <= 32 * 1024 && jpeg.length > 16 * 1024);
        assertTrue(photo.isRecycled());
        // The width is still 300, so this path lowers JPEG quality rather than pixel size.
        assertEquals(300, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        byte[] thumb = ImageCompressUtils.scaleAndCompress(noise(1000, 500), false);
        Bitmap back = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // A 1000 by 500 input comes back as a 200 by 200 thumbnail, square whatever the input
        // aspect.
        assertEquals(200, back.getWidth());
        assertEquals(200, back.getHeight());
        assertTrue(thumb.length <= 32 * 1024);
    }
}
