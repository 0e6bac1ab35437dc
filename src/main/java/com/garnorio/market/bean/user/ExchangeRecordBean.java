/*
 * Holds one points exchange record from JSON: goods cover and name, exchange time, count, status
 * and the points needed.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class ExchangeRecordBean {

    /**
     * Leaves all strings null and exchangeTime at 0.
     */
    public ExchangeRecordBean() {
    }

    public ExchangeRecordBean(JSONObject jsonObject) {
        goodsCover = StringUtils.normalize(jsonObject.optString("goods_cover"));
        goodsName = StringUtils.normalize(jsonObject.optString("goods_name"));
        // exchange_datetime is read as a long; a missing or non-numeric value gives 0.
        exchangeTime = jsonObject.optLong("exchange_datetime");
        // Count and points stay as strings and are not parsed to numbers.
        exchangeCount = StringUtils.normalize(jsonObject.optString("exchange_count"));
        // exchangeStatus is the only string here not passed through StringUtils.normalize.
        exchangeStatus = jsonObject.optString("exchange_status");
        needPoints = StringUtils.normalize(jsonObject.optString("need_points"));
    }

    public String goodsCover ;
    public String goodsName ;
    public long exchangeTime ;
    public String exchangeCount ;
    public String exchangeStatus ;
    public String needPoints ;
}
