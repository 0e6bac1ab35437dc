/*
 * Maps one VIP right (id, name, code, icon, description, take status and minimum VIP level) from
 * snake_case JSON keys, passing every string through StringUtils.normalize; toString prints all of
 * these fields.
 */
package com.garnorio.market.bean.user.vip;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class EntityUserVipRightBean {

	/* 权益ID */
	public String rightId;
	/* 权益标题 */
	public String rightName;
	/* 权益编码 */
	public String rightCode;
	/* 权益图标 */
	public String rightIcon;
	/* 权益描述 */
	public String rightDescription;
	/* 领取状态 */
	public String takeStatus;
	/* 权益适用最低vip等级 */
	public int minVipLevel;

	public EntityUserVipRightBean(JSONObject jo) {
		rightId = StringUtils.normalize(jo.optString("rights_id"));
		rightName=StringUtils.normalize(jo.optString("rights_name"));
		rightCode=StringUtils.normalize(jo.optString("rights_code"));
		rightIcon=StringUtils.normalize(jo.optString("rights_icon"));
		rightDescription=StringUtils.normalize(jo.optString("rights_description"));
		takeStatus=StringUtils.normalize(jo.optString("take_status"));
		// minVipLevel is a plain optInt, so an absent or non-numeric min_vip_level gives 0.
		minVipLevel=jo.optInt("min_vip_level");
	}

	@Override
	public String toString() {
		return "EntityUserVip [rightID=" + rightId + ", rightName="
				+ rightName + ", rightIcon=" + rightIcon + ", rightCode="
				+ rightCode + ", rightDescription=" + rightDescription
				+ ", minVipLevel=" + minVipLevel + ", takeStatus="
				+ takeStatus + "]";
	}
}
