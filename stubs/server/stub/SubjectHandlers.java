package stub;

import org.json.JSONObject;

/**
 * Stands in for the backend's user-subject calls beyond the lists: v3.userSubject.subscribe (SubjectSubscribeTask)
 * records the post under the user's "_subscribed", which v3.userSubject.publishedList lists with the user's own posts.
 */
class SubjectHandlers {

    static void register(MarketServer s) {
        s.on("v3.userSubject.subscribe", c -> {
            JSONObject u = c.me();
            MarketServer.need(s.find("subjects", "subject_id", c.s("subject_id")), "帖子不存在");
            MarketServer.check(!MarketServer.has(u.optJSONArray("_subscribed"), c.s("subject_id")), 4013, "已经订阅过了");
            MarketServer.arr(u, "_subscribed").put(c.s("subject_id"));
            c.msg = "订阅成功";
            return null;
        });
    }
}
