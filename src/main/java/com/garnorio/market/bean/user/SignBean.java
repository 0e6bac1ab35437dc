/*
 * Check-in result read from camelCase JSON keys; missing values read as 0 through optInt.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

/**
 * 签到结果
 */
public class SignBean {

    /** 签到获得的积分 */
    public int changePoints;
    /** 连续签到天数 */
    public int signDays;

    public SignBean(JSONObject jsonObject) {
        changePoints = jsonObject.optInt("changePoints");
        signDays = jsonObject.optInt("signDays");
    }
}
