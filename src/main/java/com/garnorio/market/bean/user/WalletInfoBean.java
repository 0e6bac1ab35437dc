/*
 * Parses wallet trade info: two balances kept as strings, a normalized phone number and a list of
 * integer prices.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletInfoBean {

    public WalletInfoBean(JSONObject jsonObject) {
        // balance and availableBalance are not normalized, unlike phone.
        balance = jsonObject.optString("balance");
        phone = StringUtils.normalize(jsonObject.optString("phone"));
        availableBalance = jsonObject.optString("availableBalance");
        JSONArray pricesJSONArray = jsonObject.optJSONArray("prices");
        if (pricesJSONArray != null) {
            for (int i = 0; i < pricesJSONArray.length(); i++) {
                // optInt gives 0 for entries it cannot read as numbers, so [10, "x", 50] becomes
                // 10, 0, 50, while numeric strings such as "20" become 20.
                int price = pricesJSONArray.optInt(i);
                prices.add(price);
            }
        }
    }

    /**
     * 交易余额
     */
    public String balance;

    /**
     * 交易手机
     */
    public String phone;

    /**
     * 可用余额
     */
    public String availableBalance;

    /**
     * 可交易金额列表
     */
    public ArrayList<Integer> prices = new ArrayList<>();
}
