/*
 * Shipping address fields, empty by default and overwritten by parseJson, which stores the raw
 * optString values without normalizing them.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

/**
 * 用户的收货地址信息
 */
public class UserExtraBean {

    public String name = "";
    public String phone = "";
    public String address = "";

    public UserExtraBean() {
    }

    public void parseJson(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        phone = jsonObject.optString("phone");
        address = jsonObject.optString("address");
    }
}
