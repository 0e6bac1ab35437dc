/*
 * Shows the third-party login layout and forwards every activity result to it so the login flow it
 * started can finish.
 */
package com.garnorio.market.app.user;

import android.content.Intent;
import android.os.Bundle;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.widget.login.ThreePartLoginLayout;
import com.yxxinglin.xzid152422.R;

/**
 * 登录页面：第三方（QQ、微信）登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Assigned in onCreate, which always runs before any onActivityResult callback.
     */
    private ThreePartLoginLayout threePartLoginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.title_login);
        threePartLoginLayout = (ThreePartLoginLayout) findViewById(R.id.activity_login_three_part);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards data whatever the requestCode or resultCode, so the layout receives results of
        // every request; data may be null when the other screen was cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录的结果交给第三方登录控件处理
        threePartLoginLayout.handleIntentResult(data);
    }
}
