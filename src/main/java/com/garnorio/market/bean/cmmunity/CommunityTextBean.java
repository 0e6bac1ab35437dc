/*
 * Plain holder for one text string, with no constructor logic; nothing here fills it.
 */
package com.garnorio.market.bean.cmmunity;

public class CommunityTextBean {

    /** text包含的具体文字 */
    public String text;
}
