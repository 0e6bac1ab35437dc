/*
 * Stores one draft of a normal post (title, body, comma-joined image paths) and one draft of a
 * short-video post (title, body, video path) in the "post_draft" preferences file. It also keeps
 * video validation data per user and per position. Each save puts all its values on one editor and
 * applies once, and each clear removes the same key set the same way. The draft keys are fixed
 * strings, so every user shares the same two drafts, while the validation keys carry the user id
 * and a position. All getters return "" when a key is absent.
 */
package com.garnorio.market.db;

import android.content.SharedPreferences;

import com.garnorio.market.utils.user.UserManager;

import java.util.List;

public class PostDraftPrefs extends PrefsCache {

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static PostDraftPrefs instance;

    public static PostDraftPrefs getInstance() {
        synchronized (PostDraftPrefs.class) {
            if (instance == null) {
                instance = new PostDraftPrefs();
            }
        }
        return instance;
    }

    private PostDraftPrefs() {
    }

    @Override
    protected String getPrefName() {
        return "post_draft";
    }

    private static final String KEY_DRAFT_POST_NORMAL_TITLE = "key_draft_post_normal_title";
    private static final String KEY_DRAFT_POST_NORMAL_CONTENT = "key_draft_post_normal_content";
    private static final String KEY_DRAFT_POST_NORMAL_BITMAP_LIST = "key_draft_post_normal_bitmap_list";

