/*
 * A comment input that holds tag spans (ReplyIconSpan) and emoji image spans, and turns them into
 * text for sending. It listens to its own edits. beforeTextChanged records whether the first
 * removed character carries a one-character EmojiDrawable span. afterTextChanged then deletes a
 * one-character tag span sitting just before the cursor and reports it through
 * OnRemoveCommentTagSpanListener. getContent, getTagWithKeyAndValue and getTagIds read the tags
 * back as "#text#" markup, a tag-to-text map, and a comma-joined id list. The cursor is a
 * CursorDrawable sized from font metrics, installed by setTextCursorDrawable on API 29+ and by
 * reflection into the platform Editor below that.
 */
package com.garnorio.market.widget.reply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.text.CursorDrawable;
import com.garnorio.market.text.EmojiDrawable;
import com.garnorio.market.utils.reply.ReplyIconSpan;
import com.garnorio.util.AdvertisingId;
import com.garnorio.util.DensityUtil;
import com.garnorio.util.InputMethodUtils;
import com.garnorio.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论编辑框，带#符的删除回调
 */

public class CommentContentEditText extends ReplyContentEditText {

    /**
     * Called after the tag character has already been deleted. It receives the span's getPadding()
     * value as the id, and the span's text as the keyword.
     */
    public interface OnRemoveCommentTagSpanListener {
        void onRemoveCommentTag(int id, CharSequence keyword);
    }

    private OnRemoveCommentTagSpanListener removeSpanListener;
    /**
     * 光标
     */
    private Drawable cursorDrawable;
    /**
     * Stays -1 if reading mSpacingAdd in the constructor throws. afterTextChanged applies this
     * value as the extra line spacing on every edit.
     */
    private float lineSpacingAdd = -1;
    /**
     * 光标高
     */
    private int cursorHeight = 60;
    /**
     * 光标宽
     */
    private int cursorWidth = 0;

    /**
     * Width and height are computed before the CursorDrawable is built, because its constructor
     * takes them. Font ascent is negative, so with a descent of 8 and an ascent of -30 the height
     * is 8 * 2 + 30 = 46 px.
     */
    @SuppressLint("NewApi")
    public CommentContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorWidth = DensityUtil.dpToPx(context, 0.5f);
        Paint paint = getPaint();
        cursorHeight = (int) (paint.descent() * 2 - paint.ascent());
        try {
            // Reads TextView's private mSpacingAdd field through AdvertisingId.getFieldValue. Any
            // failure is printed and leaves the -1 default.
            lineSpacingAdd = (float) AdvertisingId.getFieldValue(this, TextView.class, "mSpacingAdd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers itself as its own TextWatcher, so the three watcher overrides below run on
        // every edit.
        addTextChangedListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The color is the text color at construction time. Later text color changes do not
        // rebuild this drawable, and updateCursorDrawable reinstalls the same object.
        this.cursorDrawable = new CursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight());
        updateCursorDrawable();

    }

    public void setOnRemoveCommentTagSpanListener(OnRemoveCommentTagSpanListener listener) {
        this.removeSpanListener = listener;
    }

    /**
     * Only logs; selection changes have no other effect here.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Logger.debug("CommentContentEditText", "onSelectionChanged: selStart = " + selStart + ", selEnd = " + selEnd);
    }

    /**
     * These fields carry state from beforeTextChanged to afterTextChanged within a single edit.
     * isSpaceSpan is the only one afterTextChanged reads.
     */
    private int changeStart;
    private int changeCount;
    private boolean isSpaceSpan = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debug("CommentContentEditText", "beforeTextChanged: s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);

        changeStart = start;
        changeCount = count;
        if (changeCount != 0) {
            // A nonzero count means characters are being removed or replaced. Only the first one,
            // [start, start + 1], is checked; a backspace at the end of a two-character text
            // checks [1, 2].
            isSpaceSpan = isSpaceSpanAt(changeStart, changeStart + 1);
            Logger.debug("CommentContentEditText", "beforeTextChanged isSpaceSpan:" + isSpaceSpan);
            Logger.debug("CommentContentEditText", "beforeTextChanged cursorIndex:" + getSelectionStart());
        }
    }

