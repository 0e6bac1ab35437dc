/*
 * Bundles several ApiRequest objects into one call: buildRequestJson places each sub-request's
 * parameter object under its own API name, joins the names with commas into apiName and hashes the
 * sub-tokens joined by & into one token. The reply JSON is handed whole to each sub-request's
 * parseResult in list order, and successful results are merged through two hooks into the T from
 * createResult. Sub-requests must be added with addRequests before requestData, since the name and
 * token are computed from the list at build time.
 */
package com.garnorio.market.network;

import android.content.Context;
import android.util.Log;

import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.bean.DataWrapperBean;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CompositeRequest<T> extends ApiRequest{

    private static final String TAG = "CompositeRequest";

    protected List<ApiRequest> requests = new ArrayList<>();

    protected T result;

    public CompositeRequest(Context context, RequestCallback callback) {
        super(context, callback);
        // Replaced by the joined sub-request names in buildRequestJson.
        apiName = "";
    }

    protected void addRequests(ApiRequest ... requests){
        for (int i = 0; i < requests.length; i++) {
            this.requests.add(requests[i]);
        }
    }

    @Override
    public JSONObject buildRequestJson() {
        JSONObject json = new JSONObject();
        StringBuilder requestApiNames = new StringBuilder();
        StringBuilder token = new StringBuilder();
        try {
            for (int i = 0; i < requests.size(); i++) {
                ApiRequest request = requests.get(i);
                // Each sub-request builds and signs its own JSON; if that failed, getJSONObject
                // throws, which ends the loop and leaves tokenReady false.
                JSONObject params = request.buildRequestJson().getJSONObject(request.apiName);
                json.put(request.apiName, params);
                token.append(request.token);
                requestApiNames.append(request.apiName);
                // Sub-requests a and b with tokens t1 and t2 give apiName a,b and the MD5 of t1&t2
                // as token.
                if (i + 1 < requests.size()) {
                    token.append("&");
                    requestApiNames.append(",");
                }
            }
            this.apiName = requestApiNames.toString();
            this.token = Md5Utils.digestString(token.toString());
            this.tokenReady = true;
        } catch (Exception e) {
            // Just ignore
        }
        return json;
    }

    @Override
    public String getToken(JSONObject requestData) {
        // Logs when buildRequestJson has not yet succeeded, but still returns the current token.
        if (!tokenReady) {
            Log.e(TAG, "Error : " + apiName + "'s token is not inited");
        }
        return this.token;
    }

    /**
     * Behaves like the base, so the namespace is the joined names plus the combined token.
     */
    @Override
    protected String getCacheNamespace() {
        return super.getCacheNamespace();
    }

    @Override
    protected void parseResponse(String body, boolean parseFromCache) throws JSONException {
        JSONObject json = new JSONObject(body);
        Object o = parseResult(json);
        if (o == null) {
            SimpleCallback.notifyFailure(callback, -1, "数据解析出错");
        } else {
            int code = ((Integer) ((ApiResult) o).first).intValue();
            if (code != 200) {
                if (((ApiResult) o).second != null && (((ApiResult) o).second instanceof String)) {
                    SimpleCallback.notifyFailure(callback, code, (String) ((ApiResult) o).second);
                } else {
                    SimpleCallback.notifyFailure(callback, code, "数据解析出错");
                }
            } else {
                if (isCacheEnabled() && !parseFromCache) {
                    saveCache(body, System.currentTimeMillis());
                }
                SimpleCallback.notifySuccess(callback, o);
            }
        }
    }

    @Override
    public Object parseResult(JSONObject json) {
        result  = createResult();
        for (int i = 0; i < requests.size(); i++) {
            try {
                Object resultObj = requests.get(i).parseResult(json);
                int code;
                Object data;
                // Same ApiResponse-or-Integer fallback as in ApiRequest.parseResponse.
                try {
                    code = ((ApiResponse)((ApiResult)resultObj).first).code;
                    data = ((ApiResult)resultObj).second;
                } catch (Exception e) {
                    code = (Integer) ((ApiResult)resultObj).first;
                    data = ((ApiResult)resultObj).second;
                }
                if (code != 200) {
                    return new ApiResult<Object>(code, data);
                }
                // onSubResultMerged gets the data as returned; onSubResult gets it unwrapped when
                // it is a DataWrapperBean.
                onSubResultMerged(i, result, data);
                if (data instanceof DataWrapperBean) {
                    data = ((DataWrapperBean) data).data;
                }
                onSubResult(i, result, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ApiResult<Object>(200, result);
    }

    /**
     * Null by default, so the hooks receive a null bean unless a subclass overrides this.
     */
    protected T createResult() {
        return null;
    }

    /**
     * 将子类请求的数据归并到指定的实体中
     *
     * @param index 子请求在列表中的位置
     * @param bean 子类请求需要合并的bean实体类
     * @param result 待合并的结果内容
     */
    protected void onSubResultMerged(int index, T bean, Object result){}

    /**
     * 组合子类的请求数据
     *
     * @param index 子请求在列表中的位置
     * @param result 待组合的数据
     * @param data 待合并的结果内容
     */
    protected void onSubResult(int index, T result, Object data){
    }

    /**
     * Parameters come from the sub-requests, so nothing is added here.
     */
    @Override
    public void fillParams(TreeMap<String, Object> treeMap) {

    }

}
