/*
 * Extends CommunityBaseBean with a post ID and an NSFW flag read from JSON, and exposes that flag
 * as a boolean.
 */
package com.garnorio.market.bean.cmmunity;

import com.garnorio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommunitySubjectDetailBean extends CommunityBaseBean {

    /** 帖子ID */
    public String subjectId;


    private int nsfwFlag;

    /**
     * Starts empty, and neither constructor here adds to it.
     */
    public List<String> tags = new ArrayList<>();


    public CommunitySubjectDetailBean(){
        super();
    }

    public CommunitySubjectDetailBean(JSONObject jsonObject){
        super(jsonObject);
        this.subjectId = StringUtils.normalize(jsonObject.optString("subject_id"));
        // optInt gives 0 when nsfw_flag is absent or not numeric, so such posts count as not NSFW.
        this.nsfwFlag =  jsonObject.optInt("nsfw_flag");
    }

    /** 帖子是否是nsfw帖 */
    public boolean isNsfw(){
        // Any nonzero value marks the post as NSFW, not only 1.
        return nsfwFlag != 0;
    }

}
