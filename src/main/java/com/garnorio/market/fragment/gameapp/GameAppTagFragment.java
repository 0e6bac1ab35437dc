/*
 * Tab page that loads game categories from the server and builds one GameAppMoreItemFragment per
 * category, with an extra 全部 tab in front. Tabs and pages are created only in requestData's
 * success callback, which is why initFragments is empty. A failed request shows the load-failed
 * state instead.
 */
package com.garnorio.market.fragment.gameapp;

import android.content.Context;

import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.game.app.GameAppTagListProtocol;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class GameAppTagFragment extends BaseGameAppTabFragment {

    @Override
    protected void requestData(Context context) {
        addProtocol(new GameAppTagListProtocol(hostActivity, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                ApiResult apiResult = (ApiResult) obj;
                List<CategoryBean> data = (List<CategoryBean>) apiResult.second;
                CategoryBean categoryBean = new CategoryBean();
                // categoryId -1 marks the added "全部" tab; the loop below checks it to give that tab an
                // empty list title. The server list is changed in place.
                categoryBean.categoryId = -1;
                categoryBean.categoryName = "全部";
                // Inserted at index 0 so 全部 becomes the first tab, which is also the page selected
                // below.
                data.add(0, categoryBean);
                List<String> listTab = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    CategoryBean category = data.get(i);
                    listTab.add(category.categoryName);
                    GameAppMoreItemFragment gameAppRequestFragment = new GameAppMoreItemFragment();
                    // Lazy loading lets each page request its list only when it is shown, not when
                    // it is created here.
                    gameAppRequestFragment.enableLazyLoad();
                    if (category.categoryId == -1) {
                        gameAppRequestFragment.setListTitles("");
                    } else {
                        gameAppRequestFragment.setListTitles("" + category.categoryId);
                    }
                    gameAppRequestFragment.setModuleName(category.categoryName);
                    // The 全部 tab gets an empty request key; every other tab sends its category id
                    // as text, e.g. id 7 becomes "7".
                    gameAppRequestFragment.setRequestKey(category.categoryId == -1 ? "" : "" + category.categoryId);

                    addFragment(gameAppRequestFragment);
                }
                pagerAdapter.notifyDataSetChanged();
                // The limit equals the page count, so every tab page stays alive while swiping
                // between them.
                viewPager.setOffscreenPageLimit(fragmentList.size());
                String[] titles = listTab.toArray(new String[0]);
                tabWidget.setStringArray(titles);
                // The pager and the tab widget are both set to 0 so they start on the same tab.
                setCurrentPage(0);
                selectTab(0);
                hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showLoadFail();
            }
        }));
    }

    @Override
    public void initFragments() {
    }

    @Override
    public String getTagName() {
        return "GameAppTagFragment";
    }
}
