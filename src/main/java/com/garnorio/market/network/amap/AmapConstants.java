package com.garnorio.market.network.amap;

/**
 * 广告请求用到的常量
 */
public class AmapConstants {

    /**
     * 请求端应用的标识（请求头RequestApp）
     */
    public static final String REQUEST_APP = "com.yxxinglin.xzid152422";
}
