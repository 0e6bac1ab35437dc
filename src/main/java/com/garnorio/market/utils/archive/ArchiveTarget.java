/*
 * Origin of an archive operation, supplying its Context.
 */
package com.garnorio.market.utils.archive;

import android.content.Context;

/**
 * 存档操作的发起方（页面），toString作为上报的来源
 */
public interface ArchiveTarget {

    Context getContext();
}
