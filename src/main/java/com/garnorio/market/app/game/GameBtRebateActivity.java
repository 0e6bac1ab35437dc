/*
 * Hosts GameBtRebateFragment in a single frame layout and passes it the game name, game id and
 * user-id flag from the launching intent.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.fragment.gamebt.GameBtRebateFragment;
import com.yxxinglin.xzid152422.R;

/**
 * 变态版返利申请
 */
public class GameBtRebateActivity extends BaseTitleFragmentActivity {

    @Override
    protected void addFragment() {
        GameBtRebateFragment fragment = new GameBtRebateFragment();
        // getStringExtra returns null when the extra is missing, so the fragment can receive null
        // name or id.
        fragment.setGameName(getIntent().getStringExtra("game_name"));
        fragment.setGameId(getIntent().getStringExtra("game_id"));
        // Defaults to 0 when the intent carries no user_id_shown extra.
        fragment.setUserIdShown(getIntent().getIntExtra("user_id_shown", 0));
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.title_game_bt_rebate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
