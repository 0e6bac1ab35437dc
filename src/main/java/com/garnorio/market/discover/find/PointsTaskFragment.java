/*
 * Fills the points-task header from one PointsTaskProtocol request whose result is a UserAppsBean.
 * The inflated root view is itself the PointTaskHeaderLayout. Login and logout events reload the
 * data. The listeners are added in registerListener, which runs before initView, and removed in
 * onDestroy. The loading overlay is raised in initView and cleared only by a successful response;
 * a failure switches it to the retry state.
 */
package com.garnorio.market.discover.find;

import android.content.Context;
import android.view.View;

import com.garnorio.market.bean.pagemodel.UserAppsBean;
import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.user.points.PointsTaskProtocol;
import com.garnorio.market.notify.user.LoginStateManager;
import com.garnorio.market.notify.user.SessionManager;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.widget.point.PointTaskHeaderLayout;
import com.yxxinglin.xzid152422.R;

/**
 * 积分任务：累计积分（未登录时为登录提示）、新手任务、下载赚积分的游戏
 */
public class PointsTaskFragment extends BaseLoadingFragment implements LoginStateManager.LoginListener, SessionManager.SessionListener {

    private PointTaskHeaderLayout headerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_point_task_header;
    }

    @Override
    protected void registerListener() {
        // 登录、退出后重新加载积分
        LoginStateManager.getInstance().addListener(this);
        SessionManager.getInstance().addListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hostActivity.setTitle(R.string.title_points_task);
        // The cast works only while the root of layout_point_task_header is a
        // PointTaskHeaderLayout, because initView receives the inflated content root.
        headerLayout = (PointTaskHeaderLayout) view;
        showLoading();
    }

    @Override
    protected void requestData(Context context) {
        addProtocol(new PointsTaskProtocol(context, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                headerLayout.setData((UserAppsBean) ((ApiResult) result).second);
                hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                showLoadFail();
            }
        }));
    }

    @Override
    public void onLoginSuccess() {
        // The reload does not show the loading overlay again, so the old points stay visible until
        // the new result replaces them.
        requestData(hostActivity);
    }

    @Override
    public void onLogout() {
        requestData(hostActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerListener; without it, the singletons would keep calling a
        // destroyed fragment.
        LoginStateManager.getInstance().removeListener(this);
        SessionManager.getInstance().removeListener(this);
    }
}
