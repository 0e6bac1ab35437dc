/*
 * Declares a single callback, onSelect, that receives one CommunityTextBean.
 */
package com.garnorio.market.widget.reply.emoji;

import com.garnorio.market.bean.cmmunity.CommunityTextBean;

public interface EmojiSelectListener {
    void onSelect(CommunityTextBean textBean);
}
