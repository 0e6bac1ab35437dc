package com.garnorio.market.bean.pagemodel;

/**
 * 首页分区
 */
public class SectionBean {
}
