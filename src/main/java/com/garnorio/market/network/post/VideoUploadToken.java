/*
 * Asks the server for an upload token for one file identified by an MD5 and stores the token in
 * private SharedPreferences. parseResult saves the token as a side effect before returning the
 * bean. The static getToken then reads it back, and FileUploadTask calls it with its uploadKey.
 * The stored key is a fixed prefix plus the MD5, so each file has its own entry, and a new token
 * for the same MD5 replaces the old one.
 */
package com.garnorio.market.network.post;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.settings.UploadTokenBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 获取视频上传的上传凭证类
 */
public class VideoUploadToken extends ApiRequest {

    /**
     * 文件的md5值
     */
    private String fileMd5;

    /**
     * apiName is set right after super, which lets parseResult look up the reply under it.
     */
    public VideoUploadToken(Context context, String fileMd5, RequestCallback callback) {
        super(context, callback);
        apiName = "v3.cdn.getVideoUploadToken";
        this.fileMd5 = fileMd5;
    }

    @Override
    public Object parseResult(JSONObject object) {
        try {
            JSONObject jsonObject = object.getJSONObject(apiName);
            // getString throws when msg is missing, so such a reply ends in ERROR_RESULT rather
            // than the -1 result.
            String msg = jsonObject.getString("msg");
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            if (isSuccess) {
                // A successful reply without a results object falls through to the -1 result with
                // the server msg.
                JSONObject rJsonObject = jsonObject.optJSONObject("results");
                if (rJsonObject != null) {
                    UploadTokenBean uploadTokenBean = new UploadTokenBean(rJsonObject);
                    // The token is written before the result is returned, so getToken can read it
                    // once the callback runs.
                    saveToken(MarketApplication.mApplication, fileMd5, uploadTokenBean.token);
                    return new ApiResult<>(HttpStatus.SC_OK, uploadTokenBean);
                }
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("file_md5", fileMd5);
    }

    @Override
    protected String getCacheNamespace() {
        // Appending the MD5 gives each file its own cache namespace. Without it, replies for
        // different files would share one namespace.
        return super.getCacheNamespace() + "_" + fileMd5;
    }

    /**
     * 获取上传的token
     */
    public final static String getToken(Context context, String fileMd5) {
        // Returns an empty string when no token was saved for this MD5.
        SharedPreferences sharedPreferences = context.getSharedPreferences("QI_NIU", Context.MODE_PRIVATE);
        return sharedPreferences.getString("QI_NIU_TOKEN_" + fileMd5, "");
    }

    /**
     * 保存上传的token
     */
    public final static void saveToken(Context context, String fileMd5, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("QI_NIU", Context.MODE_PRIVATE);
        // commit writes synchronously. A read made after this call sees the new token.
        sharedPreferences.edit().putString("QI_NIU_TOKEN_" + fileMd5, token).commit();
    }
}
