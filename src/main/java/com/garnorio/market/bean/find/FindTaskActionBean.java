/*
 * Describes a task action with point and experience counters, read from JSON with strict getters,
 * and offers static checks on its actionType.
 */
package com.garnorio.market.bean.find;

import com.garnorio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务的实体类
 */
public class FindTaskActionBean {

    public String actionType;
    public String actionTitle;
    public String actionDescription;
    public int changePoints;
    public int getPointsCount;
    public int maxChangePointsCount;
    public int changeExperience;
    public int getExperienceCount;
    public int maxChangeExperienceCount;

    public FindTaskActionBean() {
    }


    /**
     * The get methods throw on a missing or mistyped key, and the catch ends parsing there. Fields
     * read before the failure keep their values and the rest stay at defaults; for example, a
     * missing changeExperience leaves it and both experience counts at 0.
     */
    public FindTaskActionBean(JSONObject object) {
        try {
            // actionType is not normalized, unlike the title and description, so the checks below
            // compare the raw string.
            actionType = object.getString("actionType");
            actionTitle = StringUtils.normalize(object.getString("actionTitle"));
            actionDescription = StringUtils.normalize(object.getString("actionDescription"));
            changePoints = object.getInt("changePoints");
            getPointsCount = object.getInt("getPointsCount");
            maxChangePointsCount = object.getInt("maxChangePointsCount");
            changeExperience = object.getInt("changeExperience");
            getExperienceCount = object.getInt("getExperienceCount");
            maxChangeExperienceCount = object.getInt("maxChangeExperienceCount");
        } catch (JSONException e) {
        }
    }

    /**
     * 是否是每日签到
     */
    public static boolean isDailySign(FindTaskActionBean bean) {
        // Calling equals on the literal makes a null actionType return false instead of throwing;
        // a null bean still throws.
        return "dailySign".equals(bean.actionType);
    }

    /**
     * 是否是福利中心
     */
    public static boolean isWelfare(FindTaskActionBean bean) {
        return "welfare".equals(bean.actionType);
    }

    /**
     *  是否是新人任务
     */
    public static boolean isNewbieUserTask(FindTaskActionBean bean) {
        return "newbieUserTask".equals(bean.actionType);
    }

}
