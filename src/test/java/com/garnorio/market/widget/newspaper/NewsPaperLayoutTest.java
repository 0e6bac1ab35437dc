/*
 * Exercises the banner carousel by building it in code: a NewsPaperLayout holding a DepthViewPager
 * and a NewsPaperIndicator, filled with three items and attached to a Robolectric activity. The
 * first test checks the sizing and that a page click starts an activity. It also checks that the
 * auto-turn advances the pager, that the indicator follows it modulo the item count, and that both
 * pause while the window is hidden. The second test drives a fake drag and reads the scale and
 * translation the depth pager gives each page. Both tests share the fields below and must call
 * show() first.
 */
package com.garnorio.market.widget.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.widget.DepthViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The banner carousel: a 3-D depth pager with its indicator, as a layout inflates it. */
@RunWith(RobolectricTestRunner.class)
public class NewsPaperLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final NewsPaperLayout layout = new NewsPaperLayout(activity, null);
    private final ViewPager pager = new DepthViewPager(activity, null);
    private final NewsPaperIndicator indicator = new NewsPaperIndicator(activity, null);

    private static ResourceItemBean item(String title, String type, String id) {
        ResourceItemBean item = new ResourceItemBean();
        item.title = title;
        item.contentType = type;
        item.objectId = id;
        return item;
    }

    private void show() {
        layout.addView(pager);
        layout.addView(indicator);
        // The children are added in code rather than inflated, so the inflation callback is called
        // by hand once they are in place.
        layout.onFinishInflate();
        activity.setContentView(layout);
        layout.setNewsPaperBean(Arrays.asList(item("星际远征", "package", "11"), item("专题", "topic", "12"),
                item("活动", "link", "http://a")), "");
        // Runs the queued main-looper work, including layout, so sizes and pages exist before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle(int seconds) {
        // each page turn lets a few animation frames pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100));
    }

    private int dot() {
        // selectedIndex is private, so it is read by reflection.
        return ReflectionHelpers.getField(indicator, "selectedIndex");
    }

    private View page(int left) {
        // Pages are laid out side by side at multiples of the pager width, so a child is picked by
        // its left edge; null comes back when none sits there.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == left) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void carouselScrollsWithItsIndicatorAndOpensItsTarget() {
        show();
        // Height follows width in a 333:177 ratio, with integer division truncating.
        assertEquals(layout.getWidth() * 177 / 333, layout.getHeight());
        // 3 × 35 + 4 × 10 = 145 for the three items.
        assertEquals(3 * 35 + 4 * 10, indicator.getWidth());
        page(0).performClick();
        // The first item has type "package", and clicking its page starts the game detail screen.
        assertEquals(GameDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a page every 4 s, the indicator wrapping round the three items
        idle(4);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, dot());
        idle(8);
        // The pager index keeps growing past the item count while the indicator wraps: 3 % 3 = 0
        // here and 4 % 3 = 1 below.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(0, dot());

        // paused while the window is hidden, resumed when shown
        layout.dispatchWindowVisibilityChanged(View.GONE);
        idle(8);
        // Eight hidden seconds move nothing.
        assertEquals(3, pager.getCurrentItem());
        layout.dispatchWindowVisibilityChanged(View.VISIBLE);
        idle(4);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(1, dot());
    }

    @Test
    public void depthPagerShrinksAndTucksTheSidePagesBehindTheCentre() {
        show();
        int width = pager.getWidth();
        // a quarter-page drag to the left
        pager.beginFakeDrag();
        pager.fakeDragBy(-width / 4f);
        View centre = page(0);
        View next = page(width);
        assertEquals(0.8f, centre.getScaleX(), 0.001f);
        // The centre page becomes the last child, which is drawn last and so sits on top of its
        // neighbours.
        assertEquals(centre, pager.getChildAt(pager.getChildCount() - 1));
        // the next page grows from 0.55 towards 0.8 and sits slid in behind the centre
        assertEquals(0.675f, next.getScaleX(), 0.001f);
        // Its translation goes past the quarter-page drag, pulling it left beyond where the drag
        // alone would leave it.
        assertTrue(next.getTranslationX() < -width / 4f);
        // The page two widths away stays at the smallest scale.
        assertEquals(0.55f, page(2 * width).getScaleX(), 0.001f);
    }
}
