/*
 * Builds a gift record from JSON or from a Parcel, on top of the inherited app info. The JSON
 * constructor lets the parent fill the shared fields first, then reads the gift fields and fills
 * some inherited ones only when the parent left them empty. The Parcel constructor and
 * writeToParcel append the gift fields after the parent's fields in one fixed order. Small helpers
 * turn the install flag, the tao time and the exchange points into booleans.
 */
package com.garnorio.market.bean.game.gift;

import android.os.Parcel;
import android.text.TextUtils;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 礼包实体类
 */
public class EntityGiftBean extends EntitySimpleAppInfoBean {

	private static final long	serialVersionUID	= 1L;

	/** 礼包使用说明 **/
	public String				usageDescription;

	/** 礼包发放说明 **/
	public String				issueDescription;

	/** 礼包ID **/
	public String				giftId;

	/** 礼包代码 **/
	public String				code;

	/** 礼包链接 **/
	public String				url;

	/** 礼包标题 **/
	public String				giftTitle;

	/** 游戏版本ID **/
	public String				versionId;

	/** 游戏描述 */
	public String				gameSummary;

	/** 礼包简介 **/
	public String				summary;

	/** 发布时间 **/
	public long				publish_datetime;

	/** 结束时间 **/
	public long				expiry_datetime;

	/** 图标 **/
	public String				icon;

	/** 状态按钮text **/
	public String				take;

	/** 状态按钮状态码 **/
	public String				btn_status;

	/** 状态按钮状态信息 **/
	public String				btn_status_cn;

	/** 标识属性 **/
	public int			package_temp_flag;

	/** 剩余数量 **/
	public int					surplusCount;

	/** 总数量 **/
	public int					totalCount;

	/** 淘号数量 */
	public int					amoyNumber;

	/** 礼包个数 */
	public int					giftBagCount;

	/** 游戏标题 */
	public String				packageTitle;

	/** 淘号的时间，在此时间之前并且礼包剩余数量为0则可淘号 */
	public long	allowTaoDatetime;

	/** 限制必须安装游戏，1 需要 */
	public int needInstallGame;

	/** 是否兑换过此礼包,其值为应该扣的积分数 */
	public int exchangePoint;

	/** 是否使用默认 */
	public boolean useDefault;

	/**
	 * super(jsonObject) runs first, so the checks below can tell whether the parent already set
	 * title, gameSubscribeStatus and released_datetime.
	 */
	public EntityGiftBean(JSONObject jsonObject) {
		super(jsonObject);
		usageDescription = StringUtils.normalize(jsonObject.optString("usage_description"));
		issueDescription = StringUtils.normalize(jsonObject.optString("issue_description"));
		giftId = StringUtils.normalize(jsonObject.optString("id"));
		code = StringUtils.normalize(jsonObject.optString("code"));

		btn_status = StringUtils.normalize(jsonObject.optString("btn_status"));
		btn_status_cn = StringUtils.normalize(jsonObject.optString("btn_status_cn"));
		take = StringUtils.normalize(jsonObject.optString("take"));
		package_temp_flag = jsonObject.optInt("package_temp_flag");

		// The package title is used only when the parent produced no title, so a non-empty
		// inherited title wins.
		if (TextUtils.isEmpty(title)) {
			title = jsonObject.optString("package_title");
		}
		// Unlike title, pkg is overwritten without a check, so package_name replaces whatever the
		// parent set. If the key is missing, pkg becomes an empty string.
		pkg = jsonObject.optString("package_name");

		url = StringUtils.normalize(jsonObject.optString("url"));
		// The gift's own title comes from the "title" key and is stored apart from the inherited
		// title field.
		giftTitle = StringUtils.normalize(jsonObject.optString("title"));
		versionId = StringUtils.normalize(jsonObject.optString("version_id"));
		summary = StringUtils.normalize(jsonObject.optString("summary"));
		packageTitle = StringUtils.normalize(jsonObject.optString("package_title"));
		gameSummary = StringUtils.normalize(jsonObject.optString("game_summary"));
		publish_datetime = jsonObject.optLong("publish_datetime");
		expiry_datetime = jsonObject.optLong("expiry_datetime");
		icon = StringUtils.normalize(jsonObject.optString("icon"));
		surplusCount = jsonObject.optInt("remaining_count");
		totalCount = jsonObject.optInt("total_count");
		amoyNumber = jsonObject.optInt("amoy_count");
		giftBagCount = jsonObject.optInt("giftbagCount");

		if (TextUtils.isEmpty(gameSubscribeStatus)) {
			gameSubscribeStatus = jsonObject.optString("package_status");
		}

		// A 0 means the parent found no release time, so the package release time fills it. If
		// both keys are missing, it stays 0.
		if (released_datetime == 0) {
			released_datetime = jsonObject.optLong("package_released_datetime");
		}

		allowTaoDatetime = jsonObject.optLong("allowTaoDatetime");
		needInstallGame = jsonObject.optInt("needInstallGame");
		exchangePoint = jsonObject.optInt("exchangePoint");

		// This is called last, after every field is assigned, so it sees the final values.
		setTitle();
	}

