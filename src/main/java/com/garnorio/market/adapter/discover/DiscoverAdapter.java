/*
 * RecyclerView adapter for the discover page that turns each DiscoverModuleBean into one module
 * card. getItemViewType picks a card type from the bean's flags and non-empty lists, and
 * createHolder maps that type to a holder. Each holder first lets ModuleHolder reset the title,
 * more text and content, then appends its own rows, grid cells or nested views. The share and
 * exchange listeners are stored on the adapter and read when a card binds, so they must be set
 * before the matching cards bind.
 */
package com.garnorio.market.adapter.discover;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.adapter.points.PointsGoodAdapter;
import com.garnorio.market.bean.DiscoverModuleBean;
import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.view.GameShareView;
import com.yxxinglin.xzid152422.R;

/**
 * 发现页面的模块：热门活动、答题、社区、辅助工具、兑换商城、好游分享和底部空白，每种模块一种布局
 */
public class DiscoverAdapter extends AbstractItemAdapter<DiscoverModuleBean> {

    /**
     * View type ids. The blank type has its own layout, and every other type shares the module
     * layout.
     */
    private static final int TYPE_BLANK = 0;
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_ANSWER = 2;
    private static final int TYPE_COMMUNITY = 3;
    private static final int TYPE_TOOL = 4;
    private static final int TYPE_POINTS = 5;
    private static final int TYPE_GAME_SHARE = 6;

    private GameShareView.OnShareListener shareListener;

    private PointsGoodAdapter.OnExchangeListener exchangeListener;

    public void setOnShareListener(GameShareView.OnShareListener listener) {
        this.shareListener = listener;
    }

    public void setOnExchangeListener(PointsGoodAdapter.OnExchangeListener listener) {
        this.exchangeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed priority: answer, then tool, then the first non-empty list
        // among activities, points goods and shares, then blank for an untitled bean. For example,
        // a bean with both activities and goods becomes TYPE_ACTIVITY, and its goods are not
        // shown. All three lists must be non-null.
        DiscoverModuleBean bean = getItemAt(position);
        if (bean.isAnswer) {
            return TYPE_ANSWER;
        } else if (bean.isTool) {
            return TYPE_TOOL;
        } else if (!bean.activityList.isEmpty()) {
            return TYPE_ACTIVITY;
        } else if (!bean.pointsGoodList.isEmpty()) {
            return TYPE_POINTS;
        } else if (!bean.gameShareList.isEmpty()) {
            return TYPE_GAME_SHARE;
        } else if (TextUtils.isEmpty(bean.title)) {
            return TYPE_BLANK;
        }
        // 社区模块，或者数据为空的模块只显示标题
        return TYPE_COMMUNITY;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == TYPE_BLANK ? R.layout.item_discover_blank : R.layout.item_discover_module;
    }

    @Override
    public BaseViewHolder<DiscoverModuleBean> createHolder(View itemView, int viewType) {
        switch (viewType) {
            case TYPE_BLANK:
                // Blank cards get the plain base holder, with no module views looked up.
                return new BaseViewHolder<>(itemView, this);
            case TYPE_ACTIVITY:
                return new ActivityHolder(itemView);
            case TYPE_ANSWER:
                return new AnswerHolder(itemView);
            case TYPE_TOOL:
                return new ToolHolder(itemView);
            case TYPE_POINTS:
                return new PointsHolder(itemView);
            case TYPE_GAME_SHARE:
                return new GameShareHolder(itemView);
            default:
                // Reached for TYPE_COMMUNITY, which also covers titled beans with no content.
                return new CommunityHolder(itemView);
        }
    }

    /**
     * 模块的标题、更多和内容容器
     */
    private class ModuleHolder extends BaseViewHolder<DiscoverModuleBean> {

        /**
         * Looked up once in the constructor, so every module layout must provide these three
         * views.
         */
        protected TextView titleView;
        protected TextView moreView;
        protected LinearLayout contentLayout;

        ModuleHolder(View itemView) {
            super(itemView, DiscoverAdapter.this);
            titleView = findView(R.id.item_discover_module_title);
            moreView = findView(R.id.item_discover_module_more);
            contentLayout = findView(R.id.item_discover_module_content);
        }

        /**
         * Subclasses call this first. Clearing the content matters because a recycled holder still
         * holds the rows of the module it showed last.
         */
        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            titleView.setText(data.title);
            moreView.setText(data.moreText);
            // An empty more text hides the link. AnswerHolder shows it again after this call.
            moreView.setVisibility(TextUtils.isEmpty(data.moreText) ? View.GONE : View.VISIBLE);
            contentLayout.removeAllViews();
        }

        /**
         * 在内容里加一行文字
         */
        protected TextView addTextRow(CharSequence text, View.OnClickListener listener) {
            // Inflated with contentLayout as the parent but not attached, so the row gets its
            // layout params from the XML. It is then added at the end.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text, contentLayout, false);
            row.setText(text);
            row.setOnClickListener(listener);
            contentLayout.addView(row);
            return row;
        }

