package com.garnorio.market.network.amap.bean;

/**
 * 广告请求的结果
 */
public class AdResult {

    /** 广告类型 html/APK */
    public String adType;

    /** 是否已预加载 */
    public boolean hasPreload;

    /** 广告位信息 */
    public SpaceInfo spaceInfo;

    /** 广告位 */
    public static class SpaceInfo {
        /** 创意 */
        public Creative creative;
    }

    /** 广告创意 */
    public static class Creative {
        /** 点击动作 */
        public Action action;
    }

    /** 点击动作 */
    public static class Action {
        /** 跳转地址 */
        public String url;
    }
}
