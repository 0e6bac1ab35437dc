/*
 * Represents one answer option of a quiz question, built either from JSON through JsonUtils
 * lookups or from a Parcel. The Parcel constructor and writeToParcel use the same sequence of int,
 * string, string and int. isCorrect turns the numeric correct field into a boolean.
 */
package com.garnorio.market.bean.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.util.JsonUtils;

import org.json.JSONObject;

/**
 * 答案选项
 */
public class EntityAnswerOptionBean implements Parcelable{

    /** ID */
    public int id;

    /** 答案选项 */
    public String answer;

    /** 编号 A   B     C  */
    public String code;

    /** 是否正确的答案，1为正确 */
    public int correct;

    public EntityAnswerOptionBean(JSONObject jsonObject){
        this.id = JsonUtils.optFirstInt(jsonObject, "id");
        this.answer = JsonUtils.optFirstString(jsonObject, "answer");
        this.code = JsonUtils.optFirstString(jsonObject, "code");
        this.correct = JsonUtils.optFirstInt(jsonObject, "correct");
    }

    /**
     * Reads id, answer, code and correct in exactly the order writeToParcel writes them; any
     * change must be made on both sides.
     */
    protected EntityAnswerOptionBean(Parcel in) {
        this.id = in.readInt();
        this.answer = in.readString();
        this.code = in.readString();
        this.correct = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.answer);
        out.writeString(this.code);
        out.writeInt(this.correct);
    }

    public boolean isCorrect(){
        // Only exactly 1 counts as correct; 0, 2 or any other value gives false.
        return this.correct == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntityAnswerOptionBean> CREATOR = new Creator<EntityAnswerOptionBean>() {
        @Override
        public EntityAnswerOptionBean createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public EntityAnswerOptionBean[] newArray(int size) {
            return new EntityAnswerOptionBean[size];
        }

        private EntityAnswerOptionBean readFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which this nested creator can call.
            return new EntityAnswerOptionBean(in);
        }
    };


}
