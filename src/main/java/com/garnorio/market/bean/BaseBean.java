/*
 * A serializable base for data objects that carries the API message and code as strings and the
 * click, download-source and position fields used for statistics.
 */
package com.garnorio.market.bean;

import java.io.Serializable;

/**
 * 实体基类，带接口返回信息和统计字段
 */
public class BaseBean implements Serializable {

    /**
     * Fixed, so serialized forms keep matching when fields change.
     */
    private static final long serialVersionUID = 1L;

    /** 接口返回的提示信息 */
    public String msg;

    /** 接口返回的代码 */
    public String code;

    /** 统计点击事件ID */
    public String clickId;

    /** 统计下载来源ID */
    public String downId;

    /** 统计位置 */
    public int eventPosition;

    public BaseBean() {
    }
}
