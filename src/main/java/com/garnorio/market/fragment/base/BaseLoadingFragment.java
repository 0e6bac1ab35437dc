/*
 * A base fragment that stacks a subclass's content layout and a shared state overlay in one
 * FrameLayout, and switches the overlay between loading, failure with tap-to-retry, and empty
 * text. The state lives in a field, so setState calls made before the view exists are applied
 * later in onViewCreated. onViewCreated runs registerListener, initView and applyState. Unless
 * lazy loading is on, it then runs the one-time onFirstShow, which by default calls requestData;
 * with lazy loading, that first show waits until the page becomes visible through
 * setUserVisibleHint or onResume. Requests started through addProtocol are kept and flagged as
 * cancelled in onDestroy.
 */
package com.garnorio.market.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带加载中、加载失败、无数据状态的fragment基类
 */
public abstract class BaseLoadingFragment extends Fragment {

    /**
     * The overlay is hidden only in STATE_CONTENT; the other three states show it with their own
     * text.
     */
    protected static final int STATE_CONTENT = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_FAIL = 2;
    protected static final int STATE_EMPTY = 3;

    /**
     * Taken from getActivity in onAttach and used as the context for retries and reloads.
     */
    protected Activity hostActivity;

    /**
     * A value set by setContext wins, because onAttach fills this field only when it is still
     * null.
     */
    protected Context parentContext;

    /**
     * getLayoutId对应的内容布局
     */
    protected View contentLayout;

    // 状态布局
    private View stateLayout;
    private View stateProgress;
    private TextView stateText;

    // 当前状态，页面没创建时先记下，创建后再显示
    protected int state = STATE_CONTENT;

    // 是否等到第一次可见时再加载
    protected boolean lazyLoad;

    /**
     * Ensures onFirstShow runs at most once per instance, even though both onViewCreated and
     * visibility changes call dispatchFirstShow.
     */
    private boolean firstShown;

    /**
     * The last visibility reported by dispatchVisible, kept so that repeated reports of the same
     * value are ignored.
     */
    private boolean pageVisible;

    // 页面发出的请求，销毁时取消
    private final List<ApiRequest> protocols = new ArrayList<>();

    public void setContext(Context context) {
        this.parentContext = context;
    }

    /**
     * 第一次可见时才调用onFirstShow加载数据
     */
    public void enableLazyLoad() {
        // This must be called before onViewCreated; otherwise the first load has already been
        // dispatched.
        this.lazyLoad = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        if (parentContext == null) {
            parentContext = context;
        }
        onAttachContext(context);
    }

    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is added first and the overlay second, so the overlay draws on top and
        // catches taps while it is visible.
        FrameLayout rootLayout = new FrameLayout(inflater.getContext());
        contentLayout = inflater.inflate(getLayoutId(), rootLayout, false);
        rootLayout.addView(contentLayout);
        stateLayout = inflater.inflate(R.layout.layout_loading_state, rootLayout, false);
        stateProgress = stateLayout.findViewById(R.id.layout_loading_state_progress);
        stateText = (TextView) stateLayout.findViewById(R.id.layout_loading_state_text);
        // Taps in the loading or empty state are consumed by the overlay but do nothing.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载失败时点击重试
                if (state == STATE_FAIL) {
                    showLoading();
                    requestData(hostActivity);
                }
            }
        });
        rootLayout.addView(stateLayout);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners come first, views are found in initView, and only then is the saved state
        // shown and the data requested, so callbacks always find their views.
        registerListener();
        initView(contentLayout);
        applyState();
        if (!lazyLoad) {
            dispatchFirstShow();
        }
    }

    protected abstract int getLayoutId();

    protected void registerListener() {
    }

    protected void initView(View view) {
    }

    /**
     * 加载数据，子类实现
     */
    protected void requestData(Context context) {
    }

    /**
     * 第一次显示时加载数据
     */
    protected void onFirstShow() {
        requestData(hostActivity);
    }

    protected void onHide() {
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) contentLayout.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes made before resume are picked up later by onResume, which checks the hint.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page that was shown to the user reports being hidden.
        if (getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }

    private void dispatchVisible(boolean visible) {
        // Example: onResume with the hint true, followed by setUserVisibleHint(true), sends only
        // one visible event.
        if (pageVisible == visible) {
            return;
        }
        pageVisible = visible;
        if (visible) {
            // With lazyLoad on, the first visible event starts the initial load. Otherwise
            // onViewCreated has already set firstShown, and this does nothing.
            dispatchFirstShow();
        } else {
            onHide();
        }
        onUserVisibleChanged(visible);
    }

    private void dispatchFirstShow() {
        if (!firstShown) {
            firstShown = true;
            onFirstShow();
        }
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * 发起请求，页面销毁时取消
     */
    protected void addProtocol(ApiRequest request) {
        // The request is sent right after it is stored. The list only grows until onDestroy, so
        // every reload adds another entry.
        protocols.add(request);
        request.requestData();
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void hideLoading() {
        setState(STATE_CONTENT);
    }

    public void showLoadFail() {
        setState(STATE_FAIL);
    }

    protected void showEmpty() {
        setState(STATE_EMPTY);
    }

    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_default);
    }

    protected void setState(int state) {
        this.state = state;
        applyState();
    }

    private void applyState() {
        // Before the view exists, or while the fragment is not added, only the field changes, and
        // onViewCreated applies it later.
        if (stateLayout == null || !isAdded()) {
            return;
        }
        stateLayout.setVisibility(state == STATE_CONTENT ? View.GONE : View.VISIBLE);
        stateProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            stateText.setText(R.string.dlg_loading);
        } else if (state == STATE_FAIL) {
            stateText.setText(R.string.text_load_fail_retry);
        } else if (state == STATE_EMPTY) {
            // getEmptyText is read every time, so subclasses can supply their own text.
            stateText.setText(getEmptyText());
        }
    }

    public void showDlgLoading(String msg) {
        DialogManager.getInstance().showDialog(getActivity(), msg);
    }

    public void dismissDlgLoading() {
        DialogManager.getInstance().dismissDialog(getActivity());
    }

    public void logEvent(String event) {
        StatisticsHelper.onEvent(event);
    }

    public String getPageName() {
        return getTagName();
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flags every request this page started as cancelled, then forgets them.
        for (ApiRequest request : protocols) {
            request.setCancelled(true);
        }
        protocols.clear();
    }
}
