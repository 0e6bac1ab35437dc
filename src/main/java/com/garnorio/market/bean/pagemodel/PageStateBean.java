/*
 * Two flags, both false by default, describing the state of one list load.
 */
package com.garnorio.market.bean.pagemodel;

public class PageStateBean {
    /** 刷新了整个列表 */
    public boolean isRefresh;
    /** 当前是否有更多 */
    public boolean hasMore;
}
