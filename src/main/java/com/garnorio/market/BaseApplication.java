/*
 * Stores the running Application in a static field during onCreate. The field is null before that,
 * including during attachBaseContext.
 */
package com.garnorio.market;

import android.app.Application;

/**
 * 应用基类：保存全局Application
 */
public class BaseApplication extends Application {

    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
}
