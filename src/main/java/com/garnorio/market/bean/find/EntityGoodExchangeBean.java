/*
 * An exchange-page goods item that reuses all of EntityPointsGoodBean's JSON and parcel reading
 * and adds its own CREATOR.
 */
package com.garnorio.market.bean.find;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** 积分兑换页面的商品 */
public class EntityGoodExchangeBean extends EntityPointsGoodBean {

    public EntityGoodExchangeBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    protected EntityGoodExchangeBean(Parcel in) {
        super(in);
    }

    /**
     * Parcels are read back through the CREATOR of the class recorded in the parcel, so this one
     * makes unparcelling return the subclass instead of the parent type.
     */
    public static final Parcelable.Creator<EntityGoodExchangeBean> CREATOR = new Parcelable.Creator<EntityGoodExchangeBean>() {
        @Override
        public EntityGoodExchangeBean createFromParcel(Parcel in) {
            return new EntityGoodExchangeBean(in);
        }

        @Override
        public EntityGoodExchangeBean[] newArray(int size) {
            return new EntityGoodExchangeBean[size];
        }
    };
}
