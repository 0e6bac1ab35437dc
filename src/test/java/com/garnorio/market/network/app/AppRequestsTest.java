/*
 * Sends each game-page request through the shared send helper and checks the parsed beans against
 * the fixed data the test server holds. send builds the protocol with a callback and returns the
 * reply, read here through data() or failCode. The tests are independent of one another. The
 * review test also depends on who is signed in, because signIn switches the user between sends and
 * the same request then answers differently.
 */
package com.garnorio.market.network.app;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.bean.reservation.GameReserveBean;
import com.garnorio.market.network.app.author.AuthorAppListProtocol;
import com.garnorio.market.network.app.comment.PostAmwayCommentProtocol;
import com.garnorio.market.network.app.gift.GiftBagListProtocol;
import com.garnorio.market.network.app.related.RelatedAppsProtocol;
import com.garnorio.market.network.archive2.RecommendSetListRequest;
import com.garnorio.market.network.search.SearchGiftBagListProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Game-page requests (author apps, review post, gift bags, related apps, archive sets) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void authorAppList() {
        // With page 1 and size 10, author 11's list holds two apps: id 101 first and package
        // com.example.blocks second, so their order is checked as well.
        List<EntitySimpleAppInfoBean> apps = send(cb -> new AuthorAppListProtocol(app, "11", 1, 10, cb)).data();
        assertEquals(2, apps.size());
        assertEquals(101, apps.get(0).appId);
        assertEquals("com.example.blocks", apps.get(1).pkg);
    }

    @Test
    public void postAmwayComment_withImagesAnswers10107() {
        signIn("1001");
        // A one-slot array lets the lambda hand back the protocol it builds, because the code and
        // the comment bean are read from the protocol object, not from the reply.
        PostAmwayCommentProtocol[] req = new PostAmwayCommentProtocol[1];
        send(cb -> req[0] = new PostAmwayCommentProtocol(app, "101", "1012", "好玩", "5", "", "1", cb)).data();
        assertEquals(200, req[0].getCode());
        assertFalse(req[0].getCommentBean().commentId.isEmpty());
        assertEquals("好玩", req[0].getCommentBean().comment);

        // The same slot is reused for a post that carries an image argument; it still arrives
        // through data() like the first, but with code 10107 instead of 200.
        send(cb -> req[0] = new PostAmwayCommentProtocol(app, "101", "1012", "有图", "4", "icon.png", "", cb)).data();
        assertEquals(10107, req[0].getCode());

        // User 1003 gets the failure callback instead, and failCode -1 is what that reply carries.
        signIn("1003");
        assertEquals(-1, send(cb -> new PostAmwayCommentProtocol(app, "101", "1012", "禁言", "1", "", "", cb)).failCode);
    }

    @Test
    public void giftBagList_ofAPackage() {
        List<EntityGiftBean> gifts = send(cb -> new GiftBagListProtocol(app, "com.example.star", 1, 10, cb)).data();
        assertEquals(1, gifts.size());
        assertEquals("501", gifts.get(0).giftId);
        assertEquals(2, gifts.get(0).surplusCount);
    }

    @Test
    public void searchGiftBagList() {
        List<EntityGiftBean> gifts = send(cb -> new SearchGiftBagListProtocol(app, "vip", 1, 10, cb)).data();
        assertEquals(1, gifts.size());
        assertEquals("502", gifts.get(0).giftId);
        assertEquals("com.example.dragon", gifts.get(0).pkg);
    }

    @Test
    public void relatedApps() {
        List<EntitySimpleAppInfoBean> apps = send(cb -> new RelatedAppsProtocol(app, "101", 1, 10, cb)).data();
        assertEquals(1, apps.size());
        assertEquals(104, apps.get(0).appId);
    }

    @Test
    public void recommendSetList() {
        // This request takes only a page and a size, no package; the single set it returns has id
        // 951 and points at com.example.star.
        List<GameReserveBean> sets = send(cb -> new RecommendSetListRequest(app, 1, 10, cb)).data();
        assertEquals(1, sets.size());
        assertEquals(951, sets.get(0).id);
        assertEquals("com.example.star", sets.get(0).packageName);
    }
}
