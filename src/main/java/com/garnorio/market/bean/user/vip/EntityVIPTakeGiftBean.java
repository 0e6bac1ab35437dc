/*
 * Extends the points-goods bean with the time, count and status of a VIP gift take, read either
 * from JSON or from a Parcel. The Parcel constructor and writeToParcel both let the parent handle
 * its fields first and then handle these four in the same order, so the two must stay in step.
 */
package com.garnorio.market.bean.user.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.util.StringUtils;
import com.garnorio.market.bean.find.EntityPointsGoodBean;

import org.json.JSONObject;

public class EntityVIPTakeGiftBean extends EntityPointsGoodBean {
	// 领取时间
	public long takeDatetime;
	// 领取次数
	public int takeCount;
	// 领取状态
	public String takeStatus;
	// 领取状态文字
	public String takeStatusStr;

	public EntityVIPTakeGiftBean(JSONObject jo) {
		super(jo);
		takeCount = jo.optInt("take_count");
		takeDatetime = jo.optLong("take_datetime");
		takeStatus = StringUtils.normalize(jo.optString("take_status"));
		takeStatusStr = StringUtils.normalize(jo.optString("take_status_str"));
	}

	/**
	 * Reads in the order writeToParcel writes (long, int, string, string); reordering either side
	 * shifts every later value.
	 */
	protected EntityVIPTakeGiftBean(Parcel in) {
		super(in);
		takeDatetime = in.readLong();
		takeCount = in.readInt();
		takeStatus = in.readString();
		takeStatusStr = in.readString();
	}

	/**
	 * Lets Android rebuild this subclass, not the parent, when the object is unparceled.
	 */
	public static final Parcelable.Creator<EntityVIPTakeGiftBean> CREATOR = new Parcelable.Creator<EntityVIPTakeGiftBean>() {

		@Override
		public EntityVIPTakeGiftBean createFromParcel(Parcel in) {
			return new EntityVIPTakeGiftBean(in);
		}

		@Override
		public EntityVIPTakeGiftBean[] newArray(int size) {
			return new EntityVIPTakeGiftBean[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(takeDatetime);
		dest.writeInt(takeCount);
		dest.writeString(takeStatus);
		dest.writeString(takeStatusStr);
	}
}
