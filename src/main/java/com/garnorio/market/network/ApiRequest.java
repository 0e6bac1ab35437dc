/*
 * Base for one named API call: a subclass supplies parameters, buildRequestJson sorts and signs
 * them with an MD5 token and wraps them under the API name, and requestData answers either from a
 * cached body or by posting the JSON through HttpClient. Replies go to parseResponse. It handles
 * code 1010, reports unsuccessful replies, lets the subclass's parseResult turn the JSON into an
 * ApiResult and notifies success or failure through SimpleCallback. The cache key includes the
 * token, so buildRequestJson must run before cache access; getCacheNamespace forces that. The
 * context is held weakly, and requestData and its network callbacks stop once the context is gone
 * or finishing.
 */
package com.garnorio.market.network;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.core.utils.ReferenceUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.network.report.api.ApiErrorReporter;
import com.garnorio.market.utils.PreferenceHelper;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.i.ActivityUtils;
import com.garnorio.market.utils.system.AppStateManager;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.CommonUtils;
import com.garnorio.util.DeviceInfo;
import com.garnorio.util.Logger;
import com.garnorio.util.Md5Utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest extends PriorityTask {

    /**
     * A ready-made result whose Integer first value, -1, parseResponse's fallback cast reads as a
     * failure code.
     */
    public static final ApiResult<String> ERROR_RESULT = new ApiResult<>(-1, "Error");
    protected static final String LOG_TAG = "";


    /**
     * Set from the reply's count field each time parseResponse sees an API object; 0 until then.
     */
    protected int count;
    protected String apiName = "";
    /**
     * MD5 signature from the last buildRequestJson; it is sent as a parameter, formatted into the
     * URL and forms part of the cache key.
     */
    protected String token = "";
    protected String requestUrl;
    protected String requestBody;
    protected WeakReference<Context> contextRef;
    /**
     * True once buildRequestJson has computed token; getCacheNamespace checks it so the cache key
     * is built from a computed token.
     */
    protected boolean tokenReady = false;
    /**
     * Created in requestData; the cache helpers dereference it, so they only work after
     * requestData has started.
     */
    protected PreferenceHelper cache;
    protected RequestCallback callback;

    /**
     * Checked only when a network reply arrives; true makes both reply callbacks return without
     * notifying anyone.
     */
    public boolean cancelled;

    /**
     * The weak reference lets a pending request outlive its activity without holding it;
     * isInactive treats a cleared reference as inactive.
     */
    public ApiRequest(Context context, RequestCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * 组装请求的数据
     *
     * @return JSONObject
     */
    public JSONObject buildRequestJson() {
        // Result shape is {apiName: {params..., token}}; if an exception occurs first, for example
        // in fillParams, an empty object comes back and tokenReady stays false.
        JSONObject json = new JSONObject();

        JSONObject params = new JSONObject();
        try {
            // The TreeMap sorts keys, so the same parameters give the same signed text whatever
            // order fillParams adds them in.
            TreeMap<String, Object> treeMap = new TreeMap<>();
            fillParams(treeMap);
            treeMap.put("apiKey", "");
            Iterator<Map.Entry<String, Object>> iterator = treeMap.entrySet().iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Every entry is sent, including the empty strings that the next check keeps out
                // of the signature.
                params.put(key, value);
                // 空字符串参数不参与签名
                if (value instanceof String && TextUtils.isEmpty(value.toString())) {
                    continue;
                }
                // Each kept entry adds key=value&; entries a=1 and b=x contribute a=1&b=x&,
                // followed by the API name and a trailing & before hashing.
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("&");
            }
            stringBuilder.append(apiName);
            stringBuilder.append("&");
            stringBuilder.append("");
            Logger.info(LOG_TAG, stringBuilder.toString());
            // Stored on the instance because requestData, getCacheNamespace and CompositeRequest
            // read the token afterwards.
            token = Md5Utils.digestString(stringBuilder.toString());
            tokenReady = true;
            params.put("token", token);
            json.put(apiName, params);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 填充请求参数
     */
    public abstract void fillParams(TreeMap<String, Object> treeMap);

    /**
     * Ignores its argument and returns the token from the last buildRequestJson.
     */
    public String getToken(JSONObject requestData) {
        return token;
    }

    /**
     * With caching on and the network up, a cached body is used only while younger than
     * getCacheDuration; offline, any cached body is used whatever its age.
     */
    public void requestData() {
        if (isInactive()) {
            return;
        }
        SimpleCallback.notifyStart(callback);
        // Must be assigned before the cache helpers below and in parseResponse run.
        cache = new PreferenceHelper(MarketApplication.mApplication);
        if (isCacheEnabled()) {
            String cacheBody = "";
            if (CommonUtils.isNetworkAvailable(contextRef.get())) {
                if (isCacheValid()) {
                    cacheBody = getCachedResponse();
                }
            } else {
                cacheBody = getCachedResponse();
            }
            if (!TextUtils.isEmpty(cacheBody)) {
                try {
                    parseResponse(cacheBody, true);
                    return;
                } catch (Exception e) {
                    // No return follows, so after this failure notice execution continues to the
                    // network request.
                    SimpleCallback.notifyFailure(callback, -1, "数据解析出错");
                }
            }
        }
        if (CommonUtils.isNetworkAvailable(contextRef.get())) {
            // Built before the URL because getToken returns the token computed here.
            JSONObject params = buildRequestJson();
            String token = getToken(params);

            // The URL getter is a format pattern receiving apiName then token; without format
            // specifiers, format returns it unchanged and ignores the extra arguments.
            requestUrl = String.format(getRequestUrl(), apiName, token);
            requestBody = params.toString();
            // isPostRequest selects the shared client (true) or a one-off client (false); both
            // send a POST.
            HttpClient.getInstance().postData(requestUrl, requestBody, isPostRequest(), new TextCallback() {
                @Override
                public void onSuccess(String body) {
                    // Rechecked because the activity may have finished while the call was pending.
                    if (isInactive()) {
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                    try {
                        parseResponse(body, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unparsable reply is handled like a network error, so a cached body
                        // can still answer.
                        onRequestError(-1);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isInactive()) {
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                    onRequestError(code);
                }
            });
        } else {
            // Offline with no usable cache: code -1000 is reported and no request is made.
            SimpleCallback.notifyFailure(callback, -1000, "");
        }
    }

    /**
     * Any cached body is used whatever its age; if it is missing or fails to parse, the given code
     * is reported.
     */
    protected void onRequestError(int code) {
        if (isCacheEnabled()) {
            String cacheBody = getCachedResponse();
            if (!TextUtils.isEmpty(cacheBody)) {
                try {
                    parseResponse(cacheBody, true);
                    return;
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        SimpleCallback.notifyFailure(callback, code, "");
    }

    protected boolean isPostRequest() {
        return true;
    }

    protected String getRequestUrl() {
        return UrlConstants.getApiCenterUrl();
    }

    protected boolean isInactive() {
        if (ReferenceUtils.isAvailable(contextRef)) {
            return ActivityUtils.isFinishing(contextRef.get());
        }
        return true;
    }

    /**
     * Joins API name, token, base URL and app version, so changing any parameter, server or
     * version misses old entries; e.g. name list, token abc, base B and version 2.1 give
     * listabcB_2.1.
     */
    private String getCacheKey() {
        return getCacheNamespace() + UrlConstants.getBaseUrl() + "_" + DeviceInfo.getInstance().versionName;
    }

    /**
     * Stored values look like time#body; this returns the text after the first #, or an empty
     * string when nothing or no # is stored.
     */
    protected String getCachedResponse() {
        String response = cache.getString(getCacheKey(), "");
        if (!TextUtils.isEmpty(response)) {
            int index = response.indexOf('#');
            if (index != -1) {
                return response.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * Compares the age of the millisecond timestamp before the first #; saved at 1,000,000 and
     * checked at 1,200,000 is 200,000 ms old, under the default 300,000, so valid.
     */
    protected boolean isCacheValid() {
        String response = cache.getString(getCacheKey(), "");
        if (!TextUtils.isEmpty(response)) {
            int index = response.indexOf('#');
            if (index != -1) {
                long time = Long.parseLong(response.substring(0, index));
                long now = System.currentTimeMillis();
                return now - time < getCacheDuration();
            }
        }
        return false;
    }

    protected long getCacheDuration() {
        // Five minutes in milliseconds; subclasses override it for another lifetime.
        return 5 * 60 * 1000;
    }

    protected String getCacheNamespace() {
        if (!tokenReady) {
            buildRequestJson();
        }
        return apiName + token;
    }

    /**
     * Overwrites the entry for the current key with time#body, the form both readers split on.
     */
    protected void saveCache(String msg, long time) {
        cache.putString(getCacheKey(), time + "#" + msg);
    }

    /**
     * Throws JSONException when body is not a JSON object. fromCache only stops a cached body from
     * being saved again with a new timestamp.
     */
    protected void parseResponse(String body, boolean fromCache) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONObject apiObject = json.optJSONObject(apiName);
        if (apiObject != null) {
            int code = apiObject.optInt("code");
            // Code 1010 ends handling with a failure; first, if a user is logged in and
            // shouldRelogin allows it, the session is cleared and the login screen opened.
            if (code == 1010) {
                if (UserManager.getInstance().isLogin() && shouldRelogin()) {
                    UserManager.getInstance().logout();
                    AppStateManager.getInstance().reset();
                    UserModuleUtils.startLoginActivity(MarketApplication.mApplication, "", false);
                }
                SimpleCallback.notifyFailure(callback, code, "");
                return;
            }

            count = apiObject.optInt("count");

            // Replies without a true isSuccess, or with no API object at all, go to
            // ApiErrorReporter, but parsing still continues.
            if (!apiObject.optBoolean("isSuccess") && contextRef.get() != null) {
                ApiErrorReporter.report(contextRef.get(), requestUrl, requestBody, apiName, json);
            }
        } else {
            if (contextRef.get() != null) {
                ApiErrorReporter.report(contextRef.get(), requestUrl, requestBody, apiName, json);
            }
        }
        Object o = parseResult(json);
        if (o == null) {
            SimpleCallback.notifyFailure(callback, -1, "数据解析出错");
        } else {
            int code;
            Object result;
            // parseResult may put an ApiResponse or an Integer in first; the ApiResponse cast is
            // tried first and a failure falls back to Integer.
            try {
                code = ((ApiResponse) ((ApiResult) o).first).code;
                result = ((ApiResult) o).second;
            } catch (Exception e) {
                code = (Integer) ((ApiResult) o).first;
                result = ((ApiResult) o).second;
            }
            // Only 200 is success; a String second value becomes the failure message.
            if (code != 200) {
                if (result != null && result instanceof String) {
                    SimpleCallback.notifyFailure(callback, code, (String) result);
                } else {
                    SimpleCallback.notifyFailure(callback, code, "数据解析出错");
                }
            } else {
                // Only fresh network replies are saved, so serving the cache never renews its
                // timestamp.
                if (isCacheEnabled() && !fromCache) {
                    saveCache(body, System.currentTimeMillis());
                }
                SimpleCallback.notifySuccess(callback, o);
            }
        }
    }

    /**
     * Returns null when the field is absent, since get throws before optSuc is set; returns an
     * empty array when the field exists but is not an array.
     */
    public static JSONArray optArray(JSONObject json, String name) {
        JSONArray array = null;
        boolean optSuc = false;
        try {
            if (json.get(name) != null) {
                optSuc = true;
                array = json.getJSONArray(name);
            }
        } catch (Exception e) {
            // 字段存在但不是数组时返回空数组
            if (optSuc) {
                array = new JSONArray();
            }
        }
        return array;
    }

    /**
     * 解析返回的数据
     *
     * @return ApiResult
     */
    public abstract Object parseResult(JSONObject json);

    @Override
    public boolean execute() throws InterruptedException {
        return true;
    }

    /**
     * Subclasses return false to keep the user logged in on code 1010.
     */
    protected boolean shouldRelogin() {
        return true;
    }

    /**
     * Off by default; returning true enables the cache reads in requestData and onRequestError and
     * the write in parseResponse.
     */
    public boolean isCacheEnabled() {
        return false;
    }

    public int getCount() {
        return count;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * PriorityTask sorts higher values first.
     */
    @Override
    public int getPriority() {
        return 8;
    }

}
