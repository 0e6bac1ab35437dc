/*
 * Reads the VIP page text and its list of levels, turning each JSON object in vip_level_list into
 * a recharge-range bean.
 */
package com.garnorio.market.bean.user.vip;

import com.garnorio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityVipInfoBean {
	public String about;
	public String tips;
	public List<EntityVipRechargeRangeBean> vipLevelList;

	public EntityVipInfoBean(JSONObject jo) {
		about = StringUtils.normalize(jo.optString("about"));
		tips = StringUtils.normalize(jo.optString("tips"));
		try {
			// jo.get throws JSONException when the key is missing, so in that case vipLevelList
			// stays null rather than becoming an empty list.
			if (jo.get("vip_level_list") == null) {
			} else {
				vipLevelList = new ArrayList<EntityVipRechargeRangeBean>();
				JSONArray jsonArray = jo.getJSONArray("vip_level_list");
				// If an element is not an object, the catch ends the loop and the list keeps only
				// the items added before it.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject info = jsonArray.getJSONObject(i);
					EntityVipRechargeRangeBean vipInfo = new EntityVipRechargeRangeBean(info);
					vipLevelList.add(vipInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
