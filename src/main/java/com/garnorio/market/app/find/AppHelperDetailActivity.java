package com.garnorio.market.app.find;

import com.garnorio.market.app.WebViewActivity;

/**
 * 应用助手详情：打开助手网页
 */
public class AppHelperDetailActivity extends WebViewActivity {
}
