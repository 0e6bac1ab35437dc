/*
 * A base class for pages with a row of text tabs above a ViewPager. Subclasses add fixed child
 * fragments in initFragments, implement requestData, and set titles with tabWidget.setStringArray.
 * Tapping a tab moves the pager, and a page change reselects the tab, so both stay in step through
 * selectTab. Titles are also kept in a field of this fragment, so when the view is rebuilt,
 * initView restores the tabs and selects the current page. The page starts in the loading state.
 */
package com.garnorio.market.fragment.gameapp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.util.DensityUtil;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部选项卡加ViewPager的页面基类
 */
public abstract class BaseGameAppTabFragment extends BaseLoadingFragment {

    /**
     * getItem and getCount read this list directly, so the page index equals the list index.
     */
    protected List<Fragment> fragmentList = new ArrayList<>();

    protected PagerAdapter pagerAdapter;

    protected ViewPager viewPager;

    protected TabWidget tabWidget;

    // 选项卡标题，页面重建时再设置
    private String[] tabTitles;

    public BaseGameAppTabFragment() {
        state = STATE_LOADING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_app_tab;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_game_app_tab_pager);
        tabWidget = new TabWidget(getContext());
        ((ViewGroup) view.findViewById(R.id.fragment_game_app_tab_scroll)).addView(tabWidget);
        // The child fragment manager ties the pages' lifecycle to this fragment.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        initFragments();
        // Null on the first build. After setStringArray has run, it holds the titles, so a
        // recreated view gets its tabs back.
        if (tabTitles != null) {
            tabWidget.setStringArray(tabTitles);
            selectTab(viewPager.getCurrentItem());
        }
    }

    /**
     * 子类添加固定的页面
     */
    public abstract void initFragments();

    @Override
    protected abstract void requestData(Context context);

    protected void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    protected void setCurrentPage(int position) {
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    protected void selectTab(int position) {
        tabWidget.select(position);
    }

    /**
     * 横向排列的选项卡
     */
    public class TabWidget extends LinearLayout {

        public TabWidget(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void setStringArray(String[] titles) {
            tabTitles = titles;
            removeAllViews();
            // 12dp of horizontal padding, converted to pixels for this screen.
            int padding = DensityUtil.dpToPx(getContext(), 12);
            for (int i = 0; i < titles.length; i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setText(titles[i]);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(padding, 0, padding, 0);
                tab.setTextColor(getResources().getColorStateList(R.color.tab_top_text));
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the page changes, onPageSelected also selects the tab; the direct
                        // call below covers a tap on the tab that is already current.
                        setCurrentPage(position);
                        selectTab(position);
                    }
                });
                addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }

        public void select(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                // Only the matching child is selected, so an out-of-range position leaves every
                // tab unselected.
                getChildAt(i).setSelected(i == position);
            }
        }
    }
}
