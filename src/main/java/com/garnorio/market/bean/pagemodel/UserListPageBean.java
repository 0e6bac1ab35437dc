/*
 * Holds a total count and a list typed as CouponBean under the name users.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.user.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class UserListPageBean {
    public int total;
    public List<CouponBean> users = new ArrayList<>();
}
