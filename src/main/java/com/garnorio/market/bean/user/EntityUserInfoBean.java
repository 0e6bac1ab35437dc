/*
 * Holds the logged-in user's profile in memory and converts it to and from JSON.
 * writeEntityUserInfo fills every field from a full profile response, while
 * writeEntityHomeUserInfo refreshes only the three header fields. clear restores the empty
 * defaults, and toString emits the snake_case keys that writeEntityUserInfo reads. None of these
 * methods sets hasUserInfo to true; only clear touches it, resetting it to false.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息，toString 输出的JSON可以再由 writeEntityUserInfo/writeEntityHomeUserInfo 读回
 */
public class EntityUserInfoBean {

    /** 是否已获取到用户详细信息 */
    public boolean hasUserInfo;
    /** 是否需要修改密码 */
    public boolean needChgPwd;
    /** 用户名 */
    public String userName = "";
    /** 头像 */
    public String userIcon = "";
    /** 昵称 */
    public String nickName = "";
    /** 显示的名称 */
    public String displayName = "";
    /** 性别 */
    public String userSex = "";
    /** 签名 */
    public String userSignature = "";
    /** 手机号 */
    public String userPhone = "";
    /** 邮箱 */
    public String userEmail = "";
    /** 绑定的账号 */
    public List<UserBindBean> bindList = new ArrayList<>();

    public EntityUserInfoBean() {
    }

    /**
     * 用户详细信息
     */
    public void writeEntityUserInfo(JSONObject object) {
        userName = StringUtils.normalize(object.optString("user_name"));
        userIcon = StringUtils.normalize(object.optString("user_icon"));
        nickName = StringUtils.normalize(object.optString("nick_name"));
        displayName = StringUtils.normalize(object.optString("display_name"));
        userSex = StringUtils.normalize(object.optString("user_sex"));
        userSignature = StringUtils.normalize(object.optString("user_signature"));
        userPhone = StringUtils.normalize(object.optString("user_phone"));
        userEmail = StringUtils.normalize(object.optString("user_email"));
        // A missing key reads as false.
        needChgPwd = object.optBoolean("need_chg_pwd");
        // A fresh list replaces the old one, so binds from an earlier profile never linger, and a
        // missing or non-array bind_list leaves the list empty.
        bindList = new ArrayList<>();
        JSONArray binds = object.optJSONArray("bind_list");
        if (binds != null) {
            for (int i = 0; i < binds.length(); i++) {
                JSONObject item = binds.optJSONObject(i);
                // Entries that are not objects are skipped rather than added as empty binds; for
                // example, an array holding one object and the number 5 yields one bind.
                if (item != null) {
                    UserBindBean bindBean = new UserBindBean();
                    // A missing bind_type reads as 0.
                    bindBean.bindType = item.optInt("bind_type");
                    bindBean.bindAccount = StringUtils.normalize(item.optString("bind_account"));
                    bindList.add(bindBean);
                }
            }
        }
    }

    /**
     * 首页(我的)头部的用户信息
     */
    public void writeEntityHomeUserInfo(JSONObject object) {
        // Only the header fields change; the user name, phone, email, binds and flags keep their
        // earlier values.
        userIcon = StringUtils.normalize(object.optString("user_icon"));
        nickName = StringUtils.normalize(object.optString("nick_name"));
        displayName = StringUtils.normalize(object.optString("display_name"));
    }

    /**
     * 清空用户信息
     */
    public void clear() {
        // Resets to the same values the field initializers give, so a cleared object serializes
        // like a new one.
        hasUserInfo = false;
        needChgPwd = false;
        userName = "";
        userIcon = "";
        nickName = "";
        displayName = "";
        userSex = "";
        userSignature = "";
        userPhone = "";
        userEmail = "";
        // Assigned a new list instead of clearing the old one, so a list reference handed out
        // earlier keeps its entries.
        bindList = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Builds the JSON by hand with exactly the keys writeEntityUserInfo reads, so the string
        // can be parsed back into the same profile, except for hasUserInfo, which is not written.
        JSONObject object = new JSONObject();
        try {
            object.put("user_name", userName);
            object.put("user_icon", userIcon);
            object.put("nick_name", nickName);
            object.put("display_name", displayName);
            object.put("user_sex", userSex);
            object.put("user_signature", userSignature);
            object.put("user_phone", userPhone);
            object.put("user_email", userEmail);
            object.put("need_chg_pwd", needChgPwd);
            JSONArray binds = new JSONArray();
            // bindList is public and may be set to null; in that case an empty bind_list array is
            // written.
            if (bindList != null) {
                for (UserBindBean bindBean : bindList) {
                    JSONObject item = new JSONObject();
                    item.put("bind_type", bindBean.bindType);
                    item.put("bind_account", bindBean.bindAccount);
                    binds.put(item);
                }
            }
            object.put("bind_list", binds);
        } catch (JSONException e) {
            // On a JSON error, whatever was already put is still returned as a string.
            e.printStackTrace();
        }
        return object.toString();
    }
}
