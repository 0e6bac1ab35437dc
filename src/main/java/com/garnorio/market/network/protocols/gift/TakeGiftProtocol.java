/*
 * Submits a gift claim to "v3.gift.take" with the goods id, a remark and optional delivery details
 * given at construction. On success parseResult shows the server's "msg" as a toast through the
 * application context. It then returns HTTP_OK with the raw reply object, so callers get the whole
 * JSON rather than a parsed bean. A failed reply returns -1 with the message, and any read error
 * returns ERROR_RESULT.
 */
package com.garnorio.market.network.protocols.gift;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.util.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.net.HttpURLConnection;
import java.util.TreeMap;

import org.json.JSONObject;

public class TakeGiftProtocol extends ApiRequest {

    private String goodsId;
    private String userRemark;
    private String receiver;
    private String address;
    private String phone;
    private String zip;
    private String qq;


    public TakeGiftProtocol(Context context, String goodsId, String userRemark, String receiver,
                            String address, String phone, String zip, String qq,
                            RequestCallback callback) {
        super(context, callback);
        this.goodsId = goodsId;
        this.userRemark = userRemark;
        this.receiver = receiver;
        this.address = address;
        this.phone = phone;
        this.zip = zip;
        this.qq = qq;
        this.apiName = "v3.gift.take";
    }

    /**
     * 结果处理
     *
     * @param resultObject 从服务器获取的数据
     */
    @Override
    public Object parseResult(JSONObject resultObject) {
        try {
            JSONObject object = resultObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                // optString gives "" when msg is absent, so a success reply without a message
                // still succeeds.
                String msg = object.optString("msg");
                // The toast is shown from the parsing step itself, using the application-wide
                // context rather than the request's context.
                ToastUtils.showToast(MarketApplication.mApplication, msg);
                return new ApiResult(HttpURLConnection.HTTP_OK, object);
            }
            // Unlike the success branch, getString throws here if msg is missing, which turns the
            // failure into ERROR_RESULT.
            String msg = object.getString("msg");
            return new ApiResult(-1, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }


    /**
     * 填充请求参数
     * <p>
     * 判断加入非空条件
     */
    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // goods_id and user_remark are always put, even when null or empty; only the contact
        // fields below are optional.
        params.put("goods_id", goodsId);
        params.put("user_remark", userRemark);
        // Blank contact fields are omitted, so a claim without delivery details sends no empty
        // keys.
        if (!TextUtils.isEmpty(receiver)) {
            params.put("receiver", receiver);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(zip)) {
            params.put("zip", zip);
        }
        if (!TextUtils.isEmpty(qq)) {
            params.put("qq", qq);
        }
    }
}
