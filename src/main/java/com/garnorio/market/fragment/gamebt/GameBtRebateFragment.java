/*
 * Form for applying for a BT game rebate: the user picks a game, then enters role name, role ID
 * when needed, server, bound CC account and contact, and submits. Game info comes from the setters
 * before the view is built, and later from GameBtRebateObserver, which this fragment listens to
 * from registerListener until onDestroy; both paths go through setGameInfo. submitApply checks the
 * fields in screen order, stops at the first failure with a toast, then sends
 * GameBtRebateApplyProtocol and closes the host activity on success. Account type and contact type
 * are each a pair of views whose selected state works as a two-way switch.
 */
package com.garnorio.market.fragment.gamebt;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.RoleIdNoticeDialog;
import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.network.protocols.game.bt.GameBtRebateApplyProtocol;
import com.garnorio.market.notify.misc.GameBtRebateObserver;
import com.garnorio.market.utils.span.MeasureSizeAndColorSpan;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.util.FormatUtils;
import com.garnorio.util.ToastUtils;
import com.garnorio.util.ValidateUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 游戏变态版返利模块
 */
public class GameBtRebateFragment extends BaseLoadingFragment implements GameBtRebateObserver.OnGameInfoListener {
    /**
     * 顶部提醒信息
     */
    private TextView noticeText;

    /**
     * 游戏名称
     */
    private TextView gameNameView;

    /**
     * 角色名
     */
    private EditText userNameEdit;

    /**
     * 角色id的容器
     */
    private View userIdLayout;

    /**
     * 角色id
     */
    private EditText userIdEdit;

    /**
     * 角色ID提醒
     */
    private View userIdNoticeView;

    /**
     * 区服名
     */
    private EditText serverEdit;

    /**
     * CC手机账号类型：帐号
     */
    private TextView accountTypeView;

    /**
     * CC手机账号类型：手机号
     */
    private TextView phoneTypeView;

    /**
     * CC手机账号
     */
    private EditText ccAccountEdit;

    /**
     * 申请时间
     */
    private TextView timeView;

    /**
     * 联系方式类型：QQ
     */
    private TextView contactQqView;

    /**
     * 联系方式类型：手机
     */
    private TextView contactPhoneView;

    /**
     * 联系方式：QQ/手机
     */
    private EditText contactEdit;

    /**
     * 提交按钮
     */
    private TextView submitView;

    // 要填充的游戏名称
    private String gameName;
    // 要填充的游戏id
    private String gameId;
    // 游戏是否需要角色id
    private int userIdShown;

    /**
     * Only takes effect on screen if called before the view is created, because initView passes
     * the stored value to setGameInfo.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * gameId is only checked for emptiness to choose between the hint text and the game name; it
     * is not sent with the request.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * A value greater than 0 shows the role ID field and makes it required; 0 or less hides it and
     * lets it stay empty.
     */
    public void setUserIdShown(int userIdShown) {
        this.userIdShown = userIdShown;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_bt_rebate;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Registered here and removed in onDestroy, so a game picked on the search screen reaches
        // this form while it exists.
        GameBtRebateObserver.getInstance().addListener(this);
    }

