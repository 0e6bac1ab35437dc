/*
 * Imitates the market's HTTP api: the constructor loads the seed into one JSONObject store, turns
 * its "files" entries into bytes, registers every handler by api name and starts the server last.
 * serve routes each request by path; for the apicenter, api decodes the data field and, holding
 * the store's lock, runs each named api with a fresh Call and the user whose _token matches the
 * header. A returned value or a thrown Fail becomes that name's answer, and any other exception
 * gives code 500 for that name only. New posts, comments and replies take ids from one counter,
 * the first being 5001.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the market backend in tests (the apicenter, the file host and the upload host):
 * a JDK HttpServer on 127.0.0.1, any free port, state in memory, seeded from stubs/server/seed.json
 * (read from the working directory, the project root under Maven; "{base}" there becomes baseUrl()).
 * <ul>
 * <li>POST /apicenter/ with form field data = {"apiName": {params}, ...}: answers
 * {"apiName": {"isSuccess", "code", "msg", "count", "results"}} for each name (code 200 = OK). The header
 * X-Client-User: {"authorization_token": token} names the signed-in user (users[]._token).</li>
 * <li>GET /files/NAME: a file of the seed's "files" map (a number = that many bytes) or an upload, with Range.</li>
 * <li>POST .../api/v3/file/uploadImage | uploadVideo (multipart image/video + data): stores the file and
 * answers its key and URL; .../checkExists answers the file whose md5 the data names.</li>
 * <li>POST /: Qiniu's form upload (UploadHandlers).</li>
 * </ul>
 * Keys starting with "_" are the store's own links (tags, author, token, bookmarks...) and are never sent.
 * <p>
 * Adding a handler: write one method {@code Object name(Call c) throws Exception} that reads c.p (the
 * params), c.me() (the signed-in user; answers code 1010 when none) and the store (list, find), and
 * returns the "results" (JSONArray, JSONObject, number, or null); c.page(list) pages a list by
 * page/page_size and sets count; c.msg sets msg (c.code a code other than 200); {@code check(ok, code, msg)} or
 * {@code throw new Fail(code, msg[, results])} answers isSuccess false. Then add one line to the constructor:
 * {@code on("v3.module.method", this::name);}. Handlers of one area may stand in a class of their own in
 * this package, with {@code static void register(MarketServer s)} calling s.on(...), registered by one
 * line in the constructor.
 */
public class MarketServer {

    public interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** An answer with isSuccess false (results null unless given). */
    public static class Fail extends RuntimeException {
        final int code;
        final Object results;

        public Fail(int code, String msg) {
            this(code, msg, null);
        }

        public Fail(int code, String msg, Object results) {
            super(msg);
            this.code = code;
            this.results = results;
        }
    }

    /** One api call: its params, the signed-in user, and the msg/count of the answer. */
    public class Call {
        public final JSONObject p;
        final JSONObject user;
        public String msg = "ok";
        public int code = 200;
        public int count = -1;

        Call(JSONObject p, JSONObject user) {
            this.p = p;
            this.user = user;
        }

        public String s(String key) {
            return p.optString(key);
        }

        public JSONObject me() {
            check(user != null, 1010, "请先登录");
            return user;
        }

        /** The signed-in user who may post (not muted). */
        public JSONObject writer() {
            check(!me().optBoolean("_forbidden"), 4008, "你已被禁言");
            return user;
        }

        public JSONArray page(List<JSONObject> all) {
            count = all.size();
            int size = p.optInt("page_size", 10) > 0 ? p.optInt("page_size", 10) : 10;
            int from = Math.min(count, Math.max(0, (p.optInt("page", 1) - 1) * size));
            return new JSONArray(all.subList(from, Math.min(from + size, count)));
        }
    }

    private static final List<String> ADDRESS_KEYS = Arrays.asList("name", "phone", "address", "zip", "qq");
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JSONObject db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private int seq = 5000;

