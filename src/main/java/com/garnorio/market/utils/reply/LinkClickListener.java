package com.garnorio.market.utils.reply;

/**
 * 跳转的接口
 */
public interface LinkClickListener {
    /**
     * 跳转的回调
     *
     * @param id    回复目标ID
     * @param url   跳转地址
     * @param title 显示的文字
     */
    void onLinkClick(String id, String url, String title);
}
