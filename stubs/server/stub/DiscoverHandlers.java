package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Stands in for the backend's Discover-tab calls: hot activities, recommended forum plates, the points
 * shop's goods and the game shares. Exchanging a good is v3.gift.take (MarketServer.takeGift).
 */
final class DiscoverHandlers {

    static void register(MarketServer s) {
        // ResourceItemBean: title, cover, content_type, object
        s.on("v3.activity.list", c -> c.page(s.list("activities", a -> true, s::pub)));
        // the first "count" plates as EntityCommunityPlateItemBean reads them
        s.on("v3.forum.sectionList", c -> {
            List<JSONObject> plates = s.list("plates", x -> true, x -> s.plate(x, c.user));
            return new JSONArray(plates.subList(0, Math.min(c.p.optInt("count", 8), plates.size())));
        });
        // goods, optionally of one category (categoryList[].category_id)
        s.on("v3.points.goodsList", c -> c.page(s.list("goods", g -> c.s("category_id").isEmpty()
                || !MarketServer.list(g.optJSONArray("categoryList"), x -> x.optString("category_id").equals(c.s("category_id")), x -> x).isEmpty(), s::pub)));
        // the hottest games, each with its share page
        s.on("v3.gameShare.list", c -> {
            List<JSONObject> games = MarketServer.sort(s.apps(a -> true), "hotRate", true);
            games.forEach(a -> MarketServer.J(a, "shareUrl", s.baseUrl() + "/share/game/" + a.optString("app_id")));
            return c.page(games);
        });
    }
}
