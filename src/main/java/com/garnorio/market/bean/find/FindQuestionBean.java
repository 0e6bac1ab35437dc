/*
 * Parses one quiz question from JSON. Its ID, text and creation time are read through JsonUtils,
 * then each object in answerList becomes an EntityAnswerOptionBean, kept in array order.
 */
package com.garnorio.market.bean.find;

import com.garnorio.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindQuestionBean {

    /**
     * 问题的ID
     */
    public int questionId;

    /**
     * 问题
     */
    public String question;

    /**
     * 答案选项的集合
     */
    public List<EntityAnswerOptionBean> answerOptions = new ArrayList<>();

    /**
     * 创建时间
     */
    public String createTime;

    public FindQuestionBean(JSONObject jsonObject){
        this.questionId = JsonUtils.optFirstInt(jsonObject, "questionId");
        this.question = JsonUtils.optFirstString(jsonObject, "question");
        // createTime is kept as a string and is not parsed into a time value.
        this.createTime = JsonUtils.optFirstString(jsonObject, "createTime");
        // A missing answerList leaves answerOptions empty. Entries that are not objects are
        // skipped, so option positions can differ from array indexes.
        JSONArray array = jsonObject.optJSONArray("answerList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.optJSONObject(i);
                if (itemObject != null) {
                    EntityAnswerOptionBean answerOptionBean = new EntityAnswerOptionBean(itemObject);
                    answerOptions.add(answerOptionBean);
                }
            }
        }
    }
}
