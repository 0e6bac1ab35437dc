/*
 * Builds the discover tab as a list of modules filled by a chain of requests, each of which
 * appends to the shared dataList and refreshes the item count. Loading starts when the fragment
 * attaches: hot activities come first, then community plates, a fixed tool module, points goods
 * and game shares, ending with a blank module. Plates are requested only after the activities
 * request succeeds, while each later step starts from the previous callback's onFinish. The final
 * step sets dataLoaded, which together with visibility decides when the discover panel is shown;
 * share and exchange actions from the adapter are also handled here.
 */
package com.garnorio.market.discover;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.discover.DiscoverAdapter;
import com.garnorio.market.adapter.points.PointsGoodAdapter;
import com.garnorio.market.appupdate.PointsExchangeHelper;
import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.bean.DiscoverModuleBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.fragment.base.BaseRecycleFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.community.CommunityPlateListProtocol;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.network.protocols.discover.ActivityListProtocol;
import com.garnorio.market.network.protocols.discover.GameShareListProtocol;
import com.garnorio.market.network.protocols.user.points.PointsGoodListProtocol;
import com.garnorio.market.notify.observer.NotifyObserver;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.utils.user.share.ShareOptions;
import com.garnorio.market.view.GameShareView;
import com.garnorio.market.widget.actionbar.ActionbarHomeSearchLayout;
import com.garnorio.market.widget.panel.DiscoverPanelLayout;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面的fragment
 */
