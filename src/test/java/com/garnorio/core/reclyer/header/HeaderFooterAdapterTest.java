/*
 * Wraps a three-item adapter in a HeaderFooterAdapter with one header and one footer. It checks
 * the positions and view types that result, and that change notices raised on the inner adapter
 * reach observers of the wrapper moved down past the header. The fields and the instance
 * initializer build this afresh for each test.
 */
package com.garnorio.core.reclyer.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garnorio.core.reclyer.AbstractItemAdapterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AbstractItemAdapterTest.Adapter inner = AbstractItemAdapterTest.adapterOf("a", "b", "c");
    private final HeaderFooterAdapter adapter = new HeaderFooterAdapter();

    {
        adapter.setHeader(new HeaderLayout(context));
        adapter.setFooter(new FooterLayout(context));
        adapter.setWrappedAdapter(inner);
    }

    @Test
    public void placesHeaderAndFooterAroundTheWrappedRows() {
        // Three rows plus header and footer give five. The types are 0 for the header, 1 for the
        // footer and 2 for each wrapped row.
        assertEquals(5, adapter.getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        assertEquals("[0, 2, 2, 2, 1]", Arrays.toString(types));
        assertTrue(adapter.isHeaderPosition(0));
        assertFalse(adapter.isHeaderPosition(1));
        assertTrue(adapter.isFooterPosition(4));
        assertFalse(adapter.isFooterPosition(3));
    }

    @Test
    public void relaysWrappedNoticesShiftedPastTheHeader() {
        List<String> calls = new ArrayList<>();
        // A second observer (as a RecyclerView registers its own) must not break the relay.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                calls.add("changed " + start);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                calls.add("inserted " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                calls.add("removed " + start);
            }
        });

        // Only one inserted notice is expected, at 1: inner position 0 shifted past the single
        // header row.
        inner.insert(0, "z");
        inner.notifyItemInserted(0);
        // Inner position 2 arrives as 3 for the same reason.
        inner.notifyItemChanged(2);
        // Across this call and the next, a single removal notice at 2 is expected, which is inner
        // position 1 plus the header.
        inner.removeAt(1);
        adapter.removeAt(2);

        assertEquals(Arrays.asList("inserted 1", "changed 3", "removed 2"), calls);
    }
}
