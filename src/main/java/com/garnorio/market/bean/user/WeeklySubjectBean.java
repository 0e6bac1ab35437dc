/*
 * Adds weekly subject and elite subject counts to UserProfileBean, reading both from the same JSON
 * object after the parent constructor has run.
 */
package com.garnorio.market.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklySubjectBean extends UserProfileBean {

    public int weeklySubjectCount;
    public int weeklyEliteSubjectCount;

    public WeeklySubjectBean(JSONObject obj) {
        super(obj);
        try {
            // getInt throws on a missing or non-numeric key and the exception is swallowed, so if
            // the first key fails neither count is set and both stay 0.
            weeklySubjectCount = obj.getInt("weekly_subject_count");
            weeklyEliteSubjectCount = obj.getInt("weekly_elitesubject_count");
        } catch (JSONException e) {
        }
    }
}
