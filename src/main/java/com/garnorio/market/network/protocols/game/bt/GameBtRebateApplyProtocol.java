/*
 * Submits a rebate application built from eight string fields that callers set one by one before
 * the request is sent. fillParams copies every field into the request map. parseResult turns the
 * reply into code 200 or -1, and both carry the server's message.
 */
package com.garnorio.market.network.protocols.game.bt;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 变态游戏返利申请
 */
public class GameBtRebateApplyProtocol extends ApiRequest {

    /**
     * 帐号类型 username/phone
     */
    private String accountType;
    private String account;
    private String gameName;
    private String roleId;
    private String roleName;
    private String serverName;
    /**
     * Kept as a string and sent unchanged, with no date format checked here.
     */
    private String applyTime;
    /**
     * 联系方式，后面带所选的类型
     */
    private String contact;

    /**
     * Only the API name is set here, and every form field stays null until its setter is called.
     */
    public GameBtRebateApplyProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.btRebate.apply";
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            // The message is read before the success flag, so a reply without msg goes to
            // ERROR_RESULT even when it reports success.
            String msg = object.getString("msg");
            if (object.getBoolean("isSuccess")) {
                return new ApiResult<>(200, msg);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // Every key is put even when its setter was never called, so an unset field goes into the
        // map with a null value.
        params.put("account_type", accountType);
        params.put("account", account);
        params.put("game_name", gameName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("server_name", serverName);
        params.put("apply_time", applyTime);
        params.put("contact", contact);
    }
}
