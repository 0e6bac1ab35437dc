/*
 * Reads a game server's name, type and start time from JSON, then derives display text and a today
 * flag from that time.
 */
package com.garnorio.market.bean.gamedetail;

import com.garnorio.util.FormatUtils;

import org.json.JSONObject;

public class GameServiceBean {

    /** 名字 */
    public String serviceName;

    /** 类型 */
    public String serviceType;

    /** 开始时间 */
    public long startTime;

    /** 开始时间文本 */
    public String startTimeText;

    /** 是否是今天 */
    public boolean isToday;

    public GameServiceBean(JSONObject jsonObject) {
        serviceName = jsonObject.optString("service_name");
        serviceType = jsonObject.optString("service_type");
        startTime = jsonObject.optLong("start_time");
        startTimeText = FormatUtils.formatMonthDayTime(startTime);
        // Compares the formatted day of startTime with that of the current time. The result is
        // computed once at construction, so it goes stale if the bean outlives the day.
        isToday = FormatUtils.formatDay(startTime)
                .equals(FormatUtils.formatDay(System.currentTimeMillis()));
    }
}
