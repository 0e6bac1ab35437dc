/*
 * Builds the personal-menu items twice, once logged out and once after UserManager records a
 * login. Both lists must share the same nine titles, non-zero icons, login requirements and
 * resolvable intents. Red points are read from CommonPreferences when the list is built. The
 * collection flag is therefore switched between the two builds, and each list must show the value
 * current at its own build.
 */
package com.garnorio.market.bean.user;

import static org.junit.Assert.*;

import android.content.Context;

import com.garnorio.market.app.user.MyMarkActivity;
import com.garnorio.market.app.user.MyWalletActivity;
import com.garnorio.market.app.user.MyZoneActivity;
import com.garnorio.market.db.CommonPreferences;
import com.garnorio.market.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserItemBeanTest {

    @Test
    public void meMenuForLoggedOutAndLoggedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        // Collection red point on and set red point off before the logged-out build; the
        // collection flag is switched off again before the second build.
        CommonPreferences.getInstance().setUserCollectionShowRedPoint(true);
        CommonPreferences.getInstance().setUserSetShowRedPoint(false);
        List<UserItemBean> out = UserItemBean.buildUserItemBeans(context);
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");
        CommonPreferences.getInstance().setUserCollectionShowRedPoint(false);
        List<UserItemBean> in = UserItemBean.buildUserItemBeans(context);

        String[] titles = {"个人空间", "我的钱包", "我的礼包", "我的预约", "我的收藏", "我的合集", "我的视频", "意见反馈", "关于虫虫"};
        // targets covers only the first five entries, and null skips the class check for entries
        // three and four.
        Class<?>[] targets = {MyZoneActivity.class, MyWalletActivity.class, null, null, MyMarkActivity.class};
        for (List<UserItemBean> items : new List[]{out, in}) {
            assertEquals(titles.length, items.size());
            for (int i = 0; i < titles.length; i++) {
                UserItemBean item = items.get(i);
                assertEquals(titles[i], item.title);
                assertNotEquals(0, item.drawTop);
                // The first six entries require login and the last three do not, whether or not
                // the user is logged in.
                assertEquals(item.title, i < 6, item.needLogin);
                // 每个入口打开的页面都在清单里
                assertNotNull(item.title, context.getPackageManager().resolveActivity(item.intent, 0));
                if (i < targets.length && targets[i] != null) {
                    assertEquals(targets[i].getName(), item.intent.getComponent().getClassName());
                }
            }
            // Index 5 follows the set red-point preference, false for both builds, while index 4
            // follows the collection preference changed in between.
            assertFalse(items.get(5).showRedPoint);
        }
        assertTrue(out.get(4).showRedPoint);
        assertFalse(in.get(4).showRedPoint);
    }
}
