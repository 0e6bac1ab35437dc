/*
 * Tests the image slot, the async rich-text image span, and the reply link and label spans.
 * AddImageView is driven through its own child views: the add button reports the slot, a set path
 * shows the image with a delete button, and delete clears it and reports a null path.
 * AsyncDrawableSpan fetches a PNG from the test server, records its size, asks its host to redraw,
 * and then scales the image to the host width when measured. The last test checks what
 * ReplyLinkSpan hands its listener and paints, and the sizes of the label and icon spans that
 * SpanUtils builds.
 */
package com.garnorio.market.widget.richtext;

import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.utils.reply.ReplyLinkSpan;
import com.garnorio.market.utils.span.SpanUtils;
import com.garnorio.market.widget.AddImageView;
import com.garnorio.market.widget.CenteredImageSpan;
import com.garnorio.market.widget.span.RoundBackgroundSpan;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The image slot, the async rich-text image, and the reply link and label spans. */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void imageSlot_pickShowDelete() throws Exception {
        AddImageView slot = new AddImageView(activity);
        List<Object> events = new ArrayList<>();
        slot.setOnAddClickListener(events::add);
        // Delete clears the image itself, and clearing reports a null path to the path listener.
        slot.setOnDeleteClickListener(v -> ((AddImageView) v).clearImage());
        slot.setOnSetImagePathListener(events::add);
        ImageView image = slot.findViewById(R.id.layout_add_image_img);
        View delete = slot.findViewById(R.id.layout_add_image_delete);
        TextView add = slot.findViewById(R.id.layout_add_image_default);

        add.performClick();
        // The add listener receives the slot itself.
        assertSame(slot, events.get(0));
        File picked = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png(8, 6));
        }
        slot.setImagePath("file://" + picked.getPath());
        assertTrue(slot.hasImage());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        // The bitmap loads asynchronously, so the test waits for the drawable rather than
        // asserting at once.
        assertTrue(waitFor(() -> image.getDrawable() != null));

        delete.performClick();
        // Three events: the add click, the path being set, and the null path from clearing.
        assertEquals(3, events.size());
        assertNull(events.get(2));
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
        assertNull(image.getDrawable());
    }

    @Test
    public void asyncImage_loadsThenScalesToTheViewAndRedraws() throws Exception {
        // The test server serves a 40 × 20 PNG at /files/wide.png.
        TestMarketApplication.server().files().put("wide.png", png(40, 20));
        int[] invalidated = {0};
        // The host reports a 300-wide, 600-high area with 5 px side padding and counts redraw
        // requests.
        SpanDrawableView host = new SpanDrawableView() {
            public int getMaxViewWidth() {
                return 300;
            }

            public int getMaxViewHeight() {
                return 600;
            }

            public int getViewPaddingLeft() {
                return 5;
            }

            public int getViewPaddingRight() {
                return 5;
            }

            public int getViewPaddingTop() {
                return 0;
            }

            public void invalidate() {
                invalidated[0]++;
            }
        };
        AsyncDrawableSpan span = new AsyncDrawableSpan("<img>", TestMarketApplication.server().baseUrl() + "/files/wide.png", 10, 10, host);
        // The size is filled in only once the download finishes, so the test polls for it.
        assertTrue(waitFor(() -> span.getImgWidth() == 40));
        assertEquals(20, span.getImgHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one redraw request, delivered through the main looper after the image arrived.
        assertEquals(1, invalidated[0]);

        span.setPadding(10, 0, 10, 0);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // The span's width is the host's maximum width, 300.
        assertEquals(300, span.getSize(new Paint(), "<img>", 0, 5, fm));
        // 140 matches the 40 × 20 image scaled to 280 wide, which is 300 less the span's 10 + 10
        // side padding.
        assertEquals(140, span.getDrawHeight());
        // The ascent is raised to the draw height, so the line is tall enough for the image.
        assertEquals(-140, fm.ascent);
        // Draws into a real bitmap to check that drawing the loaded image completes.
        span.draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)), "<img>", 0, 5, 0, 0, 150, 200, new Paint());
    }

    @Test
    public void replyLinkClickReachesItsListener_andLabelSpansMeasure() {
        ReplyLinkSpan link = new ReplyLinkSpan("301", "market://subject/201", "查看原帖", 0xFF3366FF, 30f);
        List<String> clicks = new ArrayList<>();
        link.setLinkClickListener((id, url, title) -> clicks.add(id + " " + url + " " + title));
        // onClick passes the span's id, url and title to the listener.
        link.onClick(new TextView(activity));
        assertEquals("[301 market://subject/201 查看原帖]", clicks.toString());
        TextPaint paint = new TextPaint();
        // The span paints its own colour and text size.
        link.updateDrawState(paint);
        assertEquals(0xFF3366FF, paint.getColor());
        assertEquals(30f, paint.getTextSize(), 0);

        Spanned label = (Spanned) SpanUtils.createRedHighlightText("置顶", activity);
        RoundBackgroundSpan round = label.getSpans(0, 2, RoundBackgroundSpan.class)[0];
        Paint textPaint = new Paint();
        // The label padding is 11 dp per side, converted to pixels and rounded.
        int pad = Math.round(11 * activity.getResources().getDisplayMetrics().density);
        // Label width is the rounded text width plus padding on both sides.
        assertEquals(Math.round(textPaint.measureText("置顶")) + 2 * pad, round.getSize(textPaint, label, 0, 2, null));
        Spanned icon = (Spanned) SpanUtils.createDrawableSpanText(activity, R.drawable.lion_icon_video_frame);
        CenteredImageSpan image = icon.getSpans(0, 1, CenteredImageSpan.class)[0];
        assertNotNull(image);
        // The icon span is exactly as wide as its drawable.
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getSize(textPaint, icon, 0, 1, new Paint.FontMetricsInt()));
    }

    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes an unpainted RGB image of the given size as PNG bytes.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
