package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's game-save archive calls: v3.archive.list (ArchiveListRequest) pages the signed-in
 * user's archives of one package (all of them when package_name is empty), newest first, each archiveSize being
 * the length of the file its archiveUrl serves; v3.archive.delete (ArchiveDeleteRequest) removes one of the
 * user's archives by archive_id, so later lists leave it out. The key list of a game is the file its reserve's
 * configUrl serves (v3.archive.recommendSetList).
 */
class ArchiveHandlers {

    static void register(MarketServer s) {
        s.on("v3.archive.list", c -> {
            String me = c.me().optString("user_id");
            return c.page(MarketServer.sort(s.list("archives", a -> a.optString("userId").equals(me)
                    && (c.s("package_name").isEmpty() || a.optString("packageName").equals(c.s("package_name"))), a -> {
                String url = a.optString("archiveUrl");
                byte[] file = s.files().get(url.substring(url.lastIndexOf('/') + 1));
                return MarketServer.J(s.pub(a), "archiveSize", file == null ? 0 : file.length);
            }), "updateDatetime", true));
        });
        s.on("v3.archive.delete", c -> {
            String me = c.me().optString("user_id");
            JSONArray all = MarketServer.arr(s.store(), "archives");
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (a.optString("id").equals(c.s("archive_id")) && a.optString("userId").equals(me)) {
                    all.remove(i);
                    c.msg = "删除成功";
                    return null;
                }
            }
            throw new MarketServer.Fail(404, "存档不存在");
        });
    }
}
