package com.garnorio.market.app.find;

import com.garnorio.market.app.WebViewActivity;

/**
 * 应用助手：打开助手列表网页
 */
public class AppHelperActivity extends WebViewActivity {
}
