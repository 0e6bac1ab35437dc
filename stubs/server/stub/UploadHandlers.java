package stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's Qiniu upload token (v3.cdn.getUploadToken, ResourceConfigProtocol) and for
 * Qiniu's form upload itself (POST / with multipart token, key, file; the app's Qiniu configuration points
 * there while the base URL is not the release one). An upload is stored under its key in files() and
 * answered as Qiniu does: {"key", "hash"} (Qiniu's etag of the bytes) with an X-Reqid header; a token that
 * is malformed, expired or whose scope does not cover the key is answered 401 {"error"}, and a key that
 * already holds other bytes 614 {"error": "file exists"}.
 */
class UploadHandlers {

    static void register(MarketServer s) {
        s.on("v3.cdn.getUploadToken", c -> {
            c.me();
            return MarketServer.J(new JSONObject(), "uploadToken", token("image/"), "keyPrefix", "image/", "domain", s.baseUrl() + "/files/");
        });
    }

    /** A Qiniu upload token: access key, signature and the url-safe base64 policy {scope, deadline}. */
    static String token(String keyPrefix) {
        String policy = MarketServer.J(new JSONObject(), "scope", "market:" + keyPrefix, "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // The middle part is a hex hash code of the encoded policy, whereas Qiniu signs it with
        // HMAC-SHA1 under the secret key, in url-safe base64.
        return "stub-ak:" + Integer.toHexString(encoded.hashCode()) + ":" + encoded;
    }

    static void form(MarketServer s, HttpExchange ex, byte[] body) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        MarketServer.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, parts, new HashMap<>());
        String key = text(parts.get("key")), token = text(parts.get("token"));
        byte[] file = parts.get("file");
        String[] t = token.split(":");
        JSONObject policy = t.length == 3 ? new JSONObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)) : new JSONObject();
        String scope = policy.optString("scope"), prefix = scope.substring(scope.indexOf(':') + 1);
        ex.getResponseHeaders().set("X-Reqid", "stub" + System.nanoTime());
        // Only the policy is read here, and the access key and signature are never checked, unlike
        // Qiniu, which answers 401 to a wrongly signed token. The text after the scope's colon is
        // taken as a key prefix, while Qiniu reads "bucket:key" as that exact key unless the
        // policy sets isPrefixalScope.
        if (file == null || !scope.startsWith("market:") || !key.startsWith(prefix) || policy.optLong("deadline") < System.currentTimeMillis() / 1000) {
            MarketServer.send(ex, 401, "application/json", MarketServer.J(new JSONObject(), "error", "bad token").toString());
            return;
        }
        if (s.files().containsKey(key) && !Arrays.equals(s.files().get(key), file)) {
            MarketServer.send(ex, 614, "application/json", MarketServer.J(new JSONObject(), "error", "file exists").toString());
            return;
        }
        s.files().put(key, file);
        MarketServer.send(ex, 200, "application/json", MarketServer.J(new JSONObject(), "key", key, "hash", etag(file)).toString());
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Qiniu's etag: 0x16 + sha1 of a file up to 4 MB, else 0x96 + sha1 of its 4 MB blocks' sha1s; url-safe base64. */
    static String etag(byte[] b) throws Exception {
        int block = 4 << 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b.length <= block ? 0x16 : 0x96);
        ByteArrayOutputStream sums = new ByteArrayOutputStream();
        for (int i = 0; i < b.length || i == 0; i += block)
            sums.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(b, i, Math.min(b.length, i + block))));
        out.write(b.length <= block ? sums.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sums.toByteArray()));
        return Base64.getUrlEncoder().encodeToString(out.toByteArray());
    }
}