    /**
     * Only logs; all handling happens in beforeTextChanged and afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("CommentContentEditText", "onTextChanged: s = " + s + ", start = " + start + ", before = " + before + ", count = " + count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug("CommentContentEditText", "afterTextChanged: " + s);
        // Line spacing is set to 0 and then back to lineSpacingAdd on every edit, so the second
        // call always sets the spacing from a different value.
        setLineSpacing(0, 1.0f);
        setLineSpacing(lineSpacingAdd, 1.0f);

        if (isSpaceSpan) {
            // Cleared before acting, so one emoji deletion triggers this at most once.
            isSpaceSpan = false;
            int cursorIndex = getSelectionStart();
            Logger.debug("CommentContentEditText", "afterTextChanged cursorIndex:" + cursorIndex);
            // The cursorIndex >= 1 guard keeps cursorIndex - 1 from going negative. With the
            // cursor at 0 nothing is removed.
            if (cursorIndex >= 1) {
                ReplyIconSpan tagSpanAt = getTagSpanAt(cursorIndex - 1, cursorIndex);
                if (tagSpanAt != null) {
                    Logger.debug("CommentContentEditText", "remove span:" + tagSpanAt.getText());
                    // Deleting here re-runs beforeTextChanged and afterTextChanged for this
                    // one-character removal. isSpaceSpan was reset above, and is set again only if
                    // that character itself carries an EmojiDrawable span.
                    s.delete(cursorIndex - 1, cursorIndex);
                    if (removeSpanListener != null) {
                        removeSpanListener.onRemoveCommentTag(tagSpanAt.getPadding(), tagSpanAt.getText());
                    }
                }
            }
        }
    }

    /**
     * Scans every CharacterStyle span in the text. It is true only for an ImageSpan whose drawable
     * is an EmojiDrawable covering exactly start..end; a wider span at the same start does not
     * match.
     */
    private boolean isSpaceSpanAt(int start, int end) {
        Editable editable = super.getEditableText();
        CharacterStyle[] spans = editable.getSpans(0, editable.length(), CharacterStyle.class);
        if (spans != null && spans.length > 0) {
            for (CharacterStyle span : spans) {
                int startIndex = editable.getSpanStart(span);
                int endIndex = editable.getSpanEnd(span);
                if (span instanceof ImageSpan) {
                    Drawable drawable = ((ImageSpan) span).getDrawable();
                    if (drawable instanceof EmojiDrawable) {
                        if (startIndex == start && endIndex == end) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first ReplyIconSpan found that covers exactly start..end, or null if none does.
     */
    private ReplyIconSpan getTagSpanAt(int start, int end) {
        Editable editable = super.getEditableText();
        CharacterStyle[] spans = editable.getSpans(0, editable.length(), CharacterStyle.class);
        if (spans != null && spans.length > 0) {
            for (CharacterStyle span : spans) {
                int startIndex = editable.getSpanStart(span);
                int endIndex = editable.getSpanEnd(span);
                if (span instanceof ReplyIconSpan) {
                    if (startIndex == start && endIndex == end) {
                        return (ReplyIconSpan) span;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there are no tags. Otherwise each tag's text maps to the text from one
     * character after its end up to the next tag's start, and the last tag maps to the text after
     * it. For "A hi B yo", with one-character tags at 0 and 5, A maps to "hi " and B maps to "yo".
     * A repeated tag text keeps only its later segment.
     */
    public Map<CharSequence, CharSequence> getTagWithKeyAndValue() {
        final Editable editable = getEditableText();
        int length = editable.length();
        ReplyIconSpan[] spans = editable.getSpans(0, length(), ReplyIconSpan.class);

        if (spans != null && spans.length > 0) {

            // Tags are sorted by start position so each one is paired with the text that follows
            // it in reading order.
            Arrays.sort(spans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStarts((ReplyIconSpan) o1, (ReplyIconSpan) o2);
                }

                public int compareStarts(ReplyIconSpan a, ReplyIconSpan b) {
                    int astart = editable.getSpanStart(a);
                    int bstart = editable.getSpanStart(b);

                    if (astart < bstart) {
                        return -1;
                    } else if (astart > bstart) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            Map<CharSequence, CharSequence> map = new HashMap<>();
            int spanCount = spans.length;
            ReplyIconSpan replyIconSpan = spans[0];
            int spanStartIndex;
            int prevSpanEnd = editable.getSpanEnd(replyIconSpan);
            if (spanCount == 1) {
                // Math.min keeps the start inside the text when the tag is the last character,
                // giving an empty value instead of an out-of-range index.
                CharSequence sequence = editable.subSequence(Math.min(prevSpanEnd + 1, length), length);
                map.put(replyIconSpan.getText(), sequence);
            } else {
                for (int i = 1; i < spanCount; i++) {
                    ReplyIconSpan nextSpan = spans[i];
                    spanStartIndex = editable.getSpanStart(nextSpan);
                    int nextSpanEnd = editable.getSpanEnd(nextSpan);
                    // 前一个tag对应它与下一个tag之间的内容
                    CharSequence betweenText = editable.subSequence(prevSpanEnd + 1, spanStartIndex);
                    // The key is the tag's text, not its id, so equal texts overwrite each other
                    // in the HashMap.
                    map.put(replyIconSpan.getText(), betweenText);
                    if (i == spanCount - 1) {
                        CharSequence tailText = editable.subSequence(Math.min(nextSpanEnd + 1, length), length);
                        map.put(nextSpan.getText(), tailText);
                    }
                    replyIconSpan = nextSpan;
                    prevSpanEnd = nextSpanEnd;
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Builds two strings: one where each tag becomes "#text#", and one with the tags dropped. The
     * tagged string is returned trimmed only if the tag-free one has non-blank text, otherwise "".
     * For "A hi", with a tag on "A", the result is "#A#hi"; for a text of tags only, it is "". A
     * non-empty result also hides the soft keyboard.
     */
    @Override
    public String getContent() {
        Editable editable = getEditableText();
        StringBuffer contentBuffer = new StringBuffer(editable.toString());

        //用于存带tag的内容
        StringBuffer contentHaveTagBuffer = new StringBuffer();

        //用于存不带tag的内容
        StringBuffer contentNoTagBuffer = new StringBuffer();
        int length = length();
        CharacterStyle[] spans = editable.getSpans(0, length, CharacterStyle.class);
        // 对获取到的span数组按照起始位置进行排序，升序排列（前面的先添加，这样获取内容时能正确对应）
        Arrays.sort(spans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStarts((CharacterStyle) o1, (CharacterStyle) o2);
            }

            public int compareStarts(CharacterStyle a, CharacterStyle b) {
                int astart = editable.getSpanStart(a);
                int bstart = editable.getSpanStart(b);

                if (astart < bstart) {
                    return -1;
                } else if (astart > bstart) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        if (spans.length > 0) {
            int endPoint = 0;
            int startPoint = 0;
            // Emoji and other non-tag spans are not rewritten; their characters are copied through
            // with the surrounding text.
            for (int i = 0; i < spans.length; i++) {
                CharacterStyle span = spans[i];
                int spanStart = editable.getSpanStart(span);
                endPoint = editable.getSpanEnd(span);

                if (span instanceof ReplyIconSpan) {
                    CharSequence keyWord = ((ReplyIconSpan) span).getText();
                    // getSpanStart returns -1 for a span no longer attached, so such spans are
                    // skipped.
                    if (spanStart > -1 && endPoint >= spanStart && endPoint <= length()) {
                        if (startPoint > 0) {
                            // After a tag, one character following it is skipped before copying.
                            // For the first tag startPoint is still 0, so text before it is copied
                            // from index 0.
                            startPoint++;
                        }
                        contentHaveTagBuffer.append(contentBuffer.subSequence(startPoint, spanStart));
                        contentHaveTagBuffer.append("#");
                        contentHaveTagBuffer.append(keyWord);
                        contentHaveTagBuffer.append("#");
                        contentNoTagBuffer.append(contentBuffer.subSequence(startPoint, spanStart));
                        startPoint = endPoint;
                    }
                }
            }
            if (endPoint <= length() && contentHaveTagBuffer.length() > 0) {
                //跳过最后一个tag，拼接tag后面的内容
                startPoint = Math.min(startPoint + 1, contentBuffer.length());
                // The tail after the last tag goes into both buffers.
                contentHaveTagBuffer.append(contentBuffer.subSequence(startPoint, contentBuffer.length()));
                contentNoTagBuffer.append(contentBuffer.subSequence(startPoint, contentBuffer.length()));
            } else if (contentHaveTagBuffer.length() == 0) {
                // Spans but no tag (emoji only): the text is kept whole, as with no spans.
                contentHaveTagBuffer.append(contentBuffer);
                contentNoTagBuffer.append(contentBuffer);
            }
        } else {
            contentHaveTagBuffer.append(contentBuffer);
            contentNoTagBuffer.append(contentBuffer);
        }
        //不带tag的内容不为空时才返回结果
        String content = "";
        // Only the tag-free text decides emptiness, so whitespace plus tags counts as empty.
        if (!TextUtils.isEmpty(contentNoTagBuffer.toString().trim())) {
            content = contentHaveTagBuffer.toString().trim();
            if (!TextUtils.isEmpty(content)) {
                //隐藏键盘
                InputMethodUtils.hideSoftInput(getContext(), this);
            }
        }
        return content;
    }

    /**
     * Returns the getPadding() values of all tags, joined by commas in getSpans order (e.g.
     * "3,7"), with the trailing comma removed. The result is "" when there are no tags.
     */
    public String getTagIds() {
        StringBuilder builder = new StringBuilder();
        Editable editable = getEditableText();
        int length = length();
        CharacterStyle[] spans = editable.getSpans(0, length, CharacterStyle.class);
        if (spans.length > 0) {
            for (int i = 0; i < spans.length; i++) {
                CharacterStyle span = spans[i];
                if (span instanceof ReplyIconSpan) {
                    builder.append(((ReplyIconSpan) span).getPadding());
                    builder.append(",");
                }
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Computed in the constructor from font metrics unless replaced through setCursorHeight.
     */
    public int getCursorHeight() {
        return cursorHeight;
    }

    /**
     * Stores the value and reinstalls the existing cursorDrawable through updateCursorDrawable.
     */
    public void setCursorHeight(int cursorHeight) {
        this.cursorHeight = cursorHeight;
        updateCursorDrawable();
    }

    public int getCursorWidth() {
        return cursorWidth;
    }

    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
        updateCursorDrawable();

    }

    /**
     * Writes into the private Editor.mCursorDrawable array, slots 0 and 1 (API 29+ has
     * setTextCursorDrawable instead). Any reflection failure is only printed, and the platform
     * cursor stays.
     */
    private void updateCursorDrawable() {
        // From API 29 on, the public setter is used and the reflection below is skipped.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextCursorDrawable(cursorDrawable);
            return;
        }
        try {
            Method createEditorIfNeeded = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            createEditorIfNeeded.setAccessible(true);
            // createEditorIfNeeded makes sure mEditor exists before it is read.
            createEditorIfNeeded.invoke(this);

            Field mEditor = TextView.class.getDeclaredField("mEditor");
            Class editorClass = Class.forName("android.widget.Editor");
            Field mCursorDrawable = editorClass.getDeclaredField("mCursorDrawable");

            mEditor.setAccessible(true);
            mCursorDrawable.setAccessible(true);

            Object editor = mEditor.get(this);
            Object drawables = mCursorDrawable.get(editor);
            Array.set(drawables, 0, this.cursorDrawable);
            Array.set(drawables, 1, this.cursorDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest intrinsic height among the Editor's cursor drawables. It is 0 when the
     * array is null, and if reflection fails partway it returns the largest height found so far.
     */
    private int getTextCursorDrawableHeight() {
        int height = 0;
        try {
            Method createEditorIfNeeded = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            createEditorIfNeeded.setAccessible(true);
            createEditorIfNeeded.invoke(this);

            Field mEditor = TextView.class.getDeclaredField("mEditor");
            Class editorClass = Class.forName("android.widget.Editor");
            Field mCursorDrawable = editorClass.getDeclaredField("mCursorDrawable");

            mEditor.setAccessible(true);
            mCursorDrawable.setAccessible(true);

            Object editor = mEditor.get(this);
            Drawable[] drawables = (Drawable[]) mCursorDrawable.get(editor);
            if (drawables == null) {
                return 0;
            }

            for (Drawable drawable : drawables) {
                height = Math.max(drawable.getIntrinsicHeight(), height);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * The cursor takes the current text color, which the constructor reads once when building
     * cursorDrawable.
     */
    public int getCursorColor() {
        return getCurrentTextColor();
    }


}
