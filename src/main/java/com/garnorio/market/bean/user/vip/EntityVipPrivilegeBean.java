package com.garnorio.market.bean.user.vip;

/**
 * 用户权益bean
 */
public class EntityVipPrivilegeBean {

	/* 权益等级 */
	public int level;
	/* 权益名称 */
	public String name;
	/* 权益描述 */
	public String description;
}
