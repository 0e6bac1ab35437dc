/*
 * Serializable so that a list of these can travel as an Intent extra to the update activity.
 */
package com.cocos.game.platform;

import java.io.Serializable;

/**
 * 插件更新信息
 */
public class UpdateModel implements Serializable {
    public String pluginId;
    public String pluginVersion;
    public String fileMD5;
    public String downloadUrl;
    public String iconUrl;
}
