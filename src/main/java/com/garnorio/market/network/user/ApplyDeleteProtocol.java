/*
 * Submits an account deletion request carrying six caller-supplied fields and turns the server's
 * reply into an ApiResult. The constructor stores the fields and fillParams copies them into the
 * request map. parseResult reads the v3.account.applyDelete object back, returning the server
 * message with 200 on success or with the server's own code on failure.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 提交注销申请
 */
public class ApplyDeleteProtocol extends ApiRequest {

    // 注销原因
    private String deleteReason;
    // 注册方式
    private String registerWay;
    // 订单后三位
    private String lastThreeOrder;
    // 绑定手机号
    private String bindPhone;
    // 联系方式
    private String contactPhone;
    // 账号图片
    private String accountImage;

    /**
     * Fields are kept exactly as passed, with no checks; null or empty values go into the map
     * unchanged.
     */
    public ApplyDeleteProtocol(Context context, String deleteReason, String registerWay, String lastThreeOrder, String bindPhone, String contactPhone, String accountImage, RequestCallback callback) {
        super(context, callback);
        this.deleteReason = deleteReason;
        this.registerWay = registerWay;
        this.lastThreeOrder = lastThreeOrder;
        this.bindPhone = bindPhone;
        this.contactPhone = contactPhone;
        this.accountImage = accountImage;
        this.apiName = "v3.account.applyDelete";
    }

    /**
     * msg is read with getString, so a reply lacking it throws and yields ERROR_RESULT even when
     * isSuccess is true. A missing code reads as 0 through optInt.
     */
    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(this.apiName);
            int code = resultObject.optInt("code");
            String msg = resultObject.getString("msg");
            if (resultObject.getBoolean("isSuccess")) {
                apiResult = new ApiResult(200, msg);
            } else {
                apiResult = new ApiResult<>(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult = ERROR_RESULT;
        }
        return apiResult;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // TreeMap keeps these keys in sorted order, not in the order they are put.
        params.put("deleteReason", deleteReason);
        params.put("registerWay", registerWay);
        params.put("lastThreeOrder", lastThreeOrder);
        params.put("bindPhone", bindPhone);
        params.put("contactPhone", contactPhone);
        params.put("accountImage", accountImage);
    }

}
