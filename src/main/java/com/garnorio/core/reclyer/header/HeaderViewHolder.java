/*
 * Header row holder whose bindData only calls the base method, which does nothing, so binding a
 * header changes nothing.
 */
package com.garnorio.core.reclyer.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;

public class HeaderViewHolder extends BaseViewHolder {

    public HeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(Object data, int position) {
        super.bindData(data, position);
    }
}
