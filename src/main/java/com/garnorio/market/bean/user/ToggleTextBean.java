package com.garnorio.market.bean.user;

/**
 * 文件描述：开关类型 bean
 */
public class ToggleTextBean {

    /** 文字信息 */
    public String text ;
    /** 是否已经打开 */
    public boolean checked ;
}
