/*
 * Carries a title, email and mobile string, built from JSON or rebuilt from a Parcel so it can
 * pass between Android components. writeToParcel and CREATOR must agree on field order, because a
 * Parcel is read back strictly in the order it was written.
 */
package com.garnorio.market.bean.settings;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EntityServicebean implements Parcelable {

    public String title;
    public String email;
    public String mobile;

    /**
     * Used by CREATOR, which fills the fields after construction.
     */
    public EntityServicebean() {
    }

    /**
     * Missing keys give empty strings.
     */
    public EntityServicebean(JSONObject jsonObject) {
         this.title = jsonObject.optString("title");
         this.email = jsonObject.optString("email");
         this.mobile = jsonObject.optString("mobile");
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, email, mobile must match createFromParcel; swapping two writes would
        // silently swap those fields on the reading side.
        dest.writeString(this.title);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
    }

    public static final Creator<EntityServicebean> CREATOR = new Creator<EntityServicebean>() {
        public EntityServicebean createFromParcel(Parcel source) {
            EntityServicebean entity = new EntityServicebean();
            entity.title = source.readString();
            entity.email = source.readString();
            entity.mobile = source.readString();
            return entity;
        }

        // Parcelable needs this to create typed arrays; the elements start null.
        public EntityServicebean[] newArray(int size) {
            return new EntityServicebean[size];
        }
    };
}
