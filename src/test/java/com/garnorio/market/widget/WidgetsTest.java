/*
 * Exercises four custom widgets inside a plain Robolectric activity: FilterView's single
 * selection, ResizeVerticalLayout's measuring, HomeCategoryHeaderPager's height, and
 * CoordinatorLayout together with CommunityPlateDetailAppLayout. box supplies fixed-height
 * children. The coordinator is driven first by synthetic touch events and then by calling its
 * nested-scroll and fling methods directly. Those steps run in order on one instance, so each
 * depends on the scroll position the previous one left.
 */
package com.garnorio.market.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.widget.pager.HomeCategoryHeaderPager;
import com.garnorio.market.widget.resize.ResizeVerticalLayout;
import com.garnorio.market.widget.scroll.CommunityPlateDetailAppLayout;
import com.garnorio.market.widget.scroll.CoordinatorLayout;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The filter bar, the resize column, the wrap-content header pager and the collapsing header of the plate screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets both the minimum height and MATCH_PARENT by height layout params, so the height holds
     * for parents that read either value.
     */
    private View box(int height) {
        View v = new View(activity);
        v.setMinimumHeight(height);
        v.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        return v;
    }

    private static void touch(View view, int action, long time, int y) {
        // Down time and meta state are always 0, and x stays at 50; only the event time and y
        // vary, so the coordinator sees purely vertical drags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 50, y, 0));
    }

    @Test
    public void filterBarSelectsOneItemAtATime() {
        // filterItems points at @array/emoji, which fills the four item slots; the fourth reads
        // emoji_angry.
        FilterView filter = new FilterView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.filterTitle, "排序").addAttribute(R.attr.filterItems, "@array/emoji").build());
        int[] ids = {R.id.layout_filterview_item_1, R.id.layout_filterview_item_2, R.id.layout_filterview_item_3,
                R.id.layout_filterview_item_4};
        assertEquals("排序", ((TextView) filter.findViewById(R.id.layout_filterview_title)).getText().toString());
        assertEquals("emoji_angry", ((TextView) filter.findViewById(ids[3])).getText().toString());
        filter.findViewById(ids[2]).performClick();
        // All four items stay visible, and only the clicked third one, index 2, is selected.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, filter.findViewById(ids[i]).getVisibility());
            assertEquals(i == 2, filter.findViewById(ids[i]).isSelected());
        }
        assertEquals(2, filter.getSelectedPosition());
        // resetSelection moves the selection back to the first item.
        filter.resetSelection();
        assertTrue(filter.findViewById(ids[0]).isSelected());
        assertFalse(filter.findViewById(ids[2]).isSelected());

        // a title without items shows no items
        filter = new FilterView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.filterTitle, "排序").build());
        // With no filterItems, even the first item slot is GONE.
        assertEquals(View.GONE, filter.findViewById(ids[0]).getVisibility());
    }

    @Test
    public void resizeColumnShrinksItsFirstChildOnOverflowWithinItsPadding() {
        ResizeVerticalLayout column = new ResizeVerticalLayout(activity, null);
        column.setOrientation(LinearLayout.VERTICAL);
        // Horizontal padding of 20 + 20 leaves the children 400 - 40 = 360 px of width.
        column.setPadding(20, 0, 20, 0);
        View first = box(400);
        View second = box(300);
        column.addView(first);
        column.addView(second);
        column.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // The children ask for 400 + 300 = 700 px in a 500 px column. The 200 px overflow is taken
        // from the first child: 400 - 200 = 200.
        assertEquals(200, first.getMeasuredHeight());
        assertEquals(360, first.getMeasuredWidth());
        assertEquals(360, second.getMeasuredWidth());
    }

    @Test
    public void headerPagerIsAsTallAsItsTallestPage() {
        HomeCategoryHeaderPager pager = new HomeCategoryHeaderPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages of 100 and 250 px. ViewPager's default offscreen limit of one creates both
                // pages, and the wrap-content pager takes the taller height, 250.
                View page = box(position == 0 ? 100 : 250);
                container.addView(page);
                return page;
            }
        });
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // A WRAP_CONTENT height (-2) inside a vertical column leaves the height to the pager's own
        // measuring.
        column.addView(pager, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(column);
        // Idling runs the layout pass that setContentView schedules, so getHeight returns measured
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(250, pager.getHeight());
    }

    @Test
    public void plateHeaderCollapsesAsTheScreenScrolls() {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        coordinator.setOrientation(LinearLayout.VERTICAL);
        CommunityPlateDetailAppLayout bar = new CommunityPlateDetailAppLayout(activity, null);
        bar.setOrientation(LinearLayout.VERTICAL);
        View header = box(300);
        // Tagged with the header id: the 300 px header is the part that collapses, while the 100
        // px box below it stays visible.
        header.setId(R.id.layout_community_plate_detail_header);
        bar.addView(header);
        bar.addView(box(100));
        View content = new View(activity);
        coordinator.addView(bar);
        coordinator.addView(content);
        // Holds the last scrollY and range reported to the listener.
        int[] seen = new int[2];
        coordinator.setScrollChangeListener(new CoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrolled(int scrollY, int range) {
                seen[0] = scrollY;
                seen[1] = range;
            }
        });
        activity.setContentView(coordinator);
        shadowOf(Looper.getMainLooper()).idle();
        // the content fills the screen below the part of the bar that stays
        assertEquals(coordinator.getHeight() - 100, content.getHeight());

        // dragging up collapses the header, at most its own height; dragging down opens it
        touch(coordinator, MotionEvent.ACTION_DOWN, 0, 600);
        // A 100 px upward drag must produce a scroll strictly between 0 and 100, so the drag is
        // not applied one to one.
        touch(coordinator, MotionEvent.ACTION_MOVE, 500, 500);
        assertTrue(coordinator.getScrollY() > 0 && coordinator.getScrollY() < 100);
        // Dragging to y 0 asks for far more than the header, yet scrolling stops at its 300 px.
        // The listener then reports 300 both as scrollY and as range.
        touch(coordinator, MotionEvent.ACTION_MOVE, 1000, 0);
        assertEquals(300, coordinator.getScrollY());
        assertEquals(300, seen[0]);
        assertEquals(300, seen[1]);
        // Dragging down to y 900 and lifting there reopens the header fully.
        touch(coordinator, MotionEvent.ACTION_MOVE, 1500, 900);
        touch(coordinator, MotionEvent.ACTION_UP, 2000, 900);
        assertEquals(0, coordinator.getScrollY());

        // the content's scrolling: up collapses the header first, down is the content's own until it ends
        int[] consumed = new int[2];
        // An upward pre-scroll of 120 is taken entirely by the coordinator, which collapses the
        // header by 120.
        coordinator.onNestedPreScroll(content, 0, 120, consumed);
        assertEquals(120, consumed[1]);
        // A downward pre-scroll of 50 is left to the content, so consumed stays 0; the fresh array
        // keeps the earlier 120 from being read.
        coordinator.onNestedPreScroll(content, 0, -50, consumed = new int[2]);
        assertEquals(0, consumed[1]);
        // Downward scroll the content left unconsumed, 500 px, reopens the header to 0, even
        // though only 120 had been collapsed.
        coordinator.onNestedScroll(content, 0, 0, 0, -500);
        assertEquals(0, coordinator.getScrollY());

        // a fling snaps it to an edge
        coordinator.flingToEdge(1);
        // A second of looper time lets the fling finish; direction 1 ends fully collapsed at the
        // header's 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(300, coordinator.getScrollY());
        // Direction -1 flings back to fully open, scrollY 0.
        coordinator.flingToEdge(-1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, coordinator.getScrollY());
    }
}
