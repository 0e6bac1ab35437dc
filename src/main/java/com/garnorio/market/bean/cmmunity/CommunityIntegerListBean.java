/*
 * Turns a JSON array of integers into a list held in the public values field; values stays null
 * when the array is null or empty.
 */
package com.garnorio.market.bean.cmmunity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunityIntegerListBean {

    public List<Integer> values ;

    public CommunityIntegerListBean(JSONArray jsonArray){
        if (jsonArray != null && jsonArray.length() > 0) {
            values = new ArrayList<>();
            // If an element is not an integer, getInt throws and the exception is swallowed, so
            // values keeps only the elements read before it.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Integer id = jsonArray.getInt(i);
                    values.add(id);
                }
            } catch (JSONException e) {
            }
        }
    }

}
