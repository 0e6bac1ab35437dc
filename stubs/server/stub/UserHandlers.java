package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

import static stub.MarketServer.J;
import static stub.MarketServer.arr;
import static stub.MarketServer.check;
import static stub.MarketServer.has;
import static stub.MarketServer.need;

/**
 * Stands in for the backend's sign-in, points-task and praise calls: a QQ sign-in finds the user of
 * the QQ open id (or creates one) and issues a new token; the points task answers the signed-in
 * user's points (null when signed out) and the games that award points; a praise is kept per user
 * and counted on the post or comment, a second one answers 2032.
 */
class UserHandlers {

    static void register(MarketServer s) {
        s.on("v3.user.protocolLogin", c -> {
            check(!c.s("open_id").isEmpty() && !c.s("access_token").isEmpty(), 4013, "QQ授权失败");
            JSONObject u = s.find("users", "_qqOpenId", c.s("open_id"));
            if (u == null) {
                JSONArray users = arr(s.store(), "users");
                int id = 1001;
                for (int i = 0; i < users.length(); i++) id = Math.max(id, users.optJSONObject(i).optInt("user_id") + 1);
                u = J(new JSONObject(), "user_id", id, "user_name", "qq" + id, "nick_name", "QQ用户" + id, "display_name", "QQ用户" + id,
                        "user_icon", "", "_qqOpenId", c.s("open_id"), "_points", 0);
                users.put(u);
            }
            J(u, "_token", UUID.randomUUID().toString());
            c.msg = "登录成功";
            return J(s.pub(u), "authorization_token", u.optString("_token"));
        });
        s.on("v3.points.taskList", c -> J(new JSONObject(), "user", c.user == null ? JSONObject.NULL : J(new JSONObject(),
                "points", String.valueOf(c.user.optInt("_points")), "newbieTaskDoneFlag", c.user.optBoolean("_newbieDone") ? "1" : "0"),
                "apps", new JSONArray(s.apps(a -> a.optInt("awardPoint") > 0))));
        s.on("v3.forum.praiseSubject", c -> praise(s, c, "subjects", "subject_id", "_praisedSubjects"));
        s.on("v3.forum.praiseComment", c -> praise(s, c, "comments", "comment_id", "_praisedComments"));
    }

    private static Object praise(MarketServer s, MarketServer.Call c, String table, String key, String mine) {
        JSONArray praised = arr(c.me(), mine);
        JSONObject x = need(s.find(table, key, c.s(key)), "内容不存在");
        check(!has(praised, c.s(key)), 2032, "已经赞过了");
        praised.put(c.s(key));
        J(x, "praise_count", x.optInt("praise_count") + 1);
        c.msg = "点赞成功";
        return null;
    }
}
