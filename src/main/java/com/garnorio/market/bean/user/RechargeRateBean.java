/*
 * Parses recharge settings from JSON: a rate description, a rebate rule and a list of amount
 * options, each built as a RechargeAmountBean.
 */
package com.garnorio.market.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeRateBean {

    public RechargeRateBean(JSONObject jsonObject) {

        // desc stays null when recharge_rate is absent or is not an object.
        JSONObject objectRate = jsonObject.optJSONObject("recharge_rate");
        if (objectRate != null) {
            desc = objectRate.optString("desc");
        }
        // amountList is already an empty list here, because field initializers run before this
        // body, so add needs no null check and a missing amount_list leaves the list empty.
        JSONArray amountArray = jsonObject.optJSONArray("amount_list");
        if (amountArray != null) {
            for (int i = 0; i < amountArray.length(); i++) {
                JSONObject amount = amountArray.optJSONObject(i);
                // Entries that are not objects are skipped, so [{"code":"a"}, 5] yields one entry.
                if (amount != null) {
                    RechargeAmountBean rechargeAmountBean = new RechargeAmountBean(amount);
                    amountList.add(rechargeAmountBean);
                }
            }
        }
        rebateRule = jsonObject.optString("rebate_rule");
    }

    /**
     * Inner and not static, so each instance needs an enclosing RechargeRateBean, which it has
     * when created in the outer constructor.
     */
    public class RechargeAmountBean {

        public RechargeAmountBean(JSONObject jsonObject) {
            code = jsonObject.optString("code");
            name = jsonObject.optString("name");
        }

        public String code ;
        public String name ;
    }

    public String desc ;
    public String rebateRule ;
    public List<RechargeAmountBean> amountList = new ArrayList<>();

}
