/*
 * Describes a points-shop item parsed from JSON together with its list of categories, and moves it
 * between Android components as a Parcelable. The JSON constructor passes two candidate key names
 * for five fields to the JsonUtils helpers and reads the remaining texts through
 * StringUtils.normalize. It then builds one EntityPointGoodsCategory for each object entry in
 * categoryList. writeToParcel and the Parcel constructor must keep the same field order, ending
 * with the category list.
 */
package com.garnorio.market.bean.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.util.JsonUtils;
import com.garnorio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 积分商城商品 */
public class EntityPointsGoodBean implements Parcelable {

    /**
     * 商品ID
     */
    public int goodsId;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 商品封面
     */
    public String goodsCover;
    /**
     * 兑换积分
     */
    public int exchangePoints;
    /**
     * 剩余数
     */
    public int remainCount;
    /**
     * 总数量
     */
    public int totalCount;
    /**
     * 描述
     */
    public String description;
    /**
     *  兑换规则
     */
    public String exchangeRule;
    /**
     * 商品详情
     */
    public String goodsDetail;

    /**
     * Stored as the normalized property_flag string; nothing here interprets it.
     */
    public String propertyFlag;
    /**
     * 当前商品的分享链接
     */
    public String shareUrl;

    /**
     * 分类
     */
    public List<EntityPointGoodsCategory> categoryList = new ArrayList<>();

    /**
     * Leaves categoryList empty and every other field at its default.
     */
    public EntityPointsGoodBean(){

    }

    public EntityPointsGoodBean(JSONObject jsonObject){
        // goodsId may come from goods_id or id; which key wins is left to JsonUtils.optFirstInt.
        this.goodsId = JsonUtils.optFirstInt(jsonObject, "goods_id", "id");
        this.exchangePoints = JsonUtils.optFirstInt(jsonObject, "exchange_points", "exchangePoints");
        this.remainCount = JsonUtils.optFirstInt(jsonObject, "remain_count", "remainCount");
        // totalCount is looked up only under the totalCount key, with no second name.
        this.totalCount = JsonUtils.optFirstInt(jsonObject, "totalCount");
        this.goodsName = JsonUtils.optFirstString(jsonObject, "goods_name", "goodsName");
        this.goodsCover = JsonUtils.optFirstString(jsonObject, "goods_cover", "goodsCover");
        // These five text fields use a single key each and pass through StringUtils.normalize.
        this.description = StringUtils.normalize(jsonObject.optString("description"));
        this.exchangeRule = StringUtils.normalize(jsonObject.optString("exchangeRule"));
        this.goodsDetail = StringUtils.normalize(jsonObject.optString("goodsDetail"));
        this.propertyFlag = StringUtils.normalize(jsonObject.optString("property_flag"));
        this.shareUrl = StringUtils.normalize(jsonObject.optString("shareUrl"));

        // A missing or non-array categoryList leaves the list empty. Entries that are not JSON
        // objects are skipped, so the list can be shorter than the array.
        JSONArray jsonArray = jsonObject.optJSONArray("categoryList");
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject subjectObject = jsonArray.optJSONObject(j);
                if (subjectObject != null) {
                    EntityPointGoodsCategory category = new EntityPointGoodsCategory(subjectObject);
                    categoryList.add(category);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes: goodsId, goodsName, goodsCover, the
     * three counts, the five texts, then categoryList.
     */
    protected EntityPointsGoodBean(Parcel in) {
        this.goodsId = in.readInt();
        this.goodsName = in.readString();
        this.goodsCover = in.readString();
        this.exchangePoints = in.readInt();
        this.remainCount = in.readInt();
        this.totalCount = in.readInt();
        this.description = in.readString();
        this.exchangeRule = in.readString();
        this.goodsDetail = in.readString();
        this.propertyFlag = in.readString();
        this.shareUrl = in.readString();
        // readList appends into the list already created by the field initializer, using this
        // class's loader to resolve the element class.
        in.readList(this.categoryList, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.goodsId);
        out.writeString(this.goodsName);
        out.writeString(this.goodsCover);
        out.writeInt(this.exchangePoints);
        out.writeInt(this.remainCount);
        out.writeInt(this.totalCount);
        out.writeString(this.description);
        out.writeString(this.exchangeRule);
        out.writeString(this.goodsDetail);
        out.writeString(this.propertyFlag);
        out.writeString(this.shareUrl);
        // The list is written last, matching the readList call that ends the Parcel constructor.
        out.writeList(this.categoryList);
    }


    public static final Creator<EntityPointsGoodBean> CREATOR = new Creator<EntityPointsGoodBean>() {
        @Override
        public EntityPointsGoodBean createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public EntityPointsGoodBean[] newArray(int size) {
            // Only allocates the array; every entry stays null.
            return new EntityPointsGoodBean[size];
        }

        private EntityPointsGoodBean readFromParcel(Parcel in) {
            return new EntityPointsGoodBean(in);
        }
    };
}
