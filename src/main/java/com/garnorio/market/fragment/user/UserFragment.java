package com.garnorio.market.fragment.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.user.UserItemBean;
import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

/**
 * “我的”页面：登录入口和个人功能列表
 */
public class UserFragment extends BaseLoadingFragment {

    private TextView userView;

    private LinearLayout itemLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        userView = findView(R.id.fragment_user_name);
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    UserModuleUtils.startLoginActivity(v.getContext(), "", false);
                }
            }
        });
        itemLayout = findView(R.id.fragment_user_items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录状态可能变化，每次显示时刷新
        refresh();
    }

    private void refresh() {
        if (UserManager.getInstance().isLogin()) {
            userView.setText(UserManager.getInstance().getUserName());
        } else {
            userView.setText(R.string.text_user_click_login);
        }
        itemLayout.removeAllViews();
        for (final UserItemBean item : UserItemBean.buildUserItemBeans(getContext())) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text, itemLayout, false);
            row.setText(item.title);
            row.setCompoundDrawablesWithIntrinsicBounds(item.drawTop, 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.onEvent(item.clickId);
                    if (item.needLogin && !UserManager.getInstance().checkLogin("", false)) {
                        return;
                    }
                    startActivity(item.intent);
                }
            });
            itemLayout.addView(row);
        }
    }
}
