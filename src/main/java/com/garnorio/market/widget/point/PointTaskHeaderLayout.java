/*
 * Drives the header of the points-task page: a new-user task item, an earn-points item, the user's
 * total points, a login tip and a row of up to eight apps. onFinishInflate looks up the children,
 * fills both items with default texts and wires the click handlers. setData then applies a
 * UserAppsBean, switching between the logged-in and logged-out look, rebuilding the app row and
 * giving the earn item an arrow and a click only when apps exist. setNewUserData and addTotalScore
 * update parts later and depend on what setData left behind: the newUserCompleted flag and the
 * stored bean whose points addTotalScore edits in place.
 */
package com.garnorio.market.widget.point;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.pagemodel.UserAppsBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.util.LayoutUtils;
import com.garnorio.util.ToastUtils;
import com.garnorio.market.bean.find.FindTaskActionBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.market.widget.game.info.GameInfoItemVerticalLayout;
import com.yxxinglin.xzid152422.R;

import java.util.List;

/**
 * 积分任务页面头部显示
 */
public class PointTaskHeaderLayout extends LinearLayout {

    /**
     * 新手任务
     */
    private PointTaskHeaderItemLayout newItem;
    /**
     * 赚积分
     */
    private PointTaskHeaderItemLayout earnItem;
    /**
     * 累计积分
     */
    private TextView totalScore;
    /**
     * 应用布局
     */
    private LinearLayout appLayout;
    /**
     * 应用列表为空时显示的界面
     */
    private View appEmpty;
    /**
     * 登录布局
     */
    private View loginTip;

    /**
     * 累计积分单位
     */
    private View totalScoreUnit;

    /**
     * Last bean given to setData. addTotalScore writes the new total back into its user.points, so
     * the next call builds on the updated value.
     */
    private UserAppsBean data;
    /**
     * 新手任务是否完成
     */
    private boolean newUserCompleted = false;


