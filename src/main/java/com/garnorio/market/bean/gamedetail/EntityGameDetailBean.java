/*
 * Game detail built on the simple-app-info bean, adding a share URL that comes either from JSON
 * under either key spelling or back out of a Parcel.
 */
package com.garnorio.market.bean.gamedetail;

import android.os.Parcel;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.util.JsonUtils;

import org.json.JSONObject;

/**
 * 游戏详情
 */
public class EntityGameDetailBean extends EntitySimpleAppInfoBean {

    private static final long serialVersionUID = 1L;

    // 分享地址
    public String shareUrl;

    public EntityGameDetailBean(JSONObject jsonObject) {
        super(jsonObject);
        shareUrl = JsonUtils.optFirstString(jsonObject, "shareUrl", "share_url");
    }

    protected EntityGameDetailBean(Parcel in) {
        super(in);
        // Must be read at the same position writeToParcel writes it, after the superclass fields,
        // or every later value is misread.
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(shareUrl);
    }

    /**
     * Lets Parcel unmarshalling rebuild this subtype through the Parcel constructor rather than
     * producing the parent type.
     */
    public static final Creator<EntityGameDetailBean> CREATOR = new Creator<EntityGameDetailBean>() {
        @Override
        public EntityGameDetailBean createFromParcel(Parcel source) {
            return new EntityGameDetailBean(source);
        }

        @Override
        public EntityGameDetailBean[] newArray(int size) {
            return new EntityGameDetailBean[size];
        }
    };
}
