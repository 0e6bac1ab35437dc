/*
 * Carries three media file addresses (the file, a large image and a preview) read from JSON, and
 * makes them Parcelable so they can pass between Android components. writeToParcel and the
 * CREATOR's reader handle the same three strings in the same order, which is what lets a bean
 * survive a parcel round trip.
 */
package com.garnorio.market.bean.cmmunity;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/** 媒体文件的实体类 */
public class EntityMediaFileItemBean implements Parcelable {

    /**
     * 媒体文件地址
     */
    public String mediaFile;

    /**
     * 大图地址
     */
    public String mediaFileLarge;

    /**
     * 预览图
     */
    public String mediaFilePreview;

    /**
     * Used by readFromParcel, which then fills the fields itself.
     */
    public EntityMediaFileItemBean(){

    }

    public EntityMediaFileItemBean(JSONObject jsonObject){
        // Each address goes through StringUtils.normalize, like the other beans' text fields.
        this.mediaFile = StringUtils.normalize(jsonObject.optString("media_file"));
        this.mediaFileLarge = StringUtils.normalize(jsonObject.optString("media_file_large"));
        this.mediaFilePreview = StringUtils.normalize(jsonObject.optString("media_file_preview"));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match readFromParcel: mediaFile, then mediaFileLarge, then
        // mediaFilePreview. Changing only one side would assign the strings to the wrong fields.
        out.writeString(this.mediaFile);
        out.writeString(this.mediaFileLarge);
        out.writeString(this.mediaFilePreview);
    }


    public static final Parcelable.Creator<EntityMediaFileItemBean> CREATOR = new Parcelable.Creator<EntityMediaFileItemBean>() {
        @Override
        public EntityMediaFileItemBean createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public EntityMediaFileItemBean[] newArray(int size) {
            // Only allocates the array; every entry stays null.
            return new EntityMediaFileItemBean[size];
        }

        // Rebuilds the bean through the no-arg constructor and direct field writes, reading the
        // strings in writeToParcel order.
        private EntityMediaFileItemBean readFromParcel(Parcel in) {
            EntityMediaFileItemBean bean = new EntityMediaFileItemBean();
            bean.mediaFile = in.readString();
            bean.mediaFileLarge = in.readString();
            bean.mediaFilePreview = in.readString();
            return bean;
        }
    };
}
