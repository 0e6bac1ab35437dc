package com.garnorio.market.app.clear;

import java.util.ArrayList;

/**
 * 扫描回调
 */

public interface ClearCallback {
    /**
     * 扫描开始
     */
    void onScanStart();

    /**
     * 扫描结束
     */
    void onScanFinished(ArrayList<ClearItem> result);

    /**
     * 扫描出来一个文件
     */
    void onItemFound(ClearItem item);
}
