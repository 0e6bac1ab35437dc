/*
 * Models one community section parsed from a JSON object, plus a placeholder entry made by buildMy
 * that is marked isMy. The JSON constructor logs the raw object, normalizes every text field and
 * copies the child section names in order. The no-arg constructor leaves all fields at their
 * defaults for manual filling. getTitlePrefixList splits the comma-separated prefix string each
 * time it is called, and equals lets a bean be matched against a bare section ID string.
 */
package com.garnorio.market.bean.cmmunity;

import android.text.TextUtils;

import com.garnorio.util.Logger;
import com.garnorio.util.StringUtils;
import com.garnorio.market.bean.BaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区板块
 */
public class EntityCommunityPlateItemBean extends BaseBean
{

    /** 分类 */
    public static final String SECTION_TYPE_CATEGORY = "category";
    /** 专区 */
    public static final String SECTION_TYPE_SECTION = "section";
    /** 游戏专区 */
    public static final String SECTION_TYPE_GAME = "game";
    /** 自由讨论区 */
    public static final String SECTION_TYPE_FREEDOM = "freedom";


    /**
     * 板块ID
     */
    public String sectionId;

    /**
     * 板块名称
     */
    public String sectionName;

    /**
     * 板块图片
     */
    public String sectionCover;

    /**
     * 板块介绍
     */
    public String sectionSummary;

    /**
     * 板块下帖子个数
     */
    public String subjectCount;

    /**
     * 是否关注当前板块
     */
    public boolean hasFollow;

    /**
     * 针对游戏专区，关联的游戏ID
     */
    public String appId;

    /**
     * 针对游戏，关联的游戏名称
     */
    public String gameName;


    /**
     * 帖子类型
     */
    public String subjectType;

    /**
     * 板块类型
     */
    public String sectionType;

    /**
     * 标题前缀，逗号分隔
     */
    public String titlePrefix;

    /**
     * 上级专区ID
     */
    public String parentSectionId;

    /**
     * 上级专区名称
     */
    public String parentSectionName;

    /**
     * 下级分类名称
     */
    public List<String> childSectionNames = new ArrayList<>();

    /**
     * Kept as the normalized string from subject_today_count, like subjectCount, and not parsed as
     * a number.
     */
    public String subjectTodayCount;

    /**
     * Not read from JSON; stays 0 unless a caller sets it.
     */
    public long time;

    /**
     * Not read from JSON; stays 0 unless a caller sets it.
     */
    public int index;

    /**
     * Not read from JSON and separate from sectionType; toString prints it.
     */
    public int type;

    /** 是否是我的，关注 */
    public boolean isMy;

    /**
     * Leaves every field at its default, and buildMy relies on it.
     */
    public EntityCommunityPlateItemBean()
    {

    }

    public EntityCommunityPlateItemBean(JSONObject object)
    {
        // Logs the whole incoming object before any field is read.
        Logger.info(object.toString());
        this.sectionId = StringUtils.normalize(object.optString("section_id"));
        this.sectionName = StringUtils.normalize(object.optString("section_name"));
        this.sectionCover = StringUtils.normalize(object.optString("section_cover"));
        this.sectionSummary = StringUtils.normalize(object.optString("section_summary"));
        this.subjectCount = StringUtils.normalize(object.optString("subject_count"));
        this.subjectTodayCount = StringUtils.normalize(object.optString("subject_today_count"));
        // optBoolean gives false when has_follow is missing.
        this.hasFollow = object.optBoolean("has_follow");
        this.appId = StringUtils.normalize(object.optString("app_id"));
        // The game name comes from the app_title key.
        this.gameName = StringUtils.normalize(object.optString("app_title"));
        // subjectType is read from new_section_type, while sectionType on the next line is read
        // from section_type; the two keys are distinct.
        this.subjectType = StringUtils.normalize(object.optString("new_section_type"));
        this.sectionType = StringUtils.normalize(object.optString("section_type"));
        this.titlePrefix = StringUtils.normalize(object.optString("title_prefix"));
        this.parentSectionId = StringUtils.normalize(object.optString("parent_id"));
        this.parentSectionName = StringUtils.normalize(object.optString("parent_section_name"));
        // A missing or non-array child_section_names leaves childSectionNames empty; otherwise
        // each element is normalized and kept in array order, duplicates included.
        JSONArray secs = object.optJSONArray("child_section_names");
        if (secs != null) {
            for (int i = 0; i < secs.length(); i++) {
                String childName = StringUtils.normalize(secs.optString(i));
                childSectionNames.add(childName);
            }
        }
    }


    /**
     * Sets only the fixed name 关注 and isMy; sectionId stays null, so equals against any string
     * returns false for this entry.
     */
    public static EntityCommunityPlateItemBean buildMy(){
        EntityCommunityPlateItemBean community = new EntityCommunityPlateItemBean();
        community.sectionName = "关注";
        community.isMy = true;
        return community;
    }

    /**
     * 获取标签头
     */
    public List<String> getTitlePrefixList() {
        List<String> list = new ArrayList<>();
        // A null or empty prefix returns an empty list, never null.
        if (!TextUtils.isEmpty(titlePrefix)) {
            // split drops trailing empty strings, so "a,b," gives [a, b], while "a,,b" keeps an
            // empty middle entry.
            list.addAll(Arrays.asList(titlePrefix.split(",")));
        }
        return list;
    }

    @Override
    public boolean equals(Object obj) {
        // A String argument is compared with sectionId, so a bean whose sectionId is "12" equals
        // "12".
        if (obj instanceof String) {
            return obj.equals(sectionId);
        }
        // Any other argument falls back to BaseBean's equals.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Shows only the name and the type field, which the JSON constructor does not set.
        return "sectionName:" + sectionName + " type:"+type;
    }

}
