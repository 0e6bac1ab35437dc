/*
 * Holds one VIP level's name and its recharge range text, both read from JSON and normalized with
 * StringUtils.
 */
package com.garnorio.market.bean.user.vip;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class EntityVipRechargeRangeBean {
	public String rechargeRange;
	public String vipLevelName;

	public EntityVipRechargeRangeBean(JSONObject jo) {
		rechargeRange = StringUtils.normalize(jo.optString("recharge_range"));
		vipLevelName = StringUtils.normalize(jo.optString("vip_level_name"));
	}
}
