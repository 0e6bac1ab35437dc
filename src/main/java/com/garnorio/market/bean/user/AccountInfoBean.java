/*
 * Holds the account id, real name and QQ contact; each is empty until parseJson fills it.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

public class AccountInfoBean {

    public AccountInfoBean() {
    }

    /**
     * Can be called again on an existing instance; each missing key overwrites its field with an
     * empty string.
     */
    public void parseJson(JSONObject jsonObject) {
        accountId = jsonObject.optString("account_id");
        realName = jsonObject.optString("real_name");
        contactQq = jsonObject.optString("contact_qq");
    }

    public String accountId = "" ;
    public String realName = "" ;
    public String contactQq = "" ;
}
