/*
 * Extends BaseBean with two gift lists, current and past, each created empty when the bean is
 * built.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.bean.game.gift.EntityGiftBean;

import java.util.ArrayList;
import java.util.List;

public class GiftPageBean extends BaseBean {

    public List<EntityGiftBean> gifts = new ArrayList<>();
    public List<EntityGiftBean> pastGifts = new ArrayList<>();
}
