/*
 * Reads a game version's id, type, title and letter grade from JSON, and tells whether the grade
 * is D.
 */
package com.garnorio.market.bean.gamedetail;

import android.text.TextUtils;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * @description 游戏版本类型实体类
 */
public class GameVersionBean {

    /** 游戏ID **/
    public int appId;

    /** 版本类型 **/
    public String versionType;

    /** 版本标题 **/
    public String versionTitle;

    /** 字母评级 **/
    public String grade;

    public GameVersionBean(JSONObject json){
        appId= json.optInt("appId");
        versionType= StringUtils.normalize(json.optString("versionType"));
        versionTitle=StringUtils.normalize(json.optString("versionTitle"));
        grade=StringUtils.normalize(json.optString("grade"));
    }

    /**
     * The check ignores case: "D" and "d" both return true. An empty or null grade returns false
     * without calling toLowerCase on null.
     */
    public boolean isGradeD(){
        if(!TextUtils.isEmpty(grade)){
            return "d".equals(grade.toLowerCase());
        }
        return false;
    }

}
