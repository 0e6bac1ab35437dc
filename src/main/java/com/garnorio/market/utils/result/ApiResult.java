/*
 * Generic pair of a result code or response object and its data.
 */
package com.garnorio.market.utils.result;

/**
 * 请求结果：first为结果码（200成功）或ApiResponse，second为数据
 */
public class ApiResult<T> {

    public Object first;
    public T second;

    public ApiResult(Object first, T second) {
        this.first = first;
        this.second = second;
    }
}
