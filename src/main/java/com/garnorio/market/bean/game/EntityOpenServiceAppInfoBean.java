/*
 * Game entry for the open-service table; all of its fields come from the simple-app-info JSON
 * parsing in the superclass constructor.
 */
package com.garnorio.market.bean.game;

import org.json.JSONObject;

/**
 * 开服表的游戏
 */
public class EntityOpenServiceAppInfoBean extends EntitySimpleAppInfoBean {

    private static final long serialVersionUID = 1L;

    public EntityOpenServiceAppInfoBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