	/**
	 * Only the exact value 1 counts: 0, a missing key or any other number returns false.
	 */
	public boolean isNeedInstallGame(){
		return needInstallGame == 1;
	}

	/**
	 * All three conditions must hold. For example, with surplusCount 0 and allowTaoDatetime one
	 * hour from now, this returns true. It returns false once that time passes, or when the key
	 * was missing and the time is 0.
	 */
	public boolean allowTao(){
		return surplusCount <= 0 && allowTaoDatetime>0  && System.currentTimeMillis() <allowTaoDatetime;
	}

	/**
	 * A positive point cost marks the gift as already exchanged. 0, which is also what a missing
	 * key gives, means it was not.
	 */
	public boolean hadExchangePoint(){
		return exchangePoint >0 ;
	}

	/**
	 * 礼包自己的字段接在父类字段之后，读写顺序一致
	 */
	protected EntityGiftBean(Parcel in) {
		// The parent's fields come first in the parcel, so super(in) must consume them before any
		// gift field is read.
		super(in);
		this.usageDescription = in.readString();
		this.issueDescription = in.readString();
		this.giftId = in.readString();
		this.code = in.readString();
		this.url = in.readString();
		this.giftTitle = in.readString();
		this.versionId = in.readString();
		this.gameSummary = in.readString();
		this.summary = in.readString();
		this.publish_datetime = in.readLong();
		this.expiry_datetime = in.readLong();
		this.icon = in.readString();
		this.take = in.readString();
		this.btn_status = in.readString();
		this.btn_status_cn = in.readString();
		this.package_temp_flag = in.readInt();
		this.surplusCount = in.readInt();
		this.totalCount = in.readInt();
		this.amoyNumber = in.readInt();
		this.giftBagCount = in.readInt();
		this.packageTitle = in.readString();
		this.allowTaoDatetime = in.readLong();
		this.needInstallGame = in.readInt();
		this.exchangePoint = in.readInt();
		// useDefault is never read from JSON, so it only carries a value that was set in code and
		// passed through a parcel. Any nonzero byte reads as true.
		this.useDefault = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This matches super(in) in the Parcel constructor: the parent's fields are written before
		// the gift fields.
		super.writeToParcel(dest, flags);
		dest.writeString(this.usageDescription);
		dest.writeString(this.issueDescription);
		dest.writeString(this.giftId);
		dest.writeString(this.code);
		dest.writeString(this.url);
		dest.writeString(this.giftTitle);
		dest.writeString(this.versionId);
		dest.writeString(this.gameSummary);
		dest.writeString(this.summary);
		dest.writeLong(this.publish_datetime);
		dest.writeLong(this.expiry_datetime);
		dest.writeString(this.icon);
		dest.writeString(this.take);
		dest.writeString(this.btn_status);
		dest.writeString(this.btn_status_cn);
		dest.writeInt(this.package_temp_flag);
		dest.writeInt(this.surplusCount);
		dest.writeInt(this.totalCount);
		dest.writeInt(this.amoyNumber);
		dest.writeInt(this.giftBagCount);
		dest.writeString(this.packageTitle);
		dest.writeLong(this.allowTaoDatetime);
		dest.writeInt(this.needInstallGame);
		dest.writeInt(this.exchangePoint);
		dest.writeByte(this.useDefault ? (byte) 1 : (byte) 0);
	}

	public static final Creator<EntityGiftBean> CREATOR = new Creator<EntityGiftBean>() {
		@Override
		public EntityGiftBean createFromParcel(Parcel source) {
			// This goes through the protected Parcel constructor, which reads the fields in
			// writeToParcel's order.
			return new EntityGiftBean(source);
		}

		@Override
		public EntityGiftBean[] newArray(int size) {
			return new EntityGiftBean[size];
		}
	};

	@Override
	public String toString() {
		// Only part of the fields appear here. gameSummary, packageTitle, the tao time,
		// needInstallGame and exchangePoint are left out, so logs will not show them.
		return "EntityGiftBean [giftId=" + giftId + ", code=" + code + ", url=" + url + ", title=" + title + ", versionId=" + versionId + ", summary=" + summary + ", publish_datetime=" + publish_datetime + ", expiry_datetime=" + expiry_datetime + ", icon=" + icon + ", take=" + take + ", btn_status_cn=" + btn_status_cn + ", btn_status=" + btn_status + ", package_temp_flag=" + package_temp_flag + ", usageDescription=" + usageDescription + ", issueDescription=" + issueDescription + ", surplusCount=" + surplusCount + ", totalCount=" + totalCount + "]";
	}

}
