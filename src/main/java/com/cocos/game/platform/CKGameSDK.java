/*
 * Holds the values a hosted game plugin reads for the whole process: a static Context and one
 * shared Config. The host writes the public Config fields directly, and readers use the getters.
 * Both sides see the same object that getConfig returns.
 */
package com.cocos.game.platform;

import android.content.Context;

/**
 * 游戏插件平台入口：宿主在启动时设置context，在打开插件前填好配置（用户、渠道、设备等）
 */
public class CKGameSDK {

    /**
     * Assigned in MarketApplication.onCreate and null until then, so nothing earlier in startup
     * may read it.
     */
    public static Context context;

    /**
     * Created once with the class and never replaced. Every caller of getConfig reads and mutates
     * this same instance, and nothing synchronizes the access.
     */
    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    /**
     * 传给插件的配置
     */
    public static class Config {
        /**
         * Every field starts as a non-null string, so the getters never return null unless the
         * host assigns null.
         */
        public String openId = "";
        public String token = "";
        public String channelId = "";
        public String headPortraitUrl = "";
        public String userName = "";
        public String userSex = "";
        public String userAge = "";
        public String userAddress = "";
        public String deviceId = "";
        public String paySourceType = "";
        public String isLoginState = "";
        public String gameId = "";

        public String getOpenId() {
            return openId;
        }

        public String getToken() {
            return token;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getUserAge() {
            return userAge;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getPaySourceType() {
            return paySourceType;
        }

        public String getIsLoginState() {
            return isLoginState;
        }

        public String getGameId() {
            return gameId;
        }
    }
}