        /**
         * 在内容里加一格文字，每行四格
         */
        protected TextView addGridCell(CharSequence text, View.OnClickListener listener) {
            // Continues the last row when the content ends in a LinearLayout with fewer than four
            // cells, and otherwise starts a new horizontal row. With no children, getChildAt(-1)
            // returns null, so the first cell also creates a row.
            View last = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
            LinearLayout row = last instanceof LinearLayout ? (LinearLayout) last : null;
            if (row == null || row.getChildCount() == 4) {
                row = new LinearLayout(getContext());
                contentLayout.addView(row);
            }
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text, row, false);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 0, 0, 0);
            cell.setText(text);
            cell.setOnClickListener(listener);
            // Width 0 with weight 1 splits a row equally among its cells: a full row gives each
            // cell a quarter, while a lone cell in the last row takes the whole width. Five cells
            // make rows of 4 and 1.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return cell;
        }
    }

    /**
     * 热门活动
     */
    private class ActivityHolder extends ModuleHolder {

        ActivityHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            super.bindData(data, position);
            // Every element must be a ResourceItemBean, or the cast throws. The row text comes
            // from titleOf, while the click uses the bean's target fields.
            for (Object activity : data.activityList) {
                final ResourceItemBean item = (ResourceItemBean) activity;
                addTextRow(titleOf(activity), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openTarget(v.getContext(), item.contentType, item.title, item.objectId);
                    }
                });
            }
        }
    }

    /**
     * 每日一答
     */
    private class AnswerHolder extends ModuleHolder {

        AnswerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            super.bindData(data, position);
            // Fixed strings replace the title and more text that the superclass call set, and the
            // more link is shown even if that call hid it.
            titleView.setText(R.string.text_discover_answer);
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(R.string.text_discover_past_answer);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startPastAnswerActivity(v.getContext());
                }
            });
            addTextRow(getString(R.string.text_discover_answer_go), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entrance URL is read at click time, so a config loaded after binding is
                    // still used.
                    HomeModuleUtils.startWebViewActivity(v.getContext(), getString(R.string.text_discover_answer),
                            ConfigLoadProtocol.getAnswerEntranceUrl(v.getContext()));
                }
            });
        }
    }

    /**
     * 社区版块
     */
    private class CommunityHolder extends ModuleHolder {

        CommunityHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            super.bindData(data, position);
            // Plate names become grid cells with no click listener. An empty plateList leaves only
            // the title.
            for (EntityCommunityPlateItemBean plate : data.plateList) {
                addGridCell(plate.sectionName, null);
            }
        }
    }

    /**
     * 辅助工具：发现页的各个功能入口
     */
    private class ToolHolder extends ModuleHolder {

        ToolHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            super.bindData(data, position);
            // Eight fixed entries fill exactly two rows of four. The bean supplies only the title
            // and more text.
            addGridCell(getString(R.string.text_tool_points_task), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startPointsTaskActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.title_vip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startVIPActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.title_rank_list), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startRankingActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.title_game_trade), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startTradeActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.text_characteristic_title_app_help), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startAppHelperActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.title_speed_up), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startSpeedUpActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.title_video_record), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startVideoRecordActivity(v.getContext());
                }
            });
            addGridCell(getString(R.string.text_my_archive), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArchiveModuleUtils.startMyArchiveGameActivity(v.getContext());
                }
            });
        }
    }

    /**
     * 兑换商城
     */
    private class PointsHolder extends ModuleHolder {

        PointsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            super.bindData(data, position);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startPointShopActivity(v.getContext());
                }
            });
            // A new adapter and a nested RecyclerView are built on every bind. The previous ones
            // were removed by the superclass call.
            PointsGoodAdapter adapter = new PointsGoodAdapter();
            adapter.setItems(data.pointsGoodList);
            // exchangeListener is read now, so a listener set after this card binds reaches it
            // only on the next bind.
            adapter.setOnExchangeListener(exchangeListener);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Nested scrolling is off, so the grid moves with the outer list instead of scrolling
            // on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
            contentLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 好游分享
     */
    private class GameShareHolder extends ModuleHolder {

        GameShareHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(DiscoverModuleBean data, int position) {
            super.bindData(data, position);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startGameShareActivity(v.getContext());
                }
            });
            // Adds one GameShareView per game, in list order. An empty list is never bound here,
            // because such beans get another type.
            for (EntityGameDetailBean game : data.gameShareList) {
                GameShareView row = new GameShareView(getContext());
                // shareListener is taken at bind time, just like exchangeListener.
                row.setData(game, shareListener);
                contentLayout.addView(row);
            }
        }
    }

    /**
     * 活动的标题：取活动对象的title字段
     */
    private static String titleOf(Object item) {
        try {
            // getField finds only public fields, including inherited ones. A missing field, an
            // access error or a null item falls to the catch, which returns String.valueOf(item).
            // A null title becomes the text "null".
            return String.valueOf(item.getClass().getField("title").get(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }
}