    public static MarketServer start() {
        try {
            return new MarketServer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private MarketServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        db = new JSONObject(seed.replace("{base}", base));
        JSONObject f = db.getJSONObject("files");
        for (Iterator<String> it = f.keys(); it.hasNext(); ) {
            String name = it.next();
            Object v = f.get(name);
            files.put(name, v instanceof Number ? bytes(name, ((Number) v).intValue()) : v.toString().startsWith("base64:")
                    ? Base64.getDecoder().decode(v.toString().substring(7)) : v.toString().getBytes(StandardCharsets.UTF_8));
        }

        on("v3.config.load", c -> db.getJSONObject("config"));
        // 游戏
        on("v3.app.speedList", c -> c.page(apps(a -> !a.optString("speed_download_url").isEmpty())));
        on("v3.app.tools", c -> new JSONArray(list("categories", x -> true, x -> J(pub(x), "app_list",
                new JSONArray(apps(a -> a.optString("categoryName").equals(x.optString("category_name"))))))));
        on("common.google.queryApkUrl", c -> db.getJSONArray("googleApks"));
        on("v3.app.getHistoryAppVersionExceptSelf", c -> {
            JSONObject a = need(find("apps", "app_id", c.s("package_id")), "游戏不存在");
            return c.page(list(arr(a, "_versions"), x -> true, v -> merge(app(a), v)));
        });
        on("v3.clientHome.getDynaList", c -> c.page(sort(apps(a -> true), "released_datetime", true)));
        on("v3.worthPlaying.getDynaList", c -> c.page(sort(apps(a -> true), "hotRate", true)));
        on("v3.app.openServiceList", this::openServiceApps);
        on("v3.tag.appList", c -> c.page(apps(a -> has(a.optJSONArray("_tags"), c.s("tag_id")))));
        on("v3.author.appList", c -> c.page(apps(a -> a.optString("_author_id").equals(c.s("author_id")))));
        on("v3.app.relatedApps", c -> {
            JSONObject a = need(find("apps", "app_id", c.s("app_id")), "游戏不存在");
            return c.page(apps(x -> x != a && x.optString("categoryName").equals(a.optString("categoryName"))));
        });
        on("v3.app.hasBookmark", c -> has(c.me().optJSONArray("_appBookmarks"), c.s("app_id")) ? 1 : 0);
        on("v3.app.postAmwayComment", this::postAmwayComment);
        // 礼包与积分商品
        on("v3.app.giftbagList", c -> c.page(gifts(c, g -> g.optString("package_name").equals(c.s("for_package"))
                && !g.optString("id").equals(c.s("exclude_giftbag_id")))));
        on("v3.search.giftbagList", c -> c.page(gifts(c, g -> (g.optString("title") + g.optString("package_title"))
                .toLowerCase().contains(c.s("q").toLowerCase()))));
        on("v3.gift.take", this::takeGift);
        // 用户
        on("v3.user.sign", this::sign);
        on("v3.user.checkForbidden", c -> {
            c.writer();
            c.msg = "正常";
            return null;
        });
        on("v3.user.getMyAddress", c -> obj(c.me(), "_address"));
        on("v3.user.updatePassword", c -> {
            check(c.me().optString("_password").equals(c.s("old_password")), 4011, "原密码错误");
            check(c.s("new_password").length() >= 6, 4012, "新密码至少6位");
            J(c.me(), "_password", c.s("new_password"));
            c.msg = "密码修改成功";
            return null;
        });
        on("v3.user.updateProfile", this::updateProfile);
        on("v3.user.myFans", c -> c.page(list("users", u -> has(u.optJSONArray("_follows"),
                c.s("userId").isEmpty() ? c.me().optString("user_id") : c.s("userId")), this::profile)));
        on("v4.userWall.hotUserList", c -> new JSONArray(sort(list("users", u -> true, this::profile), "fans_count", true)));
        on("v4.user.isFollowedList", c -> {
            JSONArray out = new JSONArray();
            for (String id : c.s("friendIds").split(","))
                if (has(c.me().optJSONArray("_follows"), id.trim())) out.put(Integer.parseInt(id.trim()));
            return out;
        });
        on("v3.userBalance.withdrawalApplyList", c -> c.page(list(arr(c.me(), "_withdrawals"), x -> true, x -> x)));
        on("v3.account.applyDelete", c -> {
            check(!c.me().has("_deleteApply"), 4006, "已经提交过注销申请");
            JSONObject a = pub(c.p);
            a.remove("apiKey");
            a.remove("token");
            J(c.me(), "_deleteApply", J(a, "createDatetime", System.currentTimeMillis()));
            c.msg = "注销申请已提交";
            return null;
        });
        on("v3.account.queryDeleteApply", c -> {
            JSONObject u = c.me(), a = u.optJSONObject("_deleteApply");
            c.msg = a == null ? "没有注销申请" : "注销申请审核中";
            return a == null ? null : J(new JSONObject(), "id", u.opt("user_id"), "username", u.opt("user_name"), "createDatetime", a.opt("createDatetime"));
        });
        on("v3.account.cancelDeleteApply", c -> {
            check(c.me().remove("_deleteApply") != null, 4007, "没有注销申请");
            c.msg = "已取消注销申请";
            return null;
        });
        on("v3.content.bulletinList", c -> new JSONArray(list("bulletins", b -> b.optString("_site").equals(c.s("bulletinSite")), this::pub)));
        on("v3.userMsg.postGameReplyList", c -> c.page(sort(list("replies", r -> !"set".equals(r.optString("_kind"))
                && r.optString("reply_to_user_id").equals(c.me().optString("user_id")), this::reply), "reply_time", true)));
        on("v3.userMsg.receiveReplyList", c -> c.page(sort(list("replies", r -> r.optString("reply_to_user_id").equals(
                c.s("user_id").isEmpty() ? c.me().optString("user_id") : c.s("user_id")), this::reply), "reply_time", true)));
        // 社区
        on("v3.forum.queryRootTopicList", c -> new JSONArray(list("plates", x -> "0".equals(x.optString("parent_id", "0")), x -> plate(x, c.user))));
        on("v3.forum.subjectList", c -> c.page(sort(list("subjects", x -> c.s("section_id").isEmpty()
                || x.optString("section_id").equals(c.s("section_id")), this::subject), "create_datetime", true)));
        on("v3.forum.selectBookmarkList", c -> {
            List<JSONObject> out = new ArrayList<>();
            JSONArray ids = arr(c.me(), "_bookmarks");
            for (int i = ids.length() - 1; i >= 0; i--) {
                JSONObject s = find("subjects", "subject_id", ids.optString(i));
                if (s != null) out.add(subject(s));
            }
            return c.page(out);
        });
        on("v3.forum.addBookmark", c -> {
            JSONArray marks = arr(c.me(), "_bookmarks");
            need(find("subjects", "subject_id", c.s("subject_id")), "帖子不存在");
            check(!has(marks, c.s("subject_id")), 2032, "已经收藏过了");
            marks.put(c.s("subject_id"));
            c.msg = "收藏成功";
            return null;
        });
        on("v3.news.hasBookmark", c -> has(c.me().optJSONArray("_newsBookmarks"), c.s("news_id")) ? 1 : 0);
        on("v3.news.cancelBookmark", c -> {
            check(remove(c.me().optJSONArray("_newsBookmarks"), c.s("news_id")), 8, "未收藏该资讯");
            c.msg = "已取消收藏";
            return null;
        });
        on("v3.userSubject.publishedList", this::publishedList);
        on("v3.forum.postCommonSubject", this::postSubject);
        on("v3.forum.submitVideoPost", this::postSubject);
        on("v3.forum.postSubjectComment", this::postComment);
        on("v3.forum.postSubjectCommentReply", c -> {
            c.writer();
            JSONObject cm = need(find("comments", "comment_id", c.s("comment_id")), "评论不存在");
            validate(c);
            String to = c.s("reply_to_user_id").isEmpty() ? cm.optString("user_id") : c.s("reply_to_user_id");
            return addReply(c, c.s("comment_id"), c.s("reply_content"), to, "", "subject");
        });
        on("v3.cdn.getVideoUploadToken", c -> J(new JSONObject(), "uploadToken", UploadHandlers.token("video/"), "keyPrefix", "video/",
                "existedKey", fileWithMd5(c.s("file_md5")), "domain", base + "/files/"));
        // 合集与存档
        on("v4.userSet.recommendList", c -> c.page(sort(list("sets", s -> s.optInt("recommendFlag") == 1, this::pub),
                "hot".equals(c.s("ordering")) ? "storeAmount" : "setId", true)));
        on("v4.userSet.cancelStore", c -> {
            check(remove(c.me().optJSONArray("_storedSets"), c.s("setId")), 4009, "没有收藏该合集");
            JSONObject set = find("sets", "setId", c.s("setId"));
            if (set != null) J(set, "storeAmount", Math.max(0, set.optInt("storeAmount") - 1));
            c.msg = "已取消收藏";
            return null;
        });
        on("v4.set.replyList", c -> c.page(sort(list("replies", r -> "set".equals(r.optString("_kind"))
                && r.optString("comment_id").equals(c.s("commentId")), this::reply), "reply_time", false)));
        on("v4.set.postCommentReply", c -> addReply(c, c.s("commentId"), c.s("replyContent"), c.s("replyToUserId"), c.s("parentReplyId"), "set"));
        on("v3.archive.recommendSetList", c -> c.page(sort(list("reserves", x -> true, this::pub), "ordering", false)));
        SubjectHandlers.register(this);
        DiscoverHandlers.register(this);
        UserHandlers.register(this);
        ArchiveHandlers.register(this);
        GameListHandlers.register(this);
        UploadHandlers.register(this);
        DownloadHandlers.register(this);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MarketServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Registers (or replaces) the handler of an api name. */
    public void on(String apiName, Handler handler) {
        handlers.put(apiName, handler);
    }

    public String baseUrl() {
        return base;
    }

    /** The live state (seed.json's collections); synchronize on it to change it while the app runs. */
    public JSONObject store() {
        return db;
    }

    /** Files served under /files/NAME, uploads included. */
    public Map<String, byte[]> files() {
        return files;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- handlers ----

    private Object openServiceApps(Call c) {
        long from = c.s("startTime").isEmpty() ? 1 : Long.parseLong(c.s("startTime"));
        long to = c.s("endTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(c.s("endTime"));
        return c.page(sort(apps(a -> a.optLong("openServiceTime") >= from && a.optLong("openServiceTime") <= to), "openServiceTime", false));
    }

    private Object postAmwayComment(Call c) {
        JSONObject u = c.writer();
        need(find("apps", "app_id", c.s("app_id")), "游戏不存在");
        check(!c.s("comment").trim().isEmpty(), 4010, "点评内容不能为空");
        boolean review = !c.s("comment_media_list").trim().isEmpty();
        JSONObject x = J(new JSONObject(), "comment_id", String.valueOf(++seq), "app_id", c.s("app_id"), "version_id", c.s("version_id"),
                "comment", c.s("comment"), "star", c.s("star"), "tag_ids", c.s("tagIds"), "comment_media_list", media(c.s("comment_media_list")),
                "user_id", u.opt("user_id"), "create_datetime", System.currentTimeMillis(), "_review", review);
        arr(db, "appComments").put(x);
        // 带图片的点评审核后才显示：code 10107
        c.code = review ? 10107 : 200;
        c.msg = review ? "点评已提交，图片审核通过后显示" : "点评成功";
        return author(pub(x));
    }

    /** goods_id names a points good (exchanged for points, address kept) or a gift bag (a code is handed out). */
    private Object takeGift(Call c) {
        JSONObject u = c.me(), g = find("goods", "goods_id", c.s("goods_id"));
        if (g != null) {
            int price = g.optInt("exchange_points");
            check(g.optInt("remain_count") > 0, 4001, "商品已兑换完");
            check(u.optInt("_points") >= price, 4002, "积分不足");
            J(g, "remain_count", g.optInt("remain_count") - 1);
            J(u, "_points", u.optInt("_points") - price);
            if (!c.s("address").isEmpty())
                J(u, "_address", J(new JSONObject(), "name", c.s("receiver"), "phone", c.s("phone"), "address", c.s("address"), "zip", c.s("zip"), "qq", c.s("qq")));
            JSONObject rec = J(new JSONObject(), "goods_id", c.s("goods_id"), "goods_cover", g.optString("goods_cover"), "goods_name", g.optString("goods_name"),
                    "exchange_datetime", System.currentTimeMillis(), "exchange_count", 1, "exchange_status", "待发货", "need_points", price,
                    "user_remark", c.s("user_remark"));
            arr(u, "_exchanges").put(rec);
            c.msg = "兑换成功";
            return rec;
        }
        g = need(find("gifts", "id", c.s("goods_id")), "礼包不存在");
        JSONObject mine = obj(u, "_gifts");
        check(!mine.has(c.s("goods_id")), 4003, "已经领取过该礼包");
        check(g.optInt("remaining_count") > 0, 4001, "礼包已领完");
        check(u.optInt("_points") >= g.optInt("exchangePoint"), 4002, "积分不足");
        J(u, "_points", u.optInt("_points") - g.optInt("exchangePoint"));
        J(g, "remaining_count", g.optInt("remaining_count") - 1);
        J(mine, c.s("goods_id"), "GIFT" + c.s("goods_id") + "-" + (g.optInt("total_count") - g.optInt("remaining_count")));
        c.msg = "领取成功";
        return gift(g, u);
    }

    /** One sign-in a day; a day after the last one continues the streak. */
    private Object sign(Call c) {
        JSONObject u = c.me();
        String today = LocalDate.now().toString();
        check(!today.equals(u.optString("_signDate")), 4005, "今天已经签到过了");
        int days = LocalDate.now().minusDays(1).toString().equals(u.optString("_signDate")) ? u.optInt("_signDays") + 1 : 1;
        int points = Math.min(days, 7);
        J(u, "_signDate", today, "_signDays", days, "_points", u.optInt("_points") + points);
        c.msg = "签到成功";
        return J(new JSONObject(), "changePoints", points, "signDays", days);
    }

    /**
     * Each param is a profile key = value; name/phone/address/zip/qq go to the delivery address. A new
     * user_name (the sign-in name) ends the session: code 6051 with isSuccess true, the token no longer valid.
     */
    private Object updateProfile(Call c) {
        JSONObject u = c.me();
        for (Iterator<String> it = c.p.keys(); it.hasNext(); ) {
            String k = it.next();
            if (ADDRESS_KEYS.contains(k)) J(obj(u, "_address"), k, c.p.opt(k));
            else if (!k.startsWith("_") && !Arrays.asList("apiKey", "token", "user_id").contains(k)) J(u, k, c.p.opt(k));
        }
        c.msg = "修改成功";
        if (c.p.has("user_name")) {
            u.remove("_token");
            c.code = 6051;
            c.msg = "用户名已修改，请重新登录";
        }
        return profile(u);
    }

    /** The signed-in user's posts and the posts subscribed to (v3.userSubject.subscribe), newest first. */
    private Object publishedList(Call c) {
        JSONObject u = c.me();
        return c.page(sort(list("subjects", s -> s.optString("user_id").equals(u.optString("user_id"))
                || has(u.optJSONArray("_subscribed"), s.optString("subject_id")), this::subject), "create_datetime", true));
    }

    /**
     * The check before a forum post, comment or reply. A user marked "_validate" ("image" or "sms") sends validateCode equal to
     * "_validateCode", else 8402 (image) or 8403 (sms). While config forumPhoneBindingFlag is "1", a user with no
     * phone sends phone and code, else 8404, and the phone is then bound. These answers carry validateType and
     * imageCodeUrl in results. A wrong code is 1014.
     */
    private void validate(Call c) {
        JSONObject u = c.me();
        boolean bind = "1".equals(db.optJSONObject("config").optString("forumPhoneBindingFlag")) && u.optString("user_phone").isEmpty();
        String type = bind ? "phone" : u.optString("_validate");
        if (type.isEmpty()) return;
        if (c.s("validateCode").isEmpty() || bind && c.s("phone").isEmpty())
            throw new Fail(bind ? 8404 : "image".equals(type) ? 8402 : 8403, bind ? "请先绑定手机" : "请输入验证码",
                    J(new JSONObject(), "validateType", type, "imageCodeUrl", "image".equals(type) ? base + "/files/captcha.png" : ""));
        check(c.s("validateCode").equals(u.optString("_validateCode")), 1014, "验证码错误");
        if (bind) J(u, "user_phone", c.s("phone"));
    }

    /** A post, after the validation check (a video post carries its draft's pre-validation: preValidateFlag "0"). */
    private Object postSubject(Call c) {
        JSONObject u = c.writer();
        need(find("plates", "section_id", c.s("section_id")), "版块不存在");
        check(!c.s("subject_title").trim().isEmpty(), 4010, "标题不能为空");
        validate(c);
        JSONObject s = J(new JSONObject(), "subject_id", String.valueOf(++seq), "section_id", c.s("section_id"), "subject_title", c.s("subject_title"),
                "subject_content", c.s("subject_content"), "title_prefix", c.s("title_prefix"), "is_elite", 0, "nsfw_flag", 0,
                "subject_media_list", media(c.s("subject_media_list")), "subject_cover", c.s("subject_cover"), "user_id", u.opt("user_id"),
                "create_datetime", System.currentTimeMillis(), "praise_count", 0);
        arr(db, "subjects").put(s);
        c.msg = "发帖成功";
        return subject(s);
    }

    private Object postComment(Call c) {
        JSONObject u = c.writer();
        need(find("subjects", "subject_id", c.s("subject_id")), "帖子不存在");
        check(!c.s("comment_content").trim().isEmpty(), 4010, "评论内容不能为空");
        validate(c);
        JSONObject x = J(new JSONObject(), "comment_id", String.valueOf(++seq), "subject_id", c.s("subject_id"), "comment_content", c.s("comment_content"),
                "comment_media_list", media(c.s("comment_media_list")), "user_id", u.opt("user_id"), "create_datetime", System.currentTimeMillis(), "praise_count", 0);
        arr(db, "comments").put(x);
        c.msg = "评论成功";
        return comment(x);
    }

    private Object addReply(Call c, String commentId, String content, String to, String parent, String kind) {
        JSONObject u = c.writer();
        check(!content.trim().isEmpty(), 4010, "回复内容不能为空");
        JSONObject r = J(new JSONObject(), "reply_id", String.valueOf(++seq), "comment_id", commentId, "reply_content", content,
                "user_id", u.opt("user_id"), "reply_to_user_id", to, "parent_reply_id", parent, "reply_time", System.currentTimeMillis(), "_kind", kind);
        arr(db, "replies").put(r);
        c.msg = "回复成功";
        return reply(r);
    }

    // ---- views: store objects as the app's beans read them ----

    JSONObject app(JSONObject a) {
        return merge(db.optJSONObject("appDefaults"), a);
    }

    List<JSONObject> apps(Predicate<JSONObject> p) {
        return list("apps", p, this::app);
    }

    List<JSONObject> gifts(Call c, Predicate<JSONObject> p) {
        return list("gifts", p, g -> gift(g, c.user));
    }

    /** A gift bag over its game's app keys; take/code show the user's claim. */
    JSONObject gift(JSONObject g, JSONObject user) {
        JSONObject a = find("apps", "package_name", g.optString("package_name"));
        String code = user == null ? "" : obj(user, "_gifts").optString(g.optString("id"));
        return J(merge(a == null ? new JSONObject() : app(a), g), "take", code.isEmpty() ? 0 : 1, "code", code);
    }

    JSONObject plate(JSONObject x, JSONObject user) {
        String id = x.optString("section_id");
        JSONObject parent = find("plates", "section_id", x.optString("parent_id"));
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JSONObject> subjects = list("subjects", s -> s.optString("section_id").equals(id), s -> s);
        return J(pub(x), "has_follow", user != null && has(user.optJSONArray("_plates"), id), "subject_count", subjects.size(),
                "subject_today_count", subjects.stream().filter(s -> s.optLong("create_datetime") >= today).count(),
                "child_section_names", new JSONArray(list("plates", p -> p.optString("parent_id").equals(id), p -> p.optString("section_name"))),
                "parent_section_name", parent == null ? "" : parent.optString("section_name"));
    }

    JSONObject subject(JSONObject s) {
        JSONObject plate = find("plates", "section_id", s.optString("section_id"));
        return J(author(pub(s)), "section_name", plate == null ? "" : plate.optString("section_name"),
                "comment_count", list("comments", x -> x.optString("subject_id").equals(s.optString("subject_id")), x -> x).size());
    }

    JSONObject comment(JSONObject x) {
        return J(author(pub(x)), "reply_count", list("replies", r -> r.optString("comment_id").equals(x.optString("comment_id")), r -> r).size());
    }

    JSONObject reply(JSONObject r) {
        JSONObject to = find("users", "user_id", r.optString("reply_to_user_id"));
        return J(author(pub(r)), "reply_to_user_name", to == null ? "" : to.optString("nick_name"));
    }

    JSONObject author(JSONObject x) {
        JSONObject u = find("users", "user_id", x.optString("user_id"));
        return u == null ? x : J(x, "nick_name", u.optString("nick_name"), "user_icon", u.optString("user_icon"));
    }

    JSONObject profile(JSONObject u) {
        JSONObject out = pub(u);
        out.remove("user_phone");
        out.remove("user_email");
        return J(out, "fans_count", list("users", f -> has(f.optJSONArray("_follows"), u.optString("user_id")), f -> f).size());
    }

    /** Uploaded keys (comma list) as media items under /files/. */
    JSONArray media(String keys) {
        JSONArray out = new JSONArray();
        for (String k : keys.trim().isEmpty() ? new String[0] : keys.split(",")) {
            String url = k.trim().startsWith("http") ? k.trim() : base + "/files/" + k.trim();
            out.put(J(new JSONObject(), "media_file", url, "media_file_large", url, "media_file_preview", url));
        }
        return out;
    }

    // ---- store helpers ----

    <T> List<T> list(String table, Predicate<JSONObject> p, Function<JSONObject, T> view) {
        return list(arr(db, table), p, view);
    }

    static <T> List<T> list(JSONArray a, Predicate<JSONObject> p, Function<JSONObject, T> view) {
        List<T> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && p.test(o)) out.add(view.apply(o));
        }
        return out;
    }

    JSONObject find(String table, String key, String value) {
        List<JSONObject> l = list(table, o -> o.optString(key).equals(value), o -> o);
        return l.isEmpty() ? null : l.get(0);
    }

    public static void check(boolean ok, int code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    static JSONObject need(JSONObject o, String msg) {
        check(o != null, 404, msg);
        return o;
    }

    static List<JSONObject> sort(List<JSONObject> l, String key, boolean desc) {
        Comparator<JSONObject> c = Comparator.comparingDouble(o -> o.optDouble(key, 0));
        return l.stream().sorted(desc ? c.reversed() : c).collect(Collectors.toList());
    }

    static boolean has(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++)
            if (a.optString(i).equals(v)) return true;
        return false;
    }

    static boolean remove(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++)
            if (a.optString(i).equals(v)) return a.remove(i) != null;
        return false;
    }

    static JSONArray arr(JSONObject o, String k) {
        if (o.optJSONArray(k) == null) J(o, k, new JSONArray());
        return o.optJSONArray(k);
    }

    static JSONObject obj(JSONObject o, String k) {
        if (o.optJSONObject(k) == null) J(o, k, new JSONObject());
        return o.optJSONObject(k);
    }

    /** Puts key/value pairs; org.json's checked exception becomes unchecked. */
    static JSONObject J(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** A copy without the store's own "_" keys. */
    JSONObject pub(JSONObject o) {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_")) J(out, k, o.opt(k));
        }
        return out;
    }

    JSONObject merge(JSONObject a, JSONObject b) {
        JSONObject out = pub(a), over = pub(b);
        for (Iterator<String> it = over.keys(); it.hasNext(); ) {
            String k = it.next();
            J(out, k, over.opt(k));
        }
        return out;
    }

    private String fileWithMd5(String md5) throws Exception {
        for (Map.Entry<String, byte[]> e : files.entrySet())
            if (md5(e.getValue()).equals(md5)) return e.getKey();
        return "";
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/apicenter")) send(ex, 200, "application/json;charset=utf-8", api(ex, body));
            else if (path.startsWith("/files/")) file(ex, URLDecoder.decode(path.substring(7), "UTF-8"));
            else if (path.contains("/api/v3/file/")) send(ex, 200, "application/json;charset=utf-8", upload(ex, path, body));
            else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) UploadHandlers.form(this, ex, body);
            else if (path.equals("/cocos/updateVersion.json")) send(ex, 200, "application/json;charset=utf-8", cocosUpdate());
            else send(ex, 404, "text/plain", "not found");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private String api(HttpExchange ex, byte[] body) throws Exception {
        String data = "{}";
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&"))
            if (kv.startsWith("data=")) data = URLDecoder.decode(kv.substring(5), "UTF-8");
        JSONObject req = new JSONObject(data), out = new JSONObject();
        synchronized (db) {
            String auth = ex.getRequestHeaders().getFirst("X-Client-User");
            String token = auth == null ? "" : new JSONObject(auth).optString("authorization_token");
            JSONObject user = token.isEmpty() ? null : find("users", "_token", token);
            for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                String name = it.next();
                Call c = new Call(req.optJSONObject(name) == null ? new JSONObject() : req.optJSONObject(name), user);
                try {
                    Handler h = handlers.get(name);
                    check(h != null, 404, "未知接口 " + name);
                    Object res = h.handle(c);
                    int count = c.count >= 0 ? c.count : res instanceof JSONArray ? ((JSONArray) res).length() : 0;
                    J(out, name, J(answer(true, c.code, c.msg, res), "count", count));
                } catch (Fail f) {
                    J(out, name, J(answer(false, f.code, f.getMessage(), f.results), "count", 0));
                } catch (Exception e) {
                    J(out, name, J(answer(false, 500, String.valueOf(e), null), "count", 0));
                }
            }
        }
        return out.toString();
    }

