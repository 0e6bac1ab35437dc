/*
 * Holds two display flags for the share panel, both false by default, which are set through the
 * fluent Builder.
 */
package com.garnorio.market.utils.user.share;

/**
 * 分享面板的配置
 */
public class ShareOptions {

    /**
     * 是否显示海报
     */
    public boolean showPoster;

    /**
     * 是否显示二维码
     */
    public boolean showQrCode;

    public static class Builder {

        /**
         * The builder changes one instance, and build returns that same object, so setters called
         * after build still change it.
         */
        private final ShareOptions options = new ShareOptions();

        public Builder setShowPoster(boolean showPoster) {
            options.showPoster = showPoster;
            return this;
        }

        public Builder setShowQrCode(boolean showQrCode) {
            options.showQrCode = showQrCode;
            return this;
        }

        public ShareOptions build() {
            return options;
        }
    }
}
