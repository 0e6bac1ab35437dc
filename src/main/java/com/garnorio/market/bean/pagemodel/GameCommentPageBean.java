/*
 * Holds game comments, a separate hot-comment list, an Integer id list and a total that is kept
 * apart from any list's size.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;

import java.util.ArrayList;
import java.util.List;

public class GameCommentPageBean {

    public List<EntityGameDetailCommentBean> comments = new ArrayList<>();
    public List<Integer> commentIds = new ArrayList<>();
    public int total;
    public List<EntityGameDetailCommentBean> hotComments = new ArrayList<>();
}