    private static JSONObject answer(boolean ok, int code, String msg, Object results) {
        return J(new JSONObject(), "isSuccess", ok, "code", code, "msg", msg, "results", results == null ? JSONObject.NULL : results);
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] f = files.get(name);
        if (f == null) {
            send(ex, 404, "text/plain", "");
            return;
        }
        int from = 0, to = f.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            boolean suffix = r[0].trim().isEmpty(), end = r.length > 1 && !r[1].trim().isEmpty();
            from = suffix ? Math.max(0, f.length - Integer.parseInt(r[1].trim())) : Integer.parseInt(r[0].trim());
            if (!suffix && end) to = Math.min(to, Integer.parseInt(r[1].trim()));
            if (from >= f.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + f.length);
                send(ex, 416, "text/plain", "");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".txt") ? "text/plain;charset=utf-8" : "application/octet-stream";
        send(ex, status, type, Arrays.copyOfRange(f, from, to + 1));
    }

    /** The game plug-in's update descriptor, computed from the plug-in file served (a properties text). */
    private String cocosUpdate() throws Exception {
        byte[] plugin = files.get("cocos_game.plugin");
        Properties p = new Properties();
        p.load(new ByteArrayInputStream(plugin));
        return J(new JSONObject(), "pluginId", p.getProperty("name"), "pluginVersion", p.getProperty("version"),
                "fileMD5", md5(plugin), "downloadUrl", base + "/files/cocos_game.plugin").toString();
    }

    private String upload(HttpExchange ex, String path, byte[] body) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, parts, names);
        String data = parts.containsKey("data") ? new String(parts.get("data"), StandardCharsets.UTF_8) : "";
        String api = path.substring(path.lastIndexOf('/') + 1), key = null;
        if (api.equals("checkExists")) {
            for (Map.Entry<String, byte[]> e : files.entrySet())
                if (data.contains(md5(e.getValue()))) key = e.getKey();
        } else {
            String part = api.equals("uploadVideo") ? "video" : "image", name = names.getOrDefault(part, "");
            byte[] f = parts.get(part);
            if (f == null) return answer(false, 400, "缺少文件 " + part, null).toString();
            key = md5(f) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.put(key, f);
        }
        return key == null ? answer(false, 404, "文件不存在", null).toString()
                : answer(true, 200, "ok", J(new JSONObject(), "key", key, "url", base + "/files/" + key, "size", files.get(key).length)).toString();
    }

    static void multipart(String type, byte[] b, Map<String, byte[]> parts, Map<String, String> names) {
        if (type == null || !type.contains("boundary=")) return;
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern attr = Pattern.compile("[; ](name|filename)=\"([^\"]*)\"");
        for (int i = indexOf(b, delim, 0), next; i >= 0; i = next) {
            int start = i + delim.length + 2, head = indexOf(b, gap, start);
            next = indexOf(b, delim, start);
            if (next < 0 || head < 0 || head > next) break;
            Map<String, String> a = new HashMap<>();
            for (Matcher m = attr.matcher(new String(b, start, head - start, StandardCharsets.UTF_8)); m.find(); ) a.put(m.group(1), m.group(2));
            parts.put(a.get("name"), Arrays.copyOfRange(b, head + 4, next - 2));
            if (a.containsKey("filename")) names.put(a.get("name"), a.get("filename"));
        }
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++)
                if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] data = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) ex.getResponseBody().write(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A file of the given size whose bytes follow from its name. */
    private static byte[] bytes(String name, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + name.hashCode());
        return b;
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
