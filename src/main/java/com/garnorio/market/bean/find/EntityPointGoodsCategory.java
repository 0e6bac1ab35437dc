/*
 * A points goods category holding an id and a name, built from JSON or a Parcel and written back
 * to a Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order:
 * the int id first, then the name string.
 */
package com.garnorio.market.bean.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.util.JsonUtils;

import org.json.JSONObject;

/** 积分商品分类 */
public class EntityPointGoodsCategory implements Parcelable {

    /**
     * 分类ID
     */
    public int categoryId;
    /**
     * 分类名称
     */
    public String categoryName;

    public EntityPointGoodsCategory(JSONObject jsonObject) {
        // Both candidate keys for the id are passed in; the same applies to the name on the next
        // line.
        this.categoryId = JsonUtils.optFirstInt(jsonObject, "category_id", "id");
        this.categoryName = JsonUtils.optFirstString(jsonObject, "category_name", "name");
    }

    protected EntityPointGoodsCategory(Parcel in) {
        // Reads in the same order writeToParcel writes; swapping these would read the string's
        // bytes as the id.
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the id then the name, matching the read order in the Parcel constructor.
        out.writeInt(this.categoryId);
        out.writeString(this.categoryName);
    }

    /**
     * Used by the framework to rebuild categories from a Parcel, and to create typed arrays of
     * them.
     */
    public static final Creator<EntityPointGoodsCategory> CREATOR = new Creator<EntityPointGoodsCategory>() {
        @Override
        public EntityPointGoodsCategory createFromParcel(Parcel in) {
            return new EntityPointGoodsCategory(in);
        }

        @Override
        public EntityPointGoodsCategory[] newArray(int size) {
            return new EntityPointGoodsCategory[size];
        }
    };
}
