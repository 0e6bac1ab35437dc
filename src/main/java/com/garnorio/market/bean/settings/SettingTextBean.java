/*
 * Extends AppDisplayInfo with one extra text field, text3, which is null until assigned.
 */
package com.garnorio.market.bean.settings;

import com.garnorio.market.bean.game.AppDisplayInfo;

/**
 * 文件描述：带文本的item
 */
public class SettingTextBean extends AppDisplayInfo {

    public String text3;
}