    /**
     * The (Context, AttributeSet) constructor is the one LayoutInflater uses; child lookup waits
     * for onFinishInflate because the children do not exist yet.
     */
    public PointTaskHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All view fields stay null until this runs, so setData, setNewUserData and addTotalScore
        // must only be called after inflation finishes.
        newItem = findViewById(R.id.layout_point_task_header_item_new);
        earnItem = findViewById(R.id.layout_point_task_header_item_earn);
        totalScore = findViewById(R.id.layout_point_task_header_item_total_score);
        appLayout = findViewById(R.id.layout_point_task_header_item_app_layout);
        appEmpty = findViewById(R.id.layout_point_task_header_item_app_empty);
        loginTip = findViewById(R.id.layout_point_task_header_item_login_tip);
        totalScoreUnit = findViewById(R.id.layout_point_task_header_item_total_score_unit);
        //默认数据
        newItem.setData(R.drawable.lion_icon_point_task_new, "新手任务", "100", "5", "未完成");
        // The earn item gets an empty experience value, so PointTaskHeaderItemLayout hides that
        // line. setData later changes only its arrow and click listener, not these texts.
        earnItem.setData(R.drawable.lion_icon_point_task_earn, "赚积分", "99", "", "下载赚积分，不定期更新");
        // The login check happens at click time. A logged-out user goes to login; a logged-in user
        // gets a toast if the flag last stored by setNewUserTaskState says done, otherwise the
        // points-task dialog.
        newItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (newUserCompleted) {
                        ToastUtils.showToast(getContext(), "新手任务已完成~积分奖励已发送啦~");
                    } else {
                        DialogManager.getInstance().showPointTaskDialog(getContext());
                    }
                } else {
                    UserModuleUtils.startLoginActivity(getContext(), "", false);
                }

            }
        });
        // The exchange entry opens the point shop with no login check, unlike the new-user item.
        findViewById(R.id.layout_point_task_header_item_exchange).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FindModuleUtils.startPointShopActivity(getContext());
            }
        });
        // The tip is only visible in the logged-out branch of setData, so this click only happens
        // while logged out.
        loginTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModuleUtils.startLoginActivity(getContext(), "", false);
            }
        });
    }

    /**
     * 创建游戏显示的子项布局(积分任务添加)
     */
    private GameInfoItemVerticalLayout createGameItem(EntitySimpleAppInfoBean entitySimpleAppInfoBean, int position, String eventData) {
        // Each app gets a freshly inflated vertical item. The item receives its bean, the event
        // data with its list position, and the point-task style. A click opens the app's detail
        // page, passing the title and the numeric appId converted to a string.
        GameInfoItemVerticalLayout gameInfoItemVerticalLayout = (GameInfoItemVerticalLayout) LayoutUtils.inflateLayout(getContext(), R.layout.layout_game_info_item_vertical);
        gameInfoItemVerticalLayout.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
        gameInfoItemVerticalLayout.setEventData(eventData, position);
        gameInfoItemVerticalLayout.applyPointTaskStyle();
        gameInfoItemVerticalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GameModuleUtils.startGameDetailActivity(getContext(), entitySimpleAppInfoBean.title, String.valueOf(entitySimpleAppInfoBean.appId));

            }
        });
        return gameInfoItemVerticalLayout;
    }

    /**
     * 设置数据
     */
    public void setData(UserAppsBean appData) {
        // Stored before the login check, so addTotalScore can reach the user even if the layout
        // was drawn logged out.
        data = appData;
        // A null user or no login means the logged-out look. The score uses INVISIBLE, which keeps its space,
        // while the new-user item is removed with GONE.
        if (data.user != null && UserManager.getInstance().isLogin()) {
            // The points string is shown exactly as the bean holds it; it is not parsed here.
            totalScore.setText(appData.user.points);
            totalScore.setVisibility(VISIBLE);
            totalScoreUnit.setVisibility(VISIBLE);
            loginTip.setVisibility(GONE);
            //设置新手任务信息
            setNewUserTaskState(appData.user.isNewbieTaskDone());
        } else {
            totalScore.setVisibility(INVISIBLE);
            totalScoreUnit.setVisibility(INVISIBLE);
            loginTip.setVisibility(VISIBLE);
            // In the logged-out look the new-user item is hidden, but newUserCompleted keeps
            // whatever value it last had.
            newItem.setVisibility(GONE);
        }
        // Old app views are cleared first, so calling setData again replaces the row instead of
        // appending to it.
        appLayout.removeAllViews();
        List<EntitySimpleAppInfoBean> list = appData.apps;
        // At most eight apps are shown. For example, 12 apps give 8 items and 3 apps give 3; an
        // empty list gives none, which brings up the empty view below.
        int gameSize = Math.min(list.size(), 8);
        // 填充结果布局
        for (int i = 0; i < gameSize; i++) {
            EntitySimpleAppInfoBean entitySimpleAppInfoBean = list.get(i);
            // Every item gets the same empty event string; only the position differs.
            String eventStatisticsData = "";
            GameInfoItemVerticalLayout gameInfoItemVerticalLayout = createGameItem(entitySimpleAppInfoBean, i, eventStatisticsData);
            appLayout.addView(gameInfoItemVerticalLayout);
        }
        // The child count equals gameSize here, so hasGames is true exactly when the bean had at
        // least one app.
        boolean hasGames = appLayout.getChildCount() > 0;
        appEmpty.setVisibility(hasGames ? GONE : VISIBLE);
        earnItem.setShowMore(hasGames);
        if (hasGames) {
            earnItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameModuleUtils.startPointTaskListActivity(getContext(), "", "");
                }
            });
        } else {
            // The listener is cleared explicitly so a handler set by an earlier setData call with
            // apps does not remain.
            earnItem.setOnClickListener(null);
        }
    }

    /**
     * 设置新手任务的状态
     */
    private void setNewUserTaskState(boolean isCompleted) {
        // Login is checked again here even though setData only calls this after its own login
        // check.
        if (!UserManager.getInstance().isLogin()) {
            newItem.setVisibility(GONE);
            return;
        }
        // The flag is kept for the new-user click handler and for setNewUserData. A completed task
        // hides the item, so the "已完成" text is set on a view that is not shown.
        newUserCompleted = isCompleted;
        String completed = "未完成";
        if (newUserCompleted) {
            completed = "已完成";
            newItem.setVisibility(GONE);
        } else {
            newItem.setVisibility(VISIBLE);
        }
        newItem.setState(completed);
    }

    /**
     * 设置新手任务数据
     */
    public void setNewUserData(FindTaskActionBean taskBean) {
        // This does not change newUserCompleted. It reuses the value from the last setData, so
        // before any setData the item is treated as not completed.
        if (!UserManager.getInstance().isLogin()) {
            newItem.setVisibility(GONE);
            return;
        }
        String completed = "未完成";
        if (newUserCompleted) {
            completed = "已完成";
            newItem.setVisibility(GONE);
        } else {
            newItem.setVisibility(VISIBLE);
        }
        // Replaces the default 100-point and 5-experience texts with the task bean's reward
        // values, going through the item's setData so the title and icon are rewritten too.
        newItem.setData(R.drawable.lion_icon_point_task_new, "新手任务",
                String.valueOf(taskBean.changePoints),
                String.valueOf(taskBean.changeExperience),
                completed);
    }

    /**
     * 增加累计积分
     *
     * @param score 为正值是增加，为负值是减少
     */
    public void addTotalScore(String score) {
        // Does nothing before setData or while logged out. Both values must parse as integers, or
        // Integer.valueOf throws. Example: points "120" and score "-20" give "100".
        if (data != null && data.user != null) {
            int nowScore = Integer.valueOf(data.user.points) + Integer.valueOf(score);
            // Written back as a string, so repeated calls accumulate. With points "100", two calls
            // with "10" give "110" and then "120".
            data.user.points = String.valueOf(nowScore);
            totalScore.setText(data.user.points);
        }
    }
}
