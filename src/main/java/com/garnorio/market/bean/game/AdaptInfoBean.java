/*
 * Turns a JSON object into an adaptation record: a device-type string plus a list of entries, each
 * holding a title and a time string read with optString. The outer constructor builds one
 * AdaptItemBean per array element and owns the list.
 */
package com.garnorio.market.bean.game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * •	adaptList	类型 array	适配列表
 * •	adaptType	类型 string	适配设备类型
 * •	title	类型 string	适配版本
 * •	time	类型 string	适配时间
 */
public class AdaptInfoBean {

    public List<AdaptItemBean> adaptList = new ArrayList<>();
    public String adaptType;


    public AdaptInfoBean(JSONObject jsonObject) {
        adaptList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("adaptList");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object or null element gives a null JSONObject, so the item constructor
                // throws; the catch prints it and skips that entry without dropping the rest.
                try {
                    AdaptItemBean adaptItemBean = new AdaptItemBean(jsonArray.optJSONObject(i));
                    adaptList.add(adaptItemBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adaptType = jsonObject.optString("adaptType");
    }

    public static class AdaptItemBean {
        public String title;
        public String time;

        public AdaptItemBean(JSONObject jsonObject) {
            title = jsonObject.optString("title");
            time = jsonObject.optString("time");
        }
    }
}
