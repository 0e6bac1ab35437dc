/*
 * Covers three parts of the comment editor. CommentContentEditText turns icon-span chips into
 * #keyword# text and collects their ids. It maps each keyword to the text that follows it and
 * reports a chip that goes when its trailing spacer is deleted. EmojiManager unpacks the emoji
 * images into the files directory and pages the catalogue, and EmojiSpanHelper turns [*$name*$]
 * tokens with known names into EmojiSpans of a given size. FitInputLayout pads its bottom by the
 * keyboard height read from the visible display frame, and reports a touch that lands above its
 * content.
 */
package com.garnorio.market.widget.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.bean.cmmunity.CommunityTextBean;
import com.garnorio.market.text.EmojiDrawable;
import com.garnorio.market.utils.reply.ReplyIconSpan;
import com.garnorio.market.utils.reply.emoji.EmojiSpan;
import com.garnorio.market.widget.reply.emoji.EmojiManager;
import com.garnorio.market.widget.reply.emoji.EmojiSpanHelper;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The comment editor's #tag# chips, emoji tokens and catalogue, and the keyboard-fit root layout. */
@RunWith(RobolectricTestRunner.class)
public class ReplyEditorTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void commentEditor_tagChips_contentTagIds_andDeletingAChipNotifies() {
        CommentContentEditText edit = new CommentContentEditText(activity, null);
        SpannableStringBuilder text = new SpannableStringBuilder("好游戏");
        // Two chips, ids 11 and 12, with plain text before and between them and none after the
        // last.
        tag(text, "画面", 11);
        text.append("很棒");
        tag(text, "剧情", 12);
        edit.setText(text);
        List<String> removed = new ArrayList<>();
        // The listener records "id:keyword" so both the order and the payload of removals can be
        // checked.
        edit.setOnRemoveCommentTagSpanListener((id, keyword) -> removed.add(id + ":" + keyword));

        assertEquals("好游戏#画面#很棒#剧情#", edit.getContent());
        // Ids are joined with commas in text order.
        assertEquals("11,12", edit.getTagIds());
        Map<CharSequence, String> parts = new HashMap<>();
        for (Map.Entry<CharSequence, CharSequence> e : edit.getTagWithKeyAndValue().entrySet())
            parts.put(e.getKey(), e.getValue().toString());
        assertEquals("很棒", parts.get("画面"));
        // Each keyword maps to the plain text up to the next chip, so the last chip maps to an
        // empty value.
        assertEquals("", parts.get("剧情"));

        // backspace over the spacer after the last chip takes the chip too
        Editable editable = edit.getText();
        edit.setSelection(editable.length());
        // Only the spacer is deleted, yet the chip before it goes too, the listener fires once,
        // and the id list shrinks to match.
        editable.delete(editable.length() - 1, editable.length());
        assertEquals(Arrays.asList("12:剧情"), removed);
        assertEquals("好游戏#画面#很棒", edit.getContent());
        assertEquals("11", edit.getTagIds());

        // a chip that ends the text (no spacer after it) is read without running past the end
        ReplyIconSpan.appendWithIcon((SpannableStringBuilder) edit.getText(), activity.getDrawable(R.drawable.lion_icon_video_frame), "新");
        assertEquals("好游戏#画面#很棒#新#", edit.getContent());
        assertEquals(0, edit.getTagWithKeyAndValue().get("新").length());
        // An editor never given text yields empty content.
        assertEquals("", new CommentContentEditText(activity, null).getContent());

        // an emoji but no chip: the whole text is the content
        CommentContentEditText plain = new CommentContentEditText(activity, null);
        SpannableStringBuilder emoji = new SpannableStringBuilder("好[*$emoji_cry*$]玩");
        // A plain ImageSpan is not a chip, so the token under it stays as written.
        emoji.setSpan(new ImageSpan(new EmojiDrawable()), 1, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        plain.setText(emoji);
        assertEquals("好[*$emoji_cry*$]玩", plain.getContent());
    }

