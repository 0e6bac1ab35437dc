/*
 * Filters games by keyword: a text watcher on the search box sends each trimmed edit to
 * GameBtRebateSearchFragment. addFragment places the fragment in its content container and keeps
 * the reference. The watcher reuses that reference and looks the fragment up by container id when
 * the reference was never set.
 */
package com.garnorio.market.app.game;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.fragment.gamebt.GameBtRebateSearchFragment;
import com.yxxinglin.xzid152422.R;

/**
 * 变态版返利选择游戏：输入关键字筛选游戏
 */
public class GameBtRebateSearchActivity extends BaseTitleFragmentActivity {

    /**
     * Set by addFragment, or filled lazily by the watcher from the fragment manager.
     */
    private GameBtRebateSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout returned by getLayoutId must contain this edit view.
        EditText searchEdit = (EditText) findViewById(R.id.activity_game_bt_rebate_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Falls back to the fragment already in the content container when addFragment did
                // not run, so text changes still reach it.
                if (searchFragment == null) {
                    searchFragment = (GameBtRebateSearchFragment) fragmentManager.findFragmentById(R.id.activity_game_bt_rebate_search_content);
                }
                // Surrounding whitespace is dropped, so "  abc " searches "abc" and a cleared box
                // searches the empty string.
                searchFragment.search(s.toString().trim());
            }
        });
    }

    @Override
    protected void addFragment() {
        searchFragment = new GameBtRebateSearchFragment();
        fragmentManager.beginTransaction().add(R.id.activity_game_bt_rebate_search_content, searchFragment).commit();
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.title_game_bt_rebate_search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_bt_rebate_search;
    }
}
