/*
 * The "my" page, with a name or login row, rows for unread bulletins, and a function list.
 * requestData fetches bulletins and hands each unread one to UserBulletinManager.notifyBulletin.
 * Rows appear when the manager calls onBulletinReceived on this fragment, which registers in
 * initView and unregisters in onDestroy. Tapping a bulletin marks it read, removes its row and
 * shows its text in a dialog. onResume rebuilds the name and the function rows every time, so
 * login changes show up.
 */
package com.garnorio.market.fragment.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.bean.user.UserItemBean;
import com.garnorio.market.dialog.CommonDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.user.BulletinListProtocol;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.market.utils.user.UserBulletinManager;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

import java.util.List;

/**
 * “我的”页面：登录入口、未读公告和个人功能列表
 */
public class UserFragment extends BaseLoadingFragment implements UserBulletinManager.BulletinListener {

    private TextView userView;

    private LinearLayout itemLayout;

    private LinearLayout bulletinLayout;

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
                // Once the user is logged in, tapping the name does nothing.
                if (!UserManager.getInstance().isLogin()) {
                    UserModuleUtils.startLoginActivity(v.getContext(), "", false);
                }
            }
        });
        itemLayout = findView(R.id.fragment_user_items);
        bulletinLayout = findView(R.id.fragment_user_bulletins);
        UserBulletinManager.getInstance().addListener(this);
    }

    @Override
    protected void requestData(Context context) {
        addProtocol(new BulletinListProtocol(context, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                for (BulletinBean bulletin : (List<BulletinBean>) ((ApiResult) result).second) {
                    // Read state is checked by bulletin id, so bulletins opened before are
                    // skipped.
                    if (!UserBulletinManager.getInstance().isBulletinRead(getContext(), bulletin.id)) {
                        UserBulletinManager.getInstance().notifyBulletin(bulletin);
                    }
                }
            }
        }));
    }

    /**
     * 未读公告显示在列表上方，点开后标记已读
     */
    @Override
    public void onBulletinReceived(final BulletinBean bulletin) {
        // Inflated with bulletinLayout as parent only for layout params; the row is added at the
        // end.
        final TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text, bulletinLayout, false);
        row.setText(bulletin.title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBulletinManager.getInstance().markBulletinRead(v.getContext(), bulletin.id);
                // The row disappears at once, so the same bulletin cannot be opened twice from
                // this page.
                bulletinLayout.removeView(row);
                CommonDialog dialog = new CommonDialog(v.getContext());
                // The dialog shows the title, a line break, then the content.
                dialog.setContent(bulletin.title + "\n" + bulletin.content);
                DialogManager.getInstance().showDialog(v.getContext(), dialog);
            }
        });
        bulletinLayout.addView(row);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserBulletinManager.getInstance().removeListener(this);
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
        // Cleared first, so repeated resumes never stack duplicate rows.
        itemLayout.removeAllViews();
        for (final UserItemBean item : UserItemBean.buildUserItemBeans(getContext())) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_user, itemLayout, false);
            row.setText(item.title);
            // drawTop goes in the left slot, and the right slot shows the red point only when
            // showRedPoint is set; 0 means no drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(item.drawTop, 0, item.showRedPoint ? R.drawable.lion_user_red_point : 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged before the login check, so taps that are blocked are
                    // counted too.
                    StatisticsHelper.onEvent(item.clickId);
                    // Items that need login stop here when checkLogin returns false; all others
                    // open their intent directly.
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