    /** A chip as the tag picker inserts it: the icon span ("加") and a one-character spacer. */
    private void tag(SpannableStringBuilder text, String keyword, int id) {
        // Inserted at the current end, so chips keep the order of the calls.
        ReplyIconSpan.insertWithIcon(text, text.length(), activity.getDrawable(R.drawable.lion_icon_video_frame), keyword, id);
        int at = text.length();
        text.append(" ");
        // The spacer carries its own ImageSpan, so it is drawn as an image rather than as a blank.
        text.setSpan(new ImageSpan(new EmojiDrawable()), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Test
    public void emojiCatalogueUnpacksAndPages_tokensBecomeEmojiSpans() {
        EmojiManager emojis = EmojiManager.getInstance();
        // init copies the catalogue images into files/emoji, which the next line looks for, and
        // marks the catalogue as parsed.
        emojis.init(activity.getApplication());
        assertTrue(new File(activity.getFilesDir(), "emoji/lion_emoji_cry.png").exists());
        assertTrue(EmojiManager.isParsed(activity));
        List<List<CommunityTextBean>> pages = emojis.getEmojiPages();
        assertEquals(1, pages.size());
        List<CommunityTextBean> page = pages.get(0);
        // One page of 21 slots: named emoji, a blank slot at index 4 and the delete key last at
        // index 20.
        assertEquals(21, page.size());
        assertEquals("emoji_smile", page.get(0).text);
        assertEquals("emoji_angry", page.get(3).text);
        assertEquals("", page.get(4).text);
        assertEquals("emoji_delete", page.get(20).text);
        // The drawable for a known name is 24 wide.
        assertEquals(24, emojis.getDrawable("emoji_laugh").getIntrinsicWidth());

        SpannableString shown = EmojiSpanHelper.parseEmoji(activity, "哈[*$emoji_smile*$]哈[*$emoji_nope*$]", 30, true);
        EmojiSpan[] spans = shown.getSpans(0, shown.length(), EmojiSpan.class);
        // Only emoji_smile is known, so the emoji_nope token gets no span. The span covers the
        // whole token: it starts at 1, after the first character, and the 17-character token ends
        // at 18.
        assertEquals(1, spans.length);
        assertEquals(1, shown.getSpanStart(spans[0]));
        assertEquals(18, shown.getSpanEnd(spans[0]));
        // The bounds are square, taken from the size argument of 30.
        assertEquals(new Rect(0, 0, 30, 30), spans[0].getDrawable().getBounds());

        Editable typed = Editable.Factory.getInstance().newEditable("好[*$emoji_cry*$]");
        // Applies spans in place to an Editable over the given range, as happens while typing.
        EmojiSpanHelper.applyEmojiSpans(activity, typed, 1, 15, true);
        assertEquals(1, typed.getSpans(0, typed.length(), EmojiSpan.class).length);
    }

    @Test
    public void fitInputLayout_padsForTheKeyboard_andReportsTouchesAboveItsContent() {
        // A one-element array, so the anonymous subclass reads whatever height the test sets
        // later.
        int[] keyboard = {0};
        // The display frame is overridden so that its bottom is the screen height minus
        // keyboard[0], which simulates a keyboard of that height.
        FitInputLayout root = new FitInputLayout(activity, null) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                super.getWindowVisibleDisplayFrame(outRect);
                outRect.bottom = getRootView().getHeight() - keyboard[0];
            }
        };
        View content = new View(activity);
        root.addView(content, new ViewGroup.LayoutParams(100, 100));
        root.onFinishInflate();
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // The layout gives itself this id.
        assertEquals(R.id.layout_fit_input_layout, root.getId());
        int screen = root.getRootView().getHeight();

        keyboard[0] = screen / 2;
        // A global-layout pass makes the layout re-read the frame; with half the screen covered,
        // the bottom padding becomes half the screen.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen / 2, root.getPaddingBottom());
        keyboard[0] = screen / 10; // a navigation bar, not a keyboard
        // refresh() re-reads the frame directly; a tenth of the screen is treated as no keyboard,
        // so the padding returns to 0.
        root.refresh();
        assertEquals(0, root.getPaddingBottom());

        int[] touches = {0};
        root.setOnFitInputLayoutTouchAction(() -> touches[0]++);
        // Content starts at y 50.
        content.setTop(50);
        // y 20 is above the content and fires the action; y 80 is inside it and does not, so the
        // count ends at 1.
        root.onInterceptTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 20, 0));
        root.onInterceptTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 80, 0));
        assertEquals(1, touches[0]);
    }
}
