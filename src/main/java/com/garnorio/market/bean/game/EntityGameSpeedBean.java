/*
 * Game entry for the speed-up list; all of its fields come from the simple-app-info JSON parsing
 * in the superclass constructor.
 */
package com.garnorio.market.bean.game;

import org.json.JSONObject;

/**
 * 游戏加速列表的游戏
 */
public class EntityGameSpeedBean extends EntitySimpleAppInfoBean {

    private static final long serialVersionUID = 1L;

    public EntityGameSpeedBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
