/*
 * Describes one recharge channel, read from JSON or restored from a Parcel. The JSON constructor
 * derives isThirdPartyPay from the channel code. The parcel path copies all five fields as they
 * are, without deriving the flag again.
 */
package com.garnorio.market.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * @description 充值渠道实体对象
 */
public class EntityRechargeChannelBean implements Parcelable {

    // 充值渠道ID
    public String channelId;
    // 渠道名字
    public String channelName;
    // 渠道代码
    public String channelCode;
    // 渠道图标
    public String iconUrl;

    /**
     * This is derived from channelCode when read from JSON, and restored as it was stored when
     * read from a parcel.
     */
    public boolean isThirdPartyPay;

    /**
     * readBean needs this blank instance to fill field by field.
     */
    public EntityRechargeChannelBean() {

    }

    public EntityRechargeChannelBean(JSONObject jsonObject) {
        channelId = jsonObject.optString("id");
        channelName = jsonObject.optString("name");
        channelCode = jsonObject.optString("code");
        iconUrl = jsonObject.optString("icon");
        // Only these five exact codes give true, and the match is case-sensitive. For example,
        // "alipay" gives true, while "Alipay" or an empty code gives false.
        isThirdPartyPay = "alipay".equals(channelCode) || "weixinpay".equals(channelCode) || "qqpay".equals(channelCode) ||
                "rechargecard".equals(channelCode) || "ccplaypay".equals(channelCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match readBean: the fields are read back by position, so changing one side
     * alone shifts the later values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
        dest.writeString(this.channelCode);
        dest.writeString(this.iconUrl);
        // The boolean is stored as one byte, 1 or 0, because readBean reads it back with readByte.
        dest.writeByte(this.isThirdPartyPay ? (byte) 1 : (byte) 0);
    }

    /**
     * This raw Creator returns Object from its overrides. The typed helpers below hold the actual
     * array and read logic.
     */
    public static final Creator<EntityRechargeChannelBean> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newBeanArray(size);
        }

        public EntityRechargeChannelBean[] newBeanArray(int size) {
            return new EntityRechargeChannelBean[size];
        }

        public EntityRechargeChannelBean readBean(Parcel source) {
            EntityRechargeChannelBean bean = new EntityRechargeChannelBean();
            bean.channelId = source.readString();
            bean.channelName = source.readString();
            bean.channelCode = source.readString();
            bean.iconUrl = source.readString();
            // Any nonzero byte reads back as true, not only 1.
            bean.isThirdPartyPay = source.readByte() != 0;
            return bean;
        }
    };
}