public class DiscoverFragment extends BaseRecycleFragment<DiscoverModuleBean>
        implements PointsGoodAdapter.OnExchangeListener, NotifyObserver.Listener,
        ActionbarHomeSearchLayout.ActionbarHomeSearchAction {

    /**
     * Search bar used as the title bar; this fragment receives its search and download clicks.
     */
    private ActionbarHomeSearchLayout actionBar;

    // 数据是否加载完成
    private boolean dataLoaded;

    // 分享帮助类
    private ShareHelper shareHelper;

    /**
     * Creates the adapter and routes its share and exchange callbacks to this fragment, which is
     * itself the exchange listener.
     */
    @Override
    protected AbstractItemAdapter<?> createAdapter() {
        // 实例化适配器
        DiscoverAdapter adapter = new DiscoverAdapter();
        // 分享
        adapter.setOnShareListener(new GameShareView.OnShareListener() {
            // Falls back to gfTitle when title is empty, and opens the share panel without a
            // poster or QR code.
            @Override
            public void onShare(EntityGameDetailBean entityGameDetailBean) {
                // 标题
                String title = TextUtils.isEmpty(entityGameDetailBean.title) ? entityGameDetailBean.gfTitle : entityGameDetailBean.title;
                // 分享配置
                ShareOptions shareBean = new ShareOptions.Builder()
                        .setShowPoster(false)
                        .setShowQrCode(false)
                        .build();
                // Kept in a field, replacing any earlier helper, so onActivityResult can forward
                // results to the most recent share.
                shareHelper = new ShareHelper(getContext(), shareBean);
                // 设置分享内容
                shareHelper.setShareContent(entityGameDetailBean.appId + "", title, entityGameDetailBean.summary, entityGameDetailBean.shareUrl, entityGameDetailBean.icon);
                // 显示分享面板
                shareHelper.show();
            }
        });
        // 兑换
        adapter.setOnExchangeListener(this);
        return adapter;
    }

    /**
     * A divider height of 0 removes the gaps between modules.
     */
    @Override
    protected void setupRecyclerView(CustomRecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.setDividerHeight(0f);
    }

    /**
     * Registers this fragment for the bar's click callbacks and runs init before the title is set.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // 标题栏
        actionBar = (ActionbarHomeSearchLayout) view.findViewById(R.id.fragment_discover_action_bar);
        actionBar.setActionbarHomeSearchAction(this);
        actionBar.init();
        actionBar.setTitle(R.string.tab_discover);
    }

    /**
     * Starts the whole request chain; no other method in this class calls loadHotActivities.
     */
    @Override
    protected void onAttachContext(Context context) {
        super.onAttachContext(context);
        loadHotActivities();
    }

    // 请求热门活动的数据
    private void loadHotActivities() {
        // On success this rebuilds the list from scratch and starts loadPlates; on failure it
        // shows either a local fallback or a load error and does not continue the chain.
        ActivityListProtocol protocol = new ActivityListProtocol(parentContext, 1, 2, new SimpleCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // 转换实体类
                ApiResponse entityPageBean = (ApiResponse) ((ApiResult) o).second;
                // Clearing first means a repeated load does not duplicate modules, and the adapter
                // is told at once so it does not keep stale rows.
                dataList.clear();
                itemAdapter.notifyDataSetChanged();
                // 如果有数据的话
                List entityActivityBeanList = (List) entityPageBean.list;
                // The activity module is added only when the response holds at least one entry.
                if (entityActivityBeanList.size() > 0) {
                    // 创建热门活动
                    DiscoverModuleBean activityModuleBean = new DiscoverModuleBean();
                    activityModuleBean.title = "热门活动";
                    activityModuleBean.moreText = "查看全部活动";
                    activityModuleBean.activityList.addAll(entityActivityBeanList);
                    dataList.add(activityModuleBean);
                }
                // 添加答题
                DiscoverModuleBean answerModuleBean = new DiscoverModuleBean();
                // The answer module carries no data of its own; it is added only when the config
                // holds a non-empty entrance URL.
                String answerEntranceUrl = ConfigLoadProtocol.getAnswerEntranceUrl(getContext());
                if (!TextUtils.isEmpty(answerEntranceUrl)) {
                    answerModuleBean.isAnswer = true;
                    dataList.add(answerModuleBean);
                }
                // 通知界面
                updateItemCount(dataList.size());
                // Only this success path continues the chain, and the loading view is hidden while
                // the remaining modules are still being requested.
                loadPlates();
                hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // An empty list means nothing has been shown yet, so a fallback of answer (when
                // configured), tool and blank modules is built locally. If modules are already
                // present, for example from an earlier successful load, the list is kept and a
                // failure state is shown instead. Neither branch sets dataLoaded.
                if (dataList.isEmpty()) {
                    // 添加答题
                    DiscoverModuleBean moduleBean = new DiscoverModuleBean();
                    String answerEntranceUrl = ConfigLoadProtocol.getAnswerEntranceUrl(getContext());
                    if (!TextUtils.isEmpty(answerEntranceUrl)) {
                        moduleBean.isAnswer = true;
                        dataList.add(moduleBean);
                    }
                    // 添加工具
                    moduleBean = new DiscoverModuleBean();
                    moduleBean.title = "辅助工具";
                    moduleBean.moreText = "查看全部工具";
                    moduleBean.isTool = true;
                    dataList.add(moduleBean);
                    // 添加空白模块
                    moduleBean = new DiscoverModuleBean();
                    // This trailing empty module matches the blank module that closes the full
                    // chain.
                    dataList.add(moduleBean);
                    itemAdapter.notifyDataSetChanged();
                    hideLoading();
                } else {
                    showLoadFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        addProtocol(protocol);
    }

    // 请求社区版块的数据
    private void loadPlates() {
        // Sorts the returned plates into one community module with game plates mixed in among the
        // others, then hands over to the tool and points steps.
        CommunityPlateListProtocol getPlateProtocol = new CommunityPlateListProtocol(parentContext, 8, new SimpleCallback() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // 转换实体类
                List<EntityCommunityPlateItemBean> plateList = (List<EntityCommunityPlateItemBean>) ((ApiResult) o).second;
                // 创建社区模块
                DiscoverModuleBean communityModuleBean = new DiscoverModuleBean();
                communityModuleBean.title = "社区";
                communityModuleBean.moreText = "查看全部版块";
                // Game-type plates are held aside so they can be interleaved below; all other
                // plates keep their server order.
                List<EntityCommunityPlateItemBean> gamePlates = new ArrayList<>();// 游戏类型的版块
                for (EntityCommunityPlateItemBean entityCommunityPlateItemBean : plateList) {
                    if ("game".equals(entityCommunityPlateItemBean.sectionType)) {
                        gamePlates.add(entityCommunityPlateItemBean);
                    } else {
                        communityModuleBean.plateList.add(entityCommunityPlateItemBean);
                    }
                }
                // 游戏版块依次插入到奇数位置
                for (int i = 0; i < gamePlates.size(); i++) {
                    // With others A B C and game plates G1 G2, inserts at 1 then 3 give A G1 B G2
                    // C. With fewer non-game plates the rest of the game plates go to the end.
                    int index = Math.min(1 + i * 2, communityModuleBean.plateList.size());
                    communityModuleBean.plateList.add(index, gamePlates.get(i));
                }
                // The community module is appended even when its plate list is empty.
                dataList.add(communityModuleBean);
                // 通知界面
                updateItemCount(dataList.size());
            }

            // Appending the tool module and calling loadPointsGoods here, rather than in
            // onSuccess, means neither depends on the plate list having arrived.
            @Override
            public void onFinish() {
                super.onFinish();
                // 创建工具
                DiscoverModuleBean toolModuleBean = new DiscoverModuleBean();
                toolModuleBean.title = "辅助工具";
                toolModuleBean.moreText = "查看全部工具";
                toolModuleBean.isTool = true;
                dataList.add(toolModuleBean);
                updateItemCount(dataList.size());
                // 加载积分商城的数据
                loadPointsGoods();
            }
        });
        addProtocol(getPlateProtocol);
    }

    // 请求积分商城的数据
    private void loadPointsGoods() {
        // Builds the exchange mall module and then starts loadGameShares from onFinish.
        PointsGoodListProtocol protocol = new PointsGoodListProtocol(parentContext,
                null,
                1,
                4,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // 转换实体类
                        ApiResponse entityPageBean = (ApiResponse) ((ApiResult) o).second;
                        // 创建积分商城模块
                        List beanList = (List) entityPageBean.list;
                        // Unlike the activity and game share modules, this module is appended even
                        // when the goods list is empty.
                        DiscoverModuleBean pointsModuleBean = new DiscoverModuleBean();
                        pointsModuleBean.title = "兑换商城";
                        pointsModuleBean.moreText = "查看全部商品";
                        pointsModuleBean.pointsGoodList.addAll(beanList);
                        dataList.add(pointsModuleBean);
                        // 通知界面
                        updateItemCount(dataList.size());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadGameShares();
                    }
                });
        addProtocol(protocol);
    }

    // 请求游戏分享的数据
    private void loadGameShares() {
        // 请求游戏分享
        GameShareListProtocol protocol = new GameShareListProtocol(parentContext,
                1,
                9,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // 返回实体类
                        ApiResponse entityPageBean = (ApiResponse) ((ApiResult) o).second;
                        List beanList = (List) entityPageBean.list;
                        // No module is added for an empty list, but onFinish below still closes
                        // the chain.
                        if (beanList.size() > 0) {
                            int size = beanList.size();
                            // 数量不是3的倍数时截取为3的倍数
                            if (size % 3 != 0) {
                                // Worked sizes: 7, 8 or 10 become 6; 4 or 5 become 3; 1 or 2 stay
                                // as they are, since only counts above 3 are cut; 3, 6 and 9 pass
                                // unchanged.
                                if (size > 6) {
                                    // subList returns a view of the response list; addAll below
                                    // copies its elements into the module.
                                    beanList = beanList.subList(0, 6);
                                } else if (size > 3) {
                                    beanList = beanList.subList(0, 3);
                                }
                            }
                            // 创建好游分享模块
                            DiscoverModuleBean gameShareModuleBean = new DiscoverModuleBean();
                            gameShareModuleBean.title = "好游分享";
                            gameShareModuleBean.moreText = "查看全部好游";
                            gameShareModuleBean.gameShareList.addAll(beanList);
                            dataList.add(gameShareModuleBean);
                            // 通知界面
                            updateItemCount(dataList.size());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // 添加空白模块
                        DiscoverModuleBean blankModuleBean = new DiscoverModuleBean();
                        dataList.add(blankModuleBean);
                        // 刷新界面
                        updateItemCount(dataList.size());
                        // 数据加载完成
                        dataLoaded = true;
                        // Passing the current hint lets the panel appear at once if the tab is
                        // already visible; otherwise a later visibility change shows it.
                        onUserVisibleChanged(getUserVisibleHint());
                    }
                });
        addProtocol(protocol);
    }


    /**
     * Share results arrive through the fragment and are passed on to the latest ShareHelper;
     * before the first share it is null and nothing is forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * Called by the adapter when the user exchanges a good; a loading dialog covers the request
     * from onStart until onFinish.
     */
    @Override
    public void exchangePointsGood(EntityPointsGoodBean pointsGoodBean) {
        PointsExchangeHelper.exchangeGood(getContext(), pointsGoodBean, new SimpleCallback() {
            @Override
            public void onStart() {
                super.onStart();
                showDlgLoading(getResources().getString(R.string.dlg_loading));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDlgLoading();
            }
        });
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // 数据加载完成且可见时显示面板
        if (isVisibleToUser) {
            // Both the end of loading and visibility changes call this, so the panel shows on
            // whichever comes last. dataLoaded is never reset, so every later visible change
            // shows it again.
            if (dataLoaded && isPageVisible()) {
                DiscoverPanelLayout.showPanel(parentContext);
            }
        }
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Only records an event here; the download click below does the same with its own event name.
     */
    @Override
    public void onSearchClick() {
        logEvent("30_发现_搜索");
    }

    @Override
    public void onDownloadClick() {
        logEvent("30_发现_下载");
    }

    @Override
    public String getPageName() {
        return "DiscoverFragment";
    }
}
