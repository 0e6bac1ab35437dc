/*
 * Reads the VIP service phone number and QQ contact from JSON, passing each through
 * StringUtils.normalize.
 */
package com.garnorio.market.bean.user.vip;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class EntityVipServiceBean {
	public String serviceTel;
	public String serviceQq;
	public String extra;

	public EntityVipServiceBean(JSONObject jo) {
		serviceTel = StringUtils.normalize(jo.optString("service_tel"));
		serviceQq = StringUtils.normalize(jo.optString("service_qq"));
	}
}
