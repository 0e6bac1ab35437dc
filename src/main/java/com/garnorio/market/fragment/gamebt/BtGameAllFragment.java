/*
 * Lists all BT-version games through the base game list, with a transparent background and a
 * notice bar above the list. Tapping the notice logs a statistics event and opens the rebate
 * screen. On CC packages the notice is hidden.
 */
package com.garnorio.market.fragment.gamebt;

import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.appupdate.PackageCheckUtils;
import com.garnorio.market.fragment.game.BaseGameListFragment;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 变态游戏大全
 */
public class BtGameAllFragment extends BaseGameListFragment {
    private TextView noticeText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bt_all;
    }

    @Override
    protected void setupRecyclerView(CustomRecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        // Resource id 0 removes the list's background.
        recyclerView.setBackgroundResource(0);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        noticeText = (TextView) findView(R.id.layout_notice_text);
        // The notice string passes through CrackManager's word replacement before it is shown.
        noticeText.setText(CrackManager.getInstance().stripCrackWords(getResources().getString(R.string.text_game_bt_notice)));
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.onEvent("30_变态版_线下返利");
                GameModuleUtils.startGameBtRebateActivity(v.getContext(), "", "", 1);
            }
        });
        noticeText.setBackgroundResource(0);
        // The notice is still filled and wired first; on CC packages it is then taken out of the
        // layout with GONE.
        if (PackageCheckUtils.isCcPackage(getContext())) {
            noticeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // 背景设为透明
        contentLayout.setBackgroundResource(0);
    }

    @Override
    public String getTagName() {
        return "BtGameAllFragment";
    }
}
