package stub;

import org.json.JSONObject;

import static stub.MarketServer.*;

/**
 * Stands in for the backend's calls around app downloads: an app's detail by package, the points
 * for installing a downloaded app (once per user and app), and the client's own update check
 * (the store's "clientUpdates": the newest release above the caller's version_code, else none).
 */
class DownloadHandlers {

    static void register(MarketServer s) {
        s.on("v3.app.detail", c -> s.app(need(s.find("apps", "package_name", c.s("package_name")), "应用不存在")));
        s.on("v3.app.downAppAwards", c -> {
            JSONObject u = c.me(), a = need(s.find("apps", "package_name", c.s("package_name")), "应用不存在");
            int points = a.optInt("awardPoint");
            check(points > 0, 4011, "该应用没有安装积分");
            check(!has(arr(u, "_awardedApps"), c.s("package_name")), 4012, "积分已经领取过了");
            arr(u, "_awardedApps").put(c.s("package_name"));
            J(u, "_points", u.optInt("_points") + points);
            c.msg = "安装成功，获得" + points + "积分";
            return J(new JSONObject(), "points", points);
        });
        s.on("v3.client.checkUpdate", c -> {
            JSONObject newest = null;
            for (JSONObject r : s.list("clientUpdates", r -> r.optString("package_name").equals(c.s("package_name"))
                    && r.optInt("version_code") > c.p.optInt("version_code"), r -> r))
                if (newest == null || r.optInt("version_code") > newest.optInt("version_code")) newest = r;
            c.msg = newest == null ? "已是最新版本" : "发现新版本";
            return newest == null ? null : s.pub(newest);
        });
    }
}
