/*
 * Reads a recharge card group's name and code from JSON, then turns each entry of its numberList
 * array into a denomination bean.
 */
package com.garnorio.market.bean.pay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 充值卡分组实体类
 */
public class RechargeCardGroupBean {

    /** 分组名 */
    public String name;

    /** 分组类型 */
    public String code;

    /** 号码列表 */
    public List<RechargeCardNumberBean> numberList = new ArrayList<>();

    public RechargeCardGroupBean(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        code = jsonObject.optString("code");
        JSONArray numberJsonArray = jsonObject.optJSONArray("numberList");
        // A missing or non-array numberList leaves the list empty rather than null.
        if (numberJsonArray != null) {
            for (int i = 0; i < numberJsonArray.length(); i++) {
                // Entries are added in array order, so the list keeps the order the server sent.
                RechargeCardNumberBean numberBean = new RechargeCardNumberBean(numberJsonArray.optJSONObject(i));
                numberList.add(numberBean);
            }
        }
    }
}
