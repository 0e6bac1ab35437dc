/*
 * The base of all screens. It shows a shared loading dialog through DialogManager on request and
 * dismisses it for this activity on destroy.
 */
package com.garnorio.market.app.base;

import android.support.v7.app.AppCompatActivity;

import com.garnorio.market.dialog.DialogManager;
import com.yxxinglin.xzid152422.R;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 显示加载中的弹窗，换页面或者 DialogManager.dismissDialog 时关闭
     */
    public void showLoading() {
        DialogManager.getInstance().showDialog(this, getString(R.string.dlg_loading));
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, so a loading dialog left open closes with its activity.
        DialogManager.getInstance().dismissDialog(this);
        super.onDestroy();
    }
}
