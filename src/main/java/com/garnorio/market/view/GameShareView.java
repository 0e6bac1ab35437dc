/*
 * Builds one row for a shared game in code. The constructor centers the row vertically, pads it
 * 12dp on every side and inflates the row layout into itself. setData fills the icon, title and
 * summary and wires two clicks: the share button hands the game to the caller's listener, and a
 * tap elsewhere on the row opens the game detail screen.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.util.DensityUtil;
import com.yxxinglin.xzid152422.R;

/**
 * 好游分享的一行：图标、名称、简介和分享按钮，点击行打开游戏详情
 */
public class GameShareView extends LinearLayout {

    public interface OnShareListener {
        void onShare(EntityGameDetailBean entityGameDetailBean);
    }

    public GameShareView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.item_discover_game_share, this);
    }

    /**
     * Each call replaces both click listeners, so a reused row acts on the last game set.
     */
    public void setData(final EntityGameDetailBean game, final OnShareListener listener) {
        // The displayed title falls back to gfTitle when title is null or empty.
        ImageLoadHelper.displayImage(game.icon, (ImageView) findViewById(R.id.item_discover_game_share_icon), ImageLoadHelper.getDefaultOptions());
        ((TextView) findViewById(R.id.item_discover_game_share_title)).setText(TextUtils.isEmpty(game.title) ? game.gfTitle : game.title);
        ((TextView) findViewById(R.id.item_discover_game_share_summary)).setText(game.summary);
        findViewById(R.id.item_discover_game_share_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the share button does nothing.
                if (listener != null) {
                    listener.onShare(game);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets game.title as it stands, without the gfTitle fallback,
                // and the numeric appId converted to a string.
                GameModuleUtils.startGameDetailActivity(v.getContext(), game.title, String.valueOf(game.appId));
            }
        });
    }
}