    /**
     * 保存普通稿件草稿
     */
    public void saveNormalDraft(String title, String content, List<String> imgPathList) {
        // Uses one editor for all three values so that a single apply commits them together.
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_DRAFT_POST_NORMAL_TITLE, title);
        editor.putString(KEY_DRAFT_POST_NORMAL_CONTENT, content);
        // Joins the paths with commas, e.g. ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg" and an empty
        // list becomes "".
        StringBuilder bitmapPathsBuilder = new StringBuilder();
        for (String imgPath : imgPathList) {
            // Adds the separator only before the second and later paths, so there is no leading or
            // trailing comma.
            if (bitmapPathsBuilder.length() > 0) {
                bitmapPathsBuilder.append(",");
            }
            bitmapPathsBuilder.append(imgPath);
        }
        editor.putString(KEY_DRAFT_POST_NORMAL_BITMAP_LIST, bitmapPathsBuilder.toString());
        editor.apply();
    }

    /**
     * 取出普通稿件草稿标题/内容/图片列表
     */
    public String getNormalTitle() {
        return getPrefs().getString(KEY_DRAFT_POST_NORMAL_TITLE, "");
    }

    public String getNormalContent() {
        return getPrefs().getString(KEY_DRAFT_POST_NORMAL_CONTENT, "");
    }

    /**
     * Returns the joined string exactly as saved, so callers must split it on "," themselves.
     */
    public String getNormalBitmapList() {
        return getPrefs().getString(KEY_DRAFT_POST_NORMAL_BITMAP_LIST, "");
    }

    /**
     * 是否存在草稿
     */
    public boolean hasNormalDraft() {
        // True if any one of the three keys exists. saveNormalDraft writes all three, so after any
        // save this is true even when every value was empty.
        return getPrefs().contains(KEY_DRAFT_POST_NORMAL_TITLE) ||
                getPrefs().contains(KEY_DRAFT_POST_NORMAL_CONTENT) ||
                getPrefs().contains(KEY_DRAFT_POST_NORMAL_BITMAP_LIST);
    }

    /**
     * 清除草稿
     */
    public void clearNormalDraft() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(KEY_DRAFT_POST_NORMAL_TITLE);
        editor.remove(KEY_DRAFT_POST_NORMAL_CONTENT);
        editor.remove(KEY_DRAFT_POST_NORMAL_BITMAP_LIST);
        editor.apply();
    }


    private static final String KEY_DRAFT_POST_MEDIA_TITLE = "key_draft_post_media_title";
    private static final String KEY_DRAFT_POST_MEDIA_CONTENT = "KEY_DRAFT_POST_MEDIA_CONTENT";
    public static final String KEY_DRAFT_POST_MEDIA_VIDEO = "key_draft_post_media_video";

    /**
     * 保存短视频稿件草稿
     */
    public void saveMediaDraft(String title, String content, String videoPath) {
        SharedPreferences.Editor editor = getEditor();
        // Passing null to putString removes that key rather than storing null, so a null field
        // reads back as "".
        editor.putString(KEY_DRAFT_POST_MEDIA_TITLE, title);
        editor.putString(KEY_DRAFT_POST_MEDIA_CONTENT, content);
        editor.putString(KEY_DRAFT_POST_MEDIA_VIDEO, videoPath);
        editor.apply();
    }

    /**
     * 取出短视频稿件草稿标题/内容/视频
     */
    public String getMediaTitle() {
        return getPrefs().getString(KEY_DRAFT_POST_MEDIA_TITLE, "");
    }

    public String getMediaContent() {
        return getPrefs().getString(KEY_DRAFT_POST_MEDIA_CONTENT, "");
    }

    public String getMediaVideo() {
        return getPrefs().getString(KEY_DRAFT_POST_MEDIA_VIDEO, "");
    }

    /**
     * 是否存在草稿
     */
    public boolean hasMediaDraft() {
        // Applies the same any-key rule as hasNormalDraft, across the three media keys.
        return getPrefs().contains(KEY_DRAFT_POST_MEDIA_TITLE) ||
                getPrefs().contains(KEY_DRAFT_POST_MEDIA_CONTENT) ||
                getPrefs().contains(KEY_DRAFT_POST_MEDIA_VIDEO);
    }

    /**
     * 清除草稿
     */
    public void clearMediaDraft() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(KEY_DRAFT_POST_MEDIA_TITLE);
        editor.remove(KEY_DRAFT_POST_MEDIA_CONTENT);
        editor.remove(KEY_DRAFT_POST_MEDIA_VIDEO);
        editor.apply();
    }


    private static final String KEY_POST_VIDEO_VALIDATE_TYPE = "KEY_POST_VIDEO_VALIDATE_TYPE";
    private static final String KEY_POST_VIDEO_VALIDATE_CODE = "KEY_POST_VIDEO_VALIDATE_CODE";
    private static final String KEY_POST_VIDEO_PHONE = "KEY_POST_VIDEO_PHONE";
    private static final String KEY_POST_VIDEO_PRE_VALIDATE_MD5 = "KEY_POST_VIDEO_PRE_VALIDATE_MD5";

    /**
     * 拼接短视频的key
     */
    private String buildVideoKey(String prefix, int position) {
        // Builds the key from the current user id, the prefix and the position, e.g. user "42",
        // KEY_POST_VIDEO_PHONE, position 3 gives "42_KEY_POST_VIDEO_PHONE_3".
        return UserManager.getInstance().getUserId() + "_" + prefix + "_" + position;
    }

    /**
     * 保存短视频验证相关数据
     */
    public void saveVideoValidate(int position, String validateType, String validateCode, String phone, String preValidateMd5) {
        // Writes all four values for one position in one apply. Entries for other positions and
        // other users are left untouched.
        SharedPreferences.Editor editor = getEditor();
        editor.putString(buildVideoKey(KEY_POST_VIDEO_VALIDATE_TYPE, position), validateType);
        editor.putString(buildVideoKey(KEY_POST_VIDEO_VALIDATE_CODE, position), validateCode);
        editor.putString(buildVideoKey(KEY_POST_VIDEO_PHONE, position), phone);
        editor.putString(buildVideoKey(KEY_POST_VIDEO_PRE_VALIDATE_MD5, position), preValidateMd5);
        editor.apply();
    }

    /**
     * 取出短视频验证相关数据
     */
    public String getVideoValidateType(int position) {
        return getPrefs().getString(buildVideoKey(KEY_POST_VIDEO_VALIDATE_TYPE, position), "");
    }

    public String getVideoValidateCode(int position) {
        return getPrefs().getString(buildVideoKey(KEY_POST_VIDEO_VALIDATE_CODE, position), "");
    }

    public String getVideoPhone(int position) {
        return getPrefs().getString(buildVideoKey(KEY_POST_VIDEO_PHONE, position), "");
    }

    public String getVideoPreValidateMd5(int position) {
        return getPrefs().getString(buildVideoKey(KEY_POST_VIDEO_PRE_VALIDATE_MD5, position), "");
    }

    /**
     * 清除短视频验证相关数据
     */
    public void clearVideoValidate(int position) {
        // Removes only the current user's entries for this position. The user id is read at call
        // time, so clearing after an account switch targets the new user's keys.
        SharedPreferences.Editor editor = getEditor();
        editor.remove(buildVideoKey(KEY_POST_VIDEO_VALIDATE_TYPE, position));
        editor.remove(buildVideoKey(KEY_POST_VIDEO_VALIDATE_CODE, position));
        editor.remove(buildVideoKey(KEY_POST_VIDEO_PHONE, position));
        editor.remove(buildVideoKey(KEY_POST_VIDEO_PRE_VALIDATE_MD5, position));
        editor.apply();
    }
}
