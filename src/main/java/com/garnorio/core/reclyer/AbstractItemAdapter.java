/*
 * Base RecyclerView adapter that owns a list of items and leaves the row layout and the holder
 * type to subclasses. Rows are created through inflateViewHolder, which takes the layout from
 * getItemLayoutId, inflates it and passes the view to createHolder; rows are bound through
 * bindItem, which calls the holder's bindData. setItems must supply the list before any mutator
 * runs, and the mutators never notify, so callers refresh the view themselves.
 */
package com.garnorio.core.reclyer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.core.listener.ItemActionListener;
import com.garnorio.core.listener.ItemSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * 列表 适配器
 */
public abstract class AbstractItemAdapter<T> extends RecyclerView.Adapter implements ItemActionListener {
    protected List<T> items;// 数据源

    protected LayoutInflater inflater;

    protected String title;

    protected String subtitle;

    protected boolean clickable;

    /**
     * Index of the selected row, or -1 when no row is selected.
     */
    protected int selectedPosition = -1;

    protected boolean showDivider = true;

    protected ItemActionListener itemListener;
    protected ItemSelectListener selectListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder<T>) holder, position);
    }

    /**
     * Keeps a reference to the caller's list itself, so later changes made through either
     * reference are shared.
     */
    public AbstractItemAdapter setItems(List<T> items) {
        this.items = items;
        return this;
    }

    public AbstractItemAdapter setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        return this;
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
    }

    public void add(T item) {
        this.items.add(item);
    }

    public void insert(int position, T item) {
        this.items.add(position, item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        this.items.clear();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 删除某一行
     *
     * @param position 行位置
     */
    public void removeAt(int position) {
        // Only positions past the end are ignored. For example, with 3 items removeAt(3) does
        // nothing and removeAt(2) removes the last item.
        if (items.isEmpty() || position > items.size() - 1) {
            return;
        }
        items.remove(position);
    }

    /**
     * 获取指定位置
     *
     * @param position 行位置
     */
    public T getItem(int position) {
        // Unlike getItemAt, this returns null instead of throwing when the position is past the
        // end.
        if (items.isEmpty() || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Any exception thrown by bindData is printed and swallowed, and so is the rewrapped copy, so
     * one failing row never stops the other rows from binding.
     */
    public void bindItem(BaseViewHolder<T> holder, int position) {
        /** 传送数据 */
        try {
            holder.bindData(getItemAt(position), position);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                throw new Exception(e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 返回baseViewHolder
     */
    public BaseViewHolder<T> inflateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(inflateItemView(parent.getContext(), getItemLayoutId(viewType), parent), viewType);
    }

    public abstract BaseViewHolder<T> createHolder(View itemView, int viewType);

    public abstract int getItemLayoutId(int viewType);

    /**
     * The inflater is created once from the first context and then reused. attachToRoot is false
     * because RecyclerView adds the row view itself.
     */
    protected View inflateItemView(Context context, int resId, ViewGroup container) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        return inflater.inflate(resId, container, false);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public AbstractItemAdapter setItemListener(ItemActionListener l) {
        this.itemListener = l;
        return this;
    }

    public AbstractItemAdapter setSelectListener(ItemSelectListener l) {
        this.selectListener = l;
        return this;
    }

    @Override
    public void onItemAction(int actionId) {
        if (itemListener != null)
            itemListener.onItemAction(actionId);
    }

    /**
     * Toggles the selection. With row 2 selected, selectPosition(5) refreshes row 2, selects row 5
     * and refreshes row 5; calling selectPosition(5) again sets the selection to -1. The listener
     * receives the new value, including -1.
     */
    public void selectPosition(int position) {
        int lastSelected = selectedPosition;
        notifyItemChanged(lastSelected);
        selectedPosition = lastSelected != position ? position : -1;
        notifyItemChanged(position);

        if (selectListener != null)
            selectListener.onItemSelected(selectedPosition);
    }

    /**
     * Exchanges the two entries and reports a move. For neighbouring positions, as in step-by-step
     * dragging, the swap and the reported move describe the same change.
     */
    public void moveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
}
