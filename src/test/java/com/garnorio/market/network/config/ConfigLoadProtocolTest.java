/*
 * Checks the config the application fetches when it starts, then a reload after the server's
 * config has changed. The startup load runs on its own, so the first part waits until the feedback
 * address arrives before reading the other getters. The second part edits the server's shared
 * store under its lock and sets ChannelUtils' channel by reflection. It then reloads and resets
 * the channel in finally so that later tests do not see it.
 */
package com.garnorio.market.network.config;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.market.utils.i.ChannelUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The client config the app loads when it starts, read through the getters the app uses. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoadProtocolTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartLoadsTheServersConfig_andAReloadSeesItsChanges() throws Exception {
        // A live reference into the server's store; editing it changes what the next load returns.
        JSONObject config = TestMarketApplication.server().store().getJSONObject("config");
        // 配置返回前用保存的破解状态（没有保存时显示）
        assertFalse(CrackManager.getInstance().isCrackHidden());
        // waitFor polls until the startup load has delivered; the getters that follow read the
        // values it kept, so they only make sense once this succeeds.
        assertTrue(waitFor(() -> ConfigLoadProtocol.getFeedBackEmail(app).equals("feedback@market.example")));
        assertEquals("100000000", ConfigLoadProtocol.getQQ(app));
        assertEquals("官方QQ群 100000001", ConfigLoadProtocol.getGfQQInfo(app));
        assertEquals(314572800L, ConfigLoadProtocol.getVideoSizeLimit(app));
        assertEquals("请在WLAN环境下载大文件", ConfigLoadProtocol.getDownloadWarningMsg(app));
        assertTrue(ConfigLoadProtocol.isFuzzySearch(app));
        assertFalse(ConfigLoadProtocol.isUcSearch(app));
        assertFalse(ConfigLoadProtocol.isGovInspect(app));
        assertEquals(TestMarketApplication.server().baseUrl() + "/wap/answer", ConfigLoadProtocol.getAnswerEntranceUrl(app));
        // Still not hidden after the load, so the server's starting config does not hide it.
        assertFalse(CrackManager.getInstance().isCrackHidden());

        // channel is a private static field, so it is set with a null target after setAccessible;
        // the checks after the reload are made under market_baidu.
        Field channel = ChannelUtils.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "market_baidu");
        try {
            // The edit is made while holding the store's monitor, the same object
            // ForumRequestsTest locks for its own edits.
            synchronized (TestMarketApplication.server().store()) {
                config.put("QQ", "200000000").put("imgSizeLimit", 2097152).put("govInspectFlag", "open")
                        .put("answerEntranceUrl", "http://m.portal.example/answer").put("CRACK_STATUS", "hide")
                        .put("superbShowFlag", "hide").put("ucSearchFlag", "show");
            }
            // The reload goes through send, and the getters below are read straight after it
            // returns, with no polling.
            send(cb -> new ConfigLoadProtocol(app, cb));
            assertEquals("200000000", ConfigLoadProtocol.getQQ(app));
            assertEquals(2097152L, ConfigLoadProtocol.getImgSizeLimit(app));
            assertTrue(ConfigLoadProtocol.isGovInspect(app));
            assertEquals("http://m.portal.example/answer", ConfigLoadProtocol.getAnswerEntranceUrl(app));
            assertFalse(ConfigLoadProtocol.isSuperbShow(app));
            assertTrue(ConfigLoadProtocol.isUcSearch(app));
            assertEquals("hide", ConfigLoadProtocol.getCrackStatus(app));
            // CRACK_STATUS hide reaches CrackManager too, not just the stored string returned by
            // getCrackStatus.
            assertTrue(CrackManager.getInstance().isCrackHidden());
            assertFalse(ConfigLoadProtocol.isDefectiveCopyShow(app));
        } finally {
            // Puts the channel back to null so that other tests run without it.
            channel.set(null, null);
        }
    }
}
