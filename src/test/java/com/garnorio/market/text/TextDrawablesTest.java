/*
 * Renders the text and divider drawables into real bitmaps and checks their pixels. Native
 * graphics mode makes drawing produce actual pixels, so the tests can check where the text lands
 * and which colour fills each row.
 */
package com.garnorio.market.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDrawablesTest {

    private static final int LINE = 0xFFDDDDDD; // R.color.common_line
    private static final int BACKGROUND = 0xFFF5F5F5; // R.color.common_basic_bg

    /**
     * Sizes the drawable to the whole bitmap before drawing, so its bounds and the bitmap match.
     */
    private static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textDrawableIsPaddedTextWidthAndPaintsTheTextColour() {
        Layout layout = new TextLayoutBuilder().setText("Hello").setTextSize(40)
                .setTextColor(Color.RED).setWidth(500).build();
        TextLayoutDrawable drawable = new TextLayoutDrawable().setLayout(layout)
                .setLeftPadding(10).setRightPadding(20);

        // The intrinsic width is the text width plus 10 left and 20 right padding. Removing those
        // 30 leaves a text width that must equal the measured width, rounded up by at most 1.
        int textWidth = drawable.getIntrinsicWidth() - 30;
        float measured = layout.getPaint().measureText("Hello");
        assertTrue(textWidth + " vs " + measured, textWidth >= measured && textWidth <= measured + 1);

        Bitmap bitmap = draw(drawable, drawable.getIntrinsicWidth(), 80);
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exactly red pixels count, so anti-aliased edges are skipped; any red pixel
                // left of x=10 means the left padding was ignored.
                if (bitmap.getPixel(x, y) == Color.RED) {
                    assertTrue("text inside the left padding at x=" + x, x >= 10);
                    red++;
                }
            }
        }
        // More than 50 fully red pixels shows the text was drawn in its colour.
        assertTrue("red pixels: " + red, red > 50);
    }

    @Test
    public void dividerDrawsLinesAroundTheBackground() {
        Bitmap both = draw(new DividerDrawable(), 100, 40);
        // The default divider draws a line on the top and bottom rows with the background between,
        // checked at mid-width on a 40-pixel height.
        assertEquals(LINE, both.getPixel(50, 0));
        assertEquals(BACKGROUND, both.getPixel(50, 20));
        assertEquals(LINE, both.getPixel(50, 39));

        // Passing false leaves the top row as background and keeps only the bottom line.
        Bitmap bottomOnly = draw(new DividerDrawable(false), 100, 40);
        assertEquals(BACKGROUND, bottomOnly.getPixel(50, 0));
        assertEquals(LINE, bottomOnly.getPixel(50, 39));
    }
}
