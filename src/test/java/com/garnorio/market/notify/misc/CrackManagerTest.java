/*
 * Checks when the manager hides crack content. A "hide" status has no effect on the default
 * channel but does on the channel set mid-test: there it strips the word from titles and hides the
 * recommend slot whose key names it. On that channel, an empty status at start-up means hidden.
 * The channel comes from manifest meta-data and is cached, so the helper rewrites both.
 */
package com.garnorio.market.notify.misc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.utils.i.ChannelUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrackManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the manifest's CHANNEL meta-data and drops the value ChannelUtils has cached. */
    private void channel(String value) throws Exception {
        Bundle meta = new Bundle();
        meta.putString("CHANNEL", value);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // ChannelUtils keeps the channel in a static field, so it is cleared by reflection to make
        // the next read see the new meta-data.
        Field cached = ChannelUtils.class.getDeclaredField("channel");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /**
     * The manager is a shared instance and the channel is cached, so the channel is cleared after
     * each test.
     */
    @After
    public void resetChannel() throws Exception {
        channel(null);
    }

    @Test
    public void visibilityFollowsStateAndChannel() throws Exception {
        CrackManager crack = CrackManager.getInstance();
        // 应用启动后（官方渠道，尚未下发状态）显示破解内容；非百度渠道下发hide也显示
        assertEquals("王者破解版", crack.stripCrackWords("王者破解版"));
        assertFalse(crack.isCrackRecommendHidden("v3-home-recommend-crack"));
        ConfigLoadProtocol.setCrackStatus(app, "hide");
        // On the default channel the hide status is ignored.
        assertFalse(crack.isCrackHidden());

        channel("market_baidu");
        List<Boolean> changes = new ArrayList<>();
        // Records every visibility value the manager reports; by the end the list must hold
        // exactly false and then true.
        crack.addObserver(changes::add);
        ConfigLoadProtocol.setCrackStatus(app, "hide");
        assertEquals("王者", crack.stripCrackWords("王者破解版"));
        assertTrue(crack.isCrackRecommendHidden("v3-home-recommend-crack"));
        // Only the recommend key that names crack content is hidden; the plain key is not.
        assertFalse(crack.isCrackRecommendHidden("v3-home-recommend"));
        ConfigLoadProtocol.setCrackStatus(app, "show");
        assertFalse(crack.isCrackHidden());
        assertEquals("[false, true]", changes.toString());

        // 百度渠道启动时没有状态默认隐藏
        ConfigLoadProtocol.setCrackStatus(app, "");
        // With the status cleared, initialising again on this channel falls back to hidden.
        crack.initCrackState(app);
        assertTrue(crack.isCrackHidden());
    }
}
