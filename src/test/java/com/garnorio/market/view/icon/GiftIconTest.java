/*
 * Checks that GiftIcon maps its gift flag to a badge: flag 1 shows lion_icon_gift, flag 2 shows
 * lion_icon_activation_code, and flag 0 hides the view.
 */
package com.garnorio.market.view.icon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftIconTest {

    @Test
    public void flagsOneAndTwoShowTheirBadgeOthersHideIt() {
        GiftIcon icon = new GiftIcon(RuntimeEnvironment.getApplication(), null);
        icon.setGiftFlag(1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // getCreatedFromResId names the resource the current drawable was loaded from.
        assertEquals(R.drawable.lion_icon_gift, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.setGiftFlag(2);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.lion_icon_activation_code, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Checked right after flag 2, so hiding must also work on a view that was showing a badge.
        icon.setGiftFlag(0);
        assertEquals(View.GONE, icon.getVisibility());
    }
}
