package com.garnorio.market.bean;

/**
 * 数据包装类，组合请求中把子请求的数据包一层
 */
public class DataWrapperBean<T> {

    /** 包装的数据 */
    public T data;
}
