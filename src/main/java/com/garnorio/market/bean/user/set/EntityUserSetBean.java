/*
 * Reads a user set's id, type, name, public flag and award-point flag from JSON; the numeric and
 * string keys go through JsonUtils helpers, while awardPointFlag uses optBoolean, which gives
 * false when the key is absent.
 */
package com.garnorio.market.bean.user.set;

import com.garnorio.util.JsonUtils;

import org.json.JSONObject;

public class EntityUserSetBean {
    public String remark;

    public int setId;

    public String setType;

    public String setName;

    public int publicFlag;

    public boolean awardPointFlag;

    public EntityUserSetBean(JSONObject jo) {
        setId = JsonUtils.optFirstInt(jo, "id");
        setType = JsonUtils.optFirstString(jo, "setType");
        setName = JsonUtils.optFirstString(jo, "setName");
        publicFlag = JsonUtils.optFirstInt(jo, "publicFlag");
        awardPointFlag = jo.optBoolean("awardPointFlag");
    }
}