    @Override
    protected void initView(View view) {
        noticeText = (TextView) findView(R.id.layout_notice_text);
        // The notice string resource is filled with the QQ number from the loaded config.
        noticeText.setText(getString(R.string.text_game_bt_acquired_toast, ConfigLoadProtocol.getQQ(hostActivity)));
        gameNameView = (TextView) findView(R.id.fragment_game_bt_rebate_game_name);
        gameNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen; the chosen game comes back through setGameInfo.
                GameModuleUtils.startGameBtRebateSearchActivity(v.getContext());
            }
        });
        userNameEdit = (EditText) findView(R.id.fragment_game_bt_rebate_user_name);
        userIdLayout = findView(R.id.fragment_game_bt_rebate_user_id_layout);
        userIdEdit = (EditText) findView(R.id.fragment_game_bt_rebate_user_id);
        userIdNoticeView = findView(R.id.fragment_game_bt_rebate_user_id_notice);
        userIdNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDialog(v.getContext(), new RoleIdNoticeDialog(v.getContext()));
            }
        });
        serverEdit = (EditText) findView(R.id.fragment_game_bt_rebate_server);
        accountTypeView = (TextView) findView(R.id.fragment_game_bt_rebate_type_account);
        // Account starts selected, so accountType defaults to "username". The two click handlers
        // keep exactly one of the pair selected.
        accountTypeView.setSelected(true);
        accountTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountTypeView.setSelected(true);
                phoneTypeView.setSelected(false);
            }
        });
        phoneTypeView = (TextView) findView(R.id.fragment_game_bt_rebate_type_phone);
        phoneTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTypeView.setSelected(true);
                accountTypeView.setSelected(false);
            }
        });
        ccAccountEdit = (EditText) findView(R.id.fragment_game_bt_rebate_cc_account);
        timeView = (TextView) findView(R.id.fragment_game_bt_rebate_time);

        // 申请时间显示，同时显示提醒信息
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(FormatUtils.formatDay(System.currentTimeMillis()));
        // Appends the hint at size 12 in gray after today's date, so the date and the hint share
        // one TextView.
        spannableStringBuilder.append(MeasureSizeAndColorSpan.createSpan(getContext(), getResources().getString(R.string.text_game_bt_rebate_hint_5), 12, getResources().getColor(R.color.common_text_gray)));
        timeView.setText(spannableStringBuilder);
        contactQqView = (TextView) findView(R.id.fragment_game_bt_rebate_contact_qq);
        // QQ starts selected. If phone is chosen instead, the contact must pass the phone number
        // check on submit.
        contactQqView.setSelected(true);
        contactQqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactQqView.setSelected(true);
                contactPhoneView.setSelected(false);
            }
        });
        contactPhoneView = (TextView) findView(R.id.fragment_game_bt_rebate_contact_phone);
        contactPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactQqView.setSelected(false);
                contactPhoneView.setSelected(true);
            }
        });
        contactEdit = (EditText) findView(R.id.fragment_game_bt_rebate_contact);
        submitView = (TextView) findView(R.id.fragment_game_bt_rebate_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApply();
            }
        });
        // 根据传递的游戏信息赋值
        setGameInfo(gameName, gameId, userIdShown);
    }

    @Override
    public void setGameInfo(String gameName, String gameId, int userIdShown) {
        this.gameName = gameName;
        this.gameId = gameId;
        this.userIdShown = userIdShown;
        if (TextUtils.isEmpty(this.gameId)) {
            gameNameView.setText(R.string.text_game_bt_rebate_game_name_notice);
        } else {
            gameNameView.setText(gameName);
        }
        // The role ID input and its notice icon are always shown or hidden together.
        if (this.userIdShown > 0) {
            userIdLayout.setVisibility(View.VISIBLE);
            userIdNoticeView.setVisibility(View.VISIBLE);
        } else {
            userIdLayout.setVisibility(View.GONE);
            userIdNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * 提交申请
     */
    public void submitApply() {
        // 游戏名称
        if (TextUtils.isEmpty(gameName)) {
            // Submission checks gameName rather than gameId, so a name without an id still passes
            // this step.
            ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_game_name_empty);
            return;
        }
        // 角色名
        String roleName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(roleName)) {
            ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_role_name_empty);
            return;
        }
        // 角色id
        String roleId = userIdEdit.getText().toString();
        if (TextUtils.isEmpty(roleId)) {
            // An empty role ID fails only when the game asks for one; otherwise submission goes on
            // with roleId empty.
            if (userIdShown > 0) {
                ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_role_id_empty);
                return;
            }
        }
        // 区服名
        String areaName = serverEdit.getText().toString();
        if (TextUtils.isEmpty(areaName)) {
            ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_server_name_empty);
            return;
        }
        // 绑定的CC手机账号
        String accountType = accountTypeView.isSelected() ? "username" : "phone";
        String username = ccAccountEdit.getText().toString();
        // accountType is sent with the request: "username" when the account view is
        // selected, otherwise "phone".
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_cc_name_empty);
            return;
        }
        // 选择帐号时有数据即可，选择手机时必须是有效的手机号
        if (!accountTypeView.isSelected()) {
            // 如果选的手机则验证
            if (!ValidateUtils.isPhoneNumber(username)) {
                ToastUtils.showToast(hostActivity, R.string.toast_phone_is_error);
                return;
            }
        }

        // 申请时间
        String time = FormatUtils.formatDay(System.currentTimeMillis());

        // 联系方式
        String type = contactQqView.isSelected() ? String.format("(%s)", contactQqView.getText().toString()) : String.format("(%s)", contactPhoneView.getText().toString());
        // type is the selected view's label in parentheses and is appended below. For example,
        // input 123456 with a label QQ is sent as "123456(QQ)".
        String contactInfo = contactEdit.getText().toString();

        // 联系方式
        if (TextUtils.isEmpty(contactInfo)) {
            ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_contact);
            return;
        }
        // 选择了手机，必须是一个有效的手机号码
        if (!contactQqView.isSelected()) {
            // Only a phone contact is checked for format; any non-empty text passes when QQ is
            // selected.
            if (!ValidateUtils.isPhoneNumber(contactInfo)) {
                ToastUtils.showToast(hostActivity, R.string.toast_phone_is_error);
                return;
            }
        }

        // 联系方式后拼上所选的类型
        contactInfo = contactInfo + type;

        // The loading dialog is shown before the request is built; the callback's onFinish
        // dismisses it.
        DialogManager.getInstance().showLoadingDialog(hostActivity, "");

        // onFinish closes the loading dialog. Success shows a toast and finishes the host
        // activity, ending the form. Failure shows the server message and leaves the form filled
        // so the user can try again.
        GameBtRebateApplyProtocol apply = new GameBtRebateApplyProtocol(hostActivity, new SimpleCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogManager.getInstance().dismissLoadingDialog(hostActivity);
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                ToastUtils.showToast(hostActivity, R.string.toast_game_rebate_apply_success);
                hostActivity.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
        apply.setAccountType(accountType);
        apply.setAccount(username);
        apply.setGameName(gameName);
        apply.setRoleId(roleId);
        apply.setRoleName(roleName);
        apply.setServerName(areaName);
        // The apply time is read again at submit, not taken from the text shown in timeView.
        apply.setApplyTime(time);
        apply.setContact(contactInfo);
        // All fields must be set before requestData; roleId may be empty here.
        apply.requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in registerListener, so this fragment stops receiving game
        // info once it is destroyed.
        GameBtRebateObserver.getInstance().removeListener(this);
    }

    @Override
    public String getTagName() {
        return "GameBtRebateFragment";
    }
}
