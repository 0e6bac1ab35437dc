/*
 * Holder with no binding logic, which HeaderFooterAdapter wraps around its header, footer and
 * empty row views.
 */
package com.garnorio.core.reclyer.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;

/**
 * 固定的ViewHolder
 */

public class FixedViewHolder extends BaseViewHolder {

    public FixedViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

}
