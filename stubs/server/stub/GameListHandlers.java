package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's game lists and BT rebate calls: the tag tabs, the paged game list of a tag
 * (or of the BT games, request_key "bt"; all games when empty) sorted by ordering new/hot, the BT games
 * open to rebate (apps with btGameFlag 1; "_user_id_shown" says the form asks for the role id) and the
 * rebate applications, stored under "btRebates" (one per game, server and role).
 */
class GameListHandlers {

    static void register(MarketServer s) {
        s.on("v3.tag.list", c -> new JSONArray(s.list("tags", t -> true, s::pub)));
        s.on("v3.game.appList", c -> {
            String key = c.s("request_key");
            return c.page(MarketServer.sort(s.apps(a -> key.isEmpty() || ("bt".equals(key) ? a.optInt("btGameFlag") == 1
                    : MarketServer.has(a.optJSONArray("_tags"), key))), "hot".equals(c.s("ordering")) ? "hotRate" : "released_datetime", true));
        });
        s.on("v3.btRebate.gameList", c -> new JSONArray(s.list("apps", a -> a.optInt("btGameFlag") == 1, a -> MarketServer.J(new JSONObject(),
                "title", a.optString("title"), "game_id", a.optString("app_id"), "user_id_shown", a.optInt("_user_id_shown")))));
        s.on("v3.btRebate.apply", c -> {
            for (String k : new String[]{"account_type", "account", "game_name", "role_name", "server_name", "apply_time", "contact"})
                MarketServer.check(!c.s(k).isEmpty(), 400, "缺少 " + k);
            JSONObject game = MarketServer.need(s.find("apps", "title", c.s("game_name")), "游戏不存在");
            MarketServer.check(game.optInt("btGameFlag") == 1, 4014, "该游戏不支持返利");
            JSONArray all = MarketServer.arr(s.store(), "btRebates");
            MarketServer.check(MarketServer.list(all, r -> r.optString("game_name").equals(c.s("game_name")) && r.optString("server_name")
                    .equals(c.s("server_name")) && r.optString("role_name").equals(c.s("role_name")), r -> r).isEmpty(), 4013, "该角色已提交过返利申请");
            JSONObject apply = s.pub(c.p);
            apply.remove("apiKey");
            apply.remove("token");
            all.put(MarketServer.J(apply, "game_id", game.optString("app_id"), "apply_id", all.length() + 1));
            c.msg = "申请已提交";
            return null;
        });
    }
}
