/*
 * App update info; every field, including the versionName used by the update dialog, comes from
 * the superclass JSON parsing.
 */
package com.garnorio.market.bean.settings;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import org.json.JSONObject;

/**
 * 应用的更新信息
 */
public class EntityAppCheckUpdateBean extends EntitySimpleAppInfoBean {

    private static final long serialVersionUID = 1L;

    public EntityAppCheckUpdateBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
