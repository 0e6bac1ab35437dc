/*
 * Single-method callback that receives the newly selected position.
 */
package com.garnorio.core.listener;

public interface ItemSelectListener {
    /**
     * @param position 新选中的位置，取消选中时为-1
     */
    void onItemSelected(int position);
}
