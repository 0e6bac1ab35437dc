/*
 * Renders MediaImageView into a bitmap and samples the centre pixel to tell whether the play icon
 * is drawn, first with the video flag set and then cleared on the same view.
 */
package com.garnorio.market.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaImageViewTest {

    @Test
    public void playIconShowsOnlyWhileTheImageIsAVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaImageView view = new MediaImageView(activity, null);
        // Laid out at 100 by 100 so the view has a size to draw at and its centre is pixel (50,
        // 50).
        view.layout(0, 0, 100, 100);
        view.setIsVideo(true);
        assertNotEquals(0, centrePixel(view));
        // the same view bound again to a plain picture
        view.setIsVideo(false);
        // A fully transparent 0 at the centre shows the icon is gone once the flag is cleared.
        assertEquals(0, centrePixel(view));
    }

    private static int centrePixel(MediaImageView view) {
        // A fresh transparent bitmap on every call, so each sample reflects only the current draw.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, 50);
    }
}
