/*
 * Wraps another adapter and adds at most one header row before its rows and at most one footer row
 * after them. Positions run header first, then the wrapped rows, then the footer. View types 0 and
 * 1 mark the header and footer, and each wrapped view type is shifted up by 2 so the types never
 * clash. Creating and binding wrapped rows is handed back to the wrapped adapter with the type and
 * position shifted back, and a private observer relays the wrapped adapter's change notices
 * shifted forward by the header count.
 */
package com.garnorio.core.reclyer.header;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Header & Footer 头脚布局
 */

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private HeaderLayout header;
    private FooterLayout footer;

    private RecyclerView.Adapter wrappedAdapter;

    public void setHeader(HeaderLayout header) {
        this.header = header;
    }

    public void setFooter(FooterLayout footer) {
        this.footer = footer;
    }

    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // With a header, 3 wrapped rows and a footer this returns 5: position 0 is the header,
        // positions 1 to 3 are wrapped rows 0 to 2, and position 4 is the footer.
        return getHeaderCount() + getWrappedCount() + getFooterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new FixedViewHolder(header, this);
            case VIEW_TYPE_FOOTER:
                return new FixedViewHolder(footer, this);
            default:
                // Subtracting 2 gives the wrapped adapter back its own view type. When there is no
                // wrapped adapter, an empty View is used for the row.
                if (wrappedAdapter != null)
                    return wrappedAdapter.onCreateViewHolder(parent, viewType - 2);
                else
                    return new FixedViewHolder(new View(parent.getContext()), this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        int wrappedPosition = position - getHeaderCount();
        // Header and footer rows need no binding, because their holders wrap the header and footer
        // views directly.
        if (viewType >= 2) {
            if (wrappedAdapter != null)
                wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return VIEW_TYPE_HEADER;
        } else if (position >= getHeaderCount() + getWrappedCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            // Reached only when a wrapped adapter exists. With none, the wrapped count is 0 and
            // every position counts as either the header or the footer.
            return wrappedAdapter.getItemViewType(position - getHeaderCount()) + 2;
        }
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() != 0 && position < getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        return getFooterCount() != 0 && position >= getHeaderCount() + getWrappedCount();
    }

    public int getHeaderCount() {
        return header != null ? 1 : 0;
    }

    private int getWrappedCount() {
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
    }

    public int getFooterCount() {
        return footer != null ? 1 : 0;
    }

    public void removeAt(int position) {
        // Removing the header or the footer clears its child views and drops it, so the counts
        // shrink before the notice is sent. For a wrapped row only the notice is sent, and the
        // wrapped adapter's data is not changed.
        if (position < getItemCount()) {
            if (isHeaderPosition(position)) {
                if (header != null)
                    header.removeAllViews();
                header = null;
                notifyItemRemoved(position);

            } else if (isFooterPosition(position)) {
                if (footer != null)
                    footer.removeAllViews();

                footer = null;
                notifyItemRemoved(position);

            } else {
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Relays the wrapped adapter's notify calls, shifted past the header row.
     */
    private final RecyclerView.AdapterDataObserver wrappedObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both positions are shifted by the header count. For example, with a header present,
            // a wrapped move from 0 to 2 becomes a move from 1 to 3.
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    };

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Also listens to the wrapped adapter so its own notify calls reach the RecyclerView.
        // The wrapped adapter must therefore be set before this adapter is attached.
        if (wrappedAdapter != null && !hasObservers())
            wrappedAdapter.registerAdapterDataObserver(wrappedObserver);

        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);

        // Stops listening to the wrapped adapter only after the last outside observer has gone,
        // matching the first-observer check in registerAdapterDataObserver.
        if (wrappedAdapter != null && !hasObservers())
            wrappedAdapter.unregisterAdapterDataObserver(wrappedObserver);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // In a staggered grid, a header or footer row is set to span every column instead of
        // taking a single cell.
        if (isStaggeredHolder(holder)) {
            setFullSpanIfHeaderFooter(holder, holder.getLayoutPosition());
        }
    }

    /**
     * 判断是不是 {@link StaggeredGridLayoutManager}
     */
    private boolean isStaggeredHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    /**
     * 设置  {@link StaggeredGridLayoutManager.LayoutParams}的Full Span
     */
    protected void setFullSpanIfHeaderFooter(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }
}
