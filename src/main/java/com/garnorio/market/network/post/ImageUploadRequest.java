/*
 * Uploads one image file in a single request. execute reports onStart, builds a JSON description
 * with the file's name, size and MD5, and hands the file and the description to
 * HttpClient.uploadImage. The response callback reports onSuccess with the url and key from
 * results. Otherwise it reports onFailure with the server msg, the parse exception, or the
 * transport message.
 */
package com.garnorio.market.network.post;

import android.content.Context;

import com.garnorio.market.network.HttpClient;
import com.garnorio.market.network.TextCallback;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.network.upload.callback.UploadFileCallback;
import com.garnorio.util.Md5Utils;

import java.io.File;

import org.json.JSONObject;

/**
 * 直接上传一张图片到文件服务，成功回调图片地址和key
 */
public class ImageUploadRequest {

    private Context context;
    private String path;
    private UploadFileCallback callback;

    public ImageUploadRequest(Context context, String path, UploadFileCallback callback) {
        this.context = context;
        this.path = path;
        this.callback = callback;
    }

    public void execute() {
        File file = new File(path);
        callback.onStart(path);
        // If building the JSON fails, the upload still goes ahead with an empty description
        // string.
        String data = "";
        try {
            JSONObject json = new JSONObject();
            json.put("file_name", file.getName());
            json.put("file_size", file.length());
            json.put("md5", Md5Utils.digestFile(file));
            data = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().uploadImage(UrlConstants.getUploadImageUrl(), data, file, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                try {
                    // {"isSuccess":true,"msg":"","results":{"url":"...","key":"..."}}
                    JSONObject json = new JSONObject(text);
                    JSONObject results = json.optJSONObject("results");
                    // Both isSuccess true and a results object are required. A missing url or key
                    // reaches onSuccess as an empty string from optString.
                    if (json.optBoolean("isSuccess") && results != null) {
                        callback.onSuccess(path, results.optString("url"), results.optString("key"));
                        return;
                    }
                    callback.onFailure(path, json.optString("msg"));
                } catch (Exception e) {
                    callback.onFailure(path, e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The HTTP status code is dropped, and only msg reaches the callback.
                callback.onFailure(path, msg);
            }
        });
    }
}
