/*
 * Extends AppDisplayInfo with a second count, a second text and an on/off flag, all unset by
 * default.
 */
package com.garnorio.market.bean.settings;

import com.garnorio.market.bean.game.AppDisplayInfo;

/**
 * 文件描述：带文本、开关状态和计数的item
 */
public class SettingItemBean extends AppDisplayInfo {

    public int count2;

    public String text2;
    public boolean checked ;


}
