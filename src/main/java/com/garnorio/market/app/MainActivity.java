/*
 * Hosts the home screen: a ViewPager whose pages match the children of the tab bar one to one. Tab
 * clicks jump the pager without animation, and page changes mark the matching tab selected, so the
 * two stay in step. All pages are kept alive. Closing this activity for good broadcasts app exit
 * through AppStateNotifier.
 */
package com.garnorio.market.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.discover.DiscoverFragment;
import com.garnorio.market.fragment.gameapp.GameAppTagFragment;
import com.garnorio.market.fragment.gamebt.BtGameAllFragment;
import com.garnorio.market.fragment.user.UserFragment;
import com.garnorio.market.notify.AppStateNotifier;
import com.yxxinglin.xzid152422.R;

/**
 * 首页：底部选项卡切换各个页面
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager pager;
    private ViewGroup tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.main_pager);
        tabLayout = (ViewGroup) findViewById(R.id.main_tab_layout);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @Override
            public int getCount() {
                // The page count comes from the layout. Adding a tab view adds a page, and any
                // position past 2 becomes a UserFragment.
                return tabLayout.getChildCount();
            }
        });
        // 四个页面都保留，切换时不重建
        pager.setOffscreenPageLimit(tabLayout.getChildCount() - 1);
        // Swiping keeps the tab highlight in step with the visible page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            tabLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false jumps straight to the page; onPageSelected still fires on a change and
                    // updates the tab.
                    pager.setCurrentItem(position, false);
                }
            });
        }
        // The first page is not announced through onPageSelected, so the first tab is marked by
        // hand.
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 首页关闭即退出app
        if (isFinishing()) {
            // isFinishing separates a real close from a destroy for a configuration change, which
            // does not signal exit.
            AppStateNotifier.getInstance().notifyAppExit();
        }
    }

    /**
     * 选项卡对应的页面
     */
    private Fragment createTab(int position) {
        // Positions 0 to 2 map to fixed pages; 3 and anything higher fall to UserFragment.
        switch (position) {
            case 0:
                return new DiscoverFragment();
            case 1:
                return new GameAppTagFragment();
            case 2:
                return new BtGameAllFragment();
            default:
                return new UserFragment();
        }
    }

    /**
     * Marks exactly one tab selected; a position outside the range clears them all.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }
}
