/*
 * Static helpers that bind a download button and an app icon to a numeric download state.
 * setStateText picks a string resource for the state, and setStateStyle picks one of three pairs
 * of text color and background. bindIcon loads an icon and opens the game detail screen on click.
 * The helpers keep no state and change only the views passed in.
 */
package com.garnorio.market.network.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 说明：下载button工具类
 */
public class DownloadButtonUtils {
    /**
     * 修改下载button状态
     *
     * @param state 下载状态
     */
    public static void setStateText(TextView textView, int state, boolean isWaitDownload) {
        // Delegates with isTestVersion false, so this overload never shows test-version wording.
        setStateText(textView, state, isWaitDownload, false);
    }

    /**
     * 修改下载button状态
     *
     * @param state 下载状态
     */
    public static void setStateText(TextView textView, int state, boolean isWaitDownload, boolean isTestVersion) {
        // State 1 shows text_download_request_ing while isWaitDownload is true and
        // text_download_pause otherwise. States 3 and -102 share the install text, and -2 shows
        // the open text. All three switch to test-version wording when isTestVersion is set.
        switch (state) {
            case -103:
                textView.setText(R.string.text_unzip);
                break;
            case -102:
                if (isTestVersion) {
                    textView.setText(R.string.text_game_detail_install_test_version);
                } else {
                    textView.setText(R.string.text_install);
                }
                break;
            case -101:
                textView.setText(R.string.text_unzip_ing);
                break;
            case -100:
                textView.setText(R.string.text_unzip_ing);
                break;
            // -99 and -103 share text_unzip, while -100 and -101 share text_unzip_ing.
            case -99:
                textView.setText(R.string.text_unzip);
                break;
            case -10:
                textView.setText(R.string.text_not_install_ing);
                break;
            case -9:
                textView.setText(R.string.text_red_packet_installed);
                break;
            case -8:
                textView.setText(R.string.text_red_packet_ed);
                break;
            case -7:
                textView.setText(R.string.text_red_packet);
                break;
            case -4:
                textView.setText(R.string.text_download_pause_ing);
                break;
            case -3:
                textView.setText(R.string.text_update);
                break;
            case -2:
                if (isTestVersion) {
                    textView.setText(R.string.text_game_detail_open_test_version);
                } else {
                    textView.setText(R.string.text_open);
                }
                break;
            case 1:
                if (isWaitDownload) {
                    textView.setText(R.string.text_download_request_ing);
                } else {
                    textView.setText(R.string.text_download_pause);
                }
                break;
            case 2:
                textView.setText(R.string.text_download_pause);
                break;
            case 3:
                if (isTestVersion) {
                    textView.setText(R.string.text_game_detail_install_test_version);
                } else {
                    textView.setText(R.string.text_install);
                }
                break;
            // 4, 5 and 6 all read text_download_go_on, the same record states that AppDownloader
            // requeues.
            case 4:
                textView.setText(R.string.text_download_go_on);
                break;
            case 5:
                textView.setText(R.string.text_download_go_on);
                break;
            case 6:
                textView.setText(R.string.text_download_go_on);
                break;
            // Any unlisted code, including 0 and -1, falls back to text_download.
            default:
                textView.setText(R.string.text_download);
                break;
        }
    }


    /**
     * 加载应用图标，点击进入游戏详情
     */
    public static void bindIcon(ImageView imageView, final EntitySimpleAppInfoBean data) {
        // Loads data.icon with the default image options. The click passes the title and the
        // appId, turned into a string, to open the game detail screen.
        ImageLoadHelper.displayImage(data.icon, imageView, ImageLoadHelper.getDefaultOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameModuleUtils.startGameDetailActivity(v.getContext(), data.title, String.valueOf(data.appId));
            }
        });
    }


    /**
     * 修改下载button背景颜色状态
     *
     * @param textView
     * @param context
     * @param state
     */
    public static void setStateStyle(TextView textView, Context context, int state) {
        // Only 3 gets the install style, and -2, 4 and 5 get the open style. Every other code,
        // including 6, gets the default style.
        switch (state) {
            case 3:
                setInstallStyle(textView, context);
                break;
            case -2:
            case 4:
            case 5:
                setOpenStyle(textView, context);
                break;
            default:
                setDefaultStyle(textView, context);
                break;
        }
    }


    /**
     * 修改下载button背景颜色状态-可安装
     *
     * @param textView
     * @param context
     */
    public static void setInstallStyle(TextView textView, Context context) {
        // Each style setter sets the text color and background drawable together, so a later call
        // fully replaces the previous look.
        textView.setTextColor(context.getResources().getColor(R.color.common_white));
        textView.setBackgroundResource(R.drawable.common_circle_blue_selector);
    }

    /**
     * 修改下载button背景颜色状态-可打开 可继续
     *
     * @param textView
     * @param context
     */
    public static void setOpenStyle(TextView textView, Context context) {
        textView.setTextColor(context.getResources().getColor(R.color.common_basic_red));
        textView.setBackgroundResource(R.drawable.common_circle_gray_selector);
    }


    /**
     * 修改下载button背景颜色状态-默认 红色
     *
     * @param textView
     * @param context
     */
    public static void setDefaultStyle(TextView textView, Context context) {
        textView.setTextColor(context.getResources().getColor(R.color.common_white));
        textView.setBackgroundResource(R.drawable.common_circle_red_selector);
    }


    /**
     * 设置下载按钮状态为 （预约）禁用状态
     *
     * @param textView
     * @param context
     */
    public static void setSubscribeDisabledStyle(TextView textView, Context context) {
        // Both disabled styles use the common_text_gray text color and differ only in background.
        // setStateStyle never picks them, so callers apply them directly.
        textView.setTextColor(context.getResources().getColor(R.color.common_text_gray));
        textView.setBackgroundResource(R.drawable.common_circle_disable_selector);
    }

    /**
     * 设置下载按钮状态为 禁用状态
     *
     * @param textView
     * @param context
     */
    public static void setDisabledStyle(TextView textView, Context context) {
        textView.setTextColor(context.getResources().getColor(R.color.common_text_gray));
        textView.setBackgroundResource(R.drawable.common_circle_frame_nor);
    }
}
