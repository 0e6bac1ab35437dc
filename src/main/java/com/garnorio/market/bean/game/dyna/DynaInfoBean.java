/*
 * Holds the package name of a game-circle post, used to filter out blocked content; it is read
 * through JsonUtils.optFirstString with both key spellings.
 */
package com.garnorio.market.bean.game.dyna;

import com.garnorio.util.JsonUtils;

import org.json.JSONObject;

/**
 * 游戏圈动态
 */
public class DynaInfoBean {

    /** 来源文件名，用来过滤被屏蔽的内容 */
    public String packageName;

    public DynaInfoBean(JSONObject jsonObject) {
        packageName = JsonUtils.optFirstString(jsonObject, "package_name", "packageName");
    }
}
