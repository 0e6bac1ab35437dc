/*
 * Tests AbstractItemAdapter through a String subclass whose holders record each bind as the
 * position followed by the item. It also provides adapterOf and layOut, which the header and
 * scroll tests reuse. layOut runs a real measure and layout pass on a RecyclerView, so rows are
 * bound as they would be on screen. The other tests use the adapter alone: list changes and the
 * relay to the select and item listeners.
 */
package com.garnorio.core.reclyer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractItemAdapterTest {

    /** Rows of android.R.layout.simple_list_item_1 recording "position+item" as bound. */
    public static class Adapter extends AbstractItemAdapter<String> {
        /**
         * bindData fills this in bind order, and tests read it after layout.
         */
        final List<String> bound = new ArrayList<>();

        @Override
        public BaseViewHolder<String> createHolder(View itemView, int viewType) {
            return new BaseViewHolder<String>(itemView, this) {
                @Override
                public void bindData(String data, int position) {
                    bound.add(position + data);
                }
            };
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * The copy into an ArrayList gives setItems a list that can grow and shrink.
     */
    public static Adapter adapterOf(String... items) {
        Adapter adapter = new Adapter();
        adapter.setItems(new ArrayList<>(Arrays.asList(items)));
        return adapter;
    }

    /** A vertical list 300 px wide showing the adapter, with the listeners, laid out. */
    public static RecyclerView layOut(RecyclerView.Adapter adapter, int height,
                                      RecyclerView.OnScrollListener... listeners) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        for (RecyclerView.OnScrollListener listener : listeners) {
            list.addOnScrollListener(listener);
        }
        // The exact 300 px width and the given height decide how many rows fit and are bound.
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, height);
        return list;
    }

    @Test
    public void bindsEachRowWithItsItemAndPosition() {
        Adapter adapter = adapterOf("a", "b", "c");
        // All three rows fit in 600 px, so each is bound once, in order.
        assertEquals(3, layOut(adapter, 600).getChildCount());
        assertEquals(Arrays.asList("0a", "1b", "2c"), adapter.bound);
    }

    @Test
    public void addInsertAndRemoveChangeTheRows() {
        Adapter adapter = adapterOf("a", "b");
        adapter.add("c");
        adapter.insert(0, "z");
        assertEquals(4, adapter.getItemCount());

        // After add and insert the items are z, a, b, c. Removing index 1 drops a, and index 9 is
        // past the end and changes nothing.
        adapter.removeAt(1);
        adapter.removeAt(9);
        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList("z", "b", "c"), adapter.getItems());
    }

    @Test
    public void relaysSelectionAndActionsToListeners() {
        List<Integer> selected = new ArrayList<>();
        List<Integer> actions = new ArrayList<>();
        Adapter adapter = adapterOf("a", "b", "c");
        adapter.setSelectListener(selected::add);
        adapter.setItemListener(actions::add);

        // Selecting 2 and then 1 reports each position. Selecting 1 again reports -1, so
        // reselecting the current position clears the selection.
        adapter.selectPosition(2);
        adapter.selectPosition(1);
        adapter.selectPosition(1);
        // onItemAction hands its argument, here 7, to the item listener.
        adapter.onItemAction(7);

        assertEquals(Arrays.asList(2, 1, -1), selected);
        assertEquals(Arrays.asList(7), actions);
    }
}
