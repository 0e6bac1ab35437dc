/*
 * Base row holder that gives subclasses resource and view lookups bound to the row's context. It
 * also provides a bindData hook, which AbstractItemAdapter.bindItem calls with each item and its
 * position.
 */
package com.garnorio.core.reclyer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    protected String getString(int id) {
        return getResources().getString(id);
    }

    protected String getFormattedString(@StringRes int id, Object... args) {
        return getResources().getString(id, args);
    }

    /**
     * 从itemView中查找子View
     */
    @SuppressWarnings("unchecked")
    protected <VT extends View> VT findView(int resId) {
        if (itemView == null) {
            throw new NullPointerException("Fragment content view is null.");
        }
        // An id that is not found throws instead of returning null. Because the cast is unchecked,
        // a wrong target type shows up as a ClassCastException at the caller's assignment.
        View target = itemView.findViewById(resId);
        if (target == null) {
            throw new NullPointerException("This resource id is invalid.");
        }

        return (VT) target;
    }

    /**
     * 判断当前Activity是否已结束，非Activity的Context视为已结束
     */
    public boolean isActivityFinishing() {
        if (itemView == null)
            return true;
        Context context = itemView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        } else {
            return true;
        }
    }

    /**
     * Does nothing by default. Subclasses override it to fill their views from the item.
     */
    public void bindData(T data, int position) {

    }
}
