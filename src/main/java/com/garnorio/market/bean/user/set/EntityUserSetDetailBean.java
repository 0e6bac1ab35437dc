/*
 * Builds a set summary from JSON, with its id, name, owner, counts and up to three icon strings,
 * plus checks for the recommend flag and for whether the logged-in user owns the set.
 */
package com.garnorio.market.bean.user.set;

import com.garnorio.util.JsonUtils;
import com.garnorio.market.utils.user.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合辑的实体类
 */

public class EntityUserSetDetailBean {
    public int setId;
    public String setName;
    public String nickName;
    public int recommendFlag;
    public int appAmount;
    public int storeAmount;
    public int userId;
    public String iconFirst;
    public String iconSecond;
    public String iconThird;

    public EntityUserSetDetailBean(JSONObject jo) {
        setId = JsonUtils.optFirstInt(jo,"setId");
        setName = JsonUtils.optFirstString(jo, "setName");
        nickName = JsonUtils.optFirstString(jo, "nickName");
        recommendFlag = JsonUtils.optFirstInt(jo, "recommendFlag");
        //数量小于0时按0处理
        appAmount = JsonUtils.optFirstInt(jo, "appAmount");
        // For example, an appAmount of -3 is stored as 0; storeAmount gets the same clamp below.
        if(appAmount < 0){
            appAmount = 0;
        }
        storeAmount = JsonUtils.optFirstInt(jo, "storeAmount");
        if(storeAmount < 0){
            storeAmount = 0;
        }
        userId = JsonUtils.optFirstInt(jo, "userId");
        // getJSONArray throws when iconList is missing or not an array; the catch leaves all three
        // icon fields null, while the fields read above are already set.
        try {
            JSONArray iconList = jo.getJSONArray("iconList");
            if(iconList != null && iconList.length() > 0){
                // Only indexes 0 to 2 are kept, in order: with five icons the last two are
                // ignored, and with one icon iconSecond and iconThird stay null.
                for (int i = 0; i < iconList.length() ; i++){
                    if(i == 0){
                        iconFirst = (String) iconList.get(i);
                    } else if( i == 1){
                        iconSecond = (String) iconList.get(i);
                    }else if( i == 2){
                        iconThird = (String) iconList.get(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact value 1 counts as recommended; 0 or any other number gives false.
     */
    public boolean isRecommended(){
        return recommendFlag == 1;
    }

    /**
     * Compares the logged-in user's id string with userId turned into text, so userId 42 matches
     * only "42"; when nobody is logged in the result is false without reading the id.
     */
    public boolean isOwnSet(){
        if(UserManager.getInstance().isLogin()){
            return UserManager.getInstance().getUserId().equals(String.valueOf(userId));
        }
        return false;
    }
}
