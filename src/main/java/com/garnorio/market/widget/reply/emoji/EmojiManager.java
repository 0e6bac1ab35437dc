/*
 * Builds the emoji set once per process. On first run it copies emoji.zip from the assets into app
 * storage, extracts it into an emoji folder and stores a preference flag so later loads skip
 * extraction. It then decodes one bitmap per name from NameListUtils into two drawable maps and
 * splits the names into pages. getInstance creates the single instance, whose constructor runs
 * this load with the application context.
 */
package com.garnorio.market.widget.reply.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.cmmunity.CommunityTextBean;
import com.garnorio.util.NameListUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * emoji管理器
 */
public class EmojiManager {

    private static EmojiManager instance;

    /**
     * Each inner list is one page of 20 emoji or blank cells followed by one delete entry, so
     * every page holds 21 entries.
     */
    private List<List<CommunityTextBean>> emojiPages;

    private HashMap<String, Drawable> drawables;
    /**
     * Holds a second BitmapDrawable over the same bitmap for each name, so bounds that
     * EmojiSpanHelper sets on these leave the primary map's drawables unchanged.
     */
    private HashMap<String, Drawable> secondaryDrawables;

    private EmojiManager() {
        init(MarketApplication.getInstance());
    }

    public void init(Context context) {
        loadEmojis(context);
    }

    private void loadEmojis(final Context context) {
        File dir = new File(context.getFilesDir(), "emoji");
        dir.mkdirs();
        // The preference flag decides whether extraction runs. It is set only after every entry
        // has been written, so an IOException midway leaves it unset and the next load extracts
        // again.
        boolean unzipped = isParsed(context);
        if (!unzipped) {
            try {
                // The asset is first copied to a real file because ZipFile needs a file rather
                // than a stream.
                InputStream is = context.getAssets().open("emoji.zip");
                File zipFile = new File(context.getFilesDir(), "emoji.zip");
                FileOutputStream fos = new FileOutputStream(zipFile);
                byte[] buffer = new byte[2048];
                int len = 0;
                while (true) {
                    len = is.read(buffer);
                    if (-1 == len) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();

                ZipFile zip = new ZipFile(zipFile);
                FileInputStream fis = new FileInputStream(zipFile);
                ZipInputStream zis = new ZipInputStream(fis);
                ZipEntry ze;
                // ZipInputStream only walks the entry list; each entry's bytes are read through
                // ZipFile and written straight into the emoji folder under the entry's own name.
                while ((ze = zis.getNextEntry()) != null) {
                    is = zip.getInputStream(ze);
                    fos = new FileOutputStream(new File(dir, ze.getName()));
                    while (true) {
                        len = is.read(buffer);
                        if (-1 == len) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                }
                zis.close();
                fis.close();
                zip.close();

                markParsed(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.drawables = new HashMap<>();
        this.secondaryDrawables = new HashMap<>();
        this.emojiPages = new ArrayList<>();

        List<String> names = NameListUtils.loadNames(context, "emoji");
        try {
            for (String name : names) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(dir, String.format("lion_%s.png", name)).getAbsolutePath());
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                this.drawables.put(name, drawable);
                Drawable secondaryDrawable = new BitmapDrawable(context.getResources(), bitmap);
                this.secondaryDrawables.put(name, secondaryDrawable);
            }
            // 最后一项不参与分页
            names.remove(names.size() - 1);
        } catch (Exception e) {
            // An empty name list makes the remove above throw, so this catch also covers that
            // case, and with no names left no pages get built.
            e.printStackTrace();
        }

        // 每页20个表情，不足补空位，末尾追加删除键
        int pageSize = 20;
        try {
            int total = names.size();
            // Ceiling division: 45 names give (45 + 19) / 20 = 3 pages, the last holding 5 emoji
            // and 15 blanks.
            int pages = (total + pageSize - 1) / pageSize;
            for (int i = 0; i < pages; i++) {
                List<CommunityTextBean> emojis = new ArrayList<>();
                emojiPages.add(emojis);
                for (int j = 0; j < pageSize; j++) {
                    int index = i * pageSize + j;
                    if (index >= total) {
                        // Blank cells carry empty text, and the empty key maps to an empty
                        // BitmapDrawable so getDrawable returns a drawable for them.
                        emojis.add(createEmoji(""));
                        this.drawables.put("", new BitmapDrawable());
                    } else {
                        emojis.add(createEmoji(names.get(index)));
                    }
                }
                // Appended after the 20 cells, so the delete entry is always the 21st item of a
                // page.
                emojis.add(createEmoji("emoji_delete"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static CommunityTextBean createEmoji(String name) {
        CommunityTextBean textBean = new CommunityTextBean();
        textBean.text = name;
        return textBean;
    }

    public static EmojiManager getInstance() {
        synchronized (EmojiManager.class) {
            if (null == instance) {
                instance = new EmojiManager();
            }
        }
        return instance;
    }

    /**
     * 检查是否已经解压
     */
    public static boolean isParsed(Context context) {
        SharedPreferences sp = context.getSharedPreferences("EmojiUtils", Context.MODE_PRIVATE);
        // The flag counts as set only when stored as 1; a missing key reads as 0.
        return sp.getInt("parse_emoji_20171202", 0) == 1;
    }

    public static boolean markParsed(Context context) {
        SharedPreferences sp = context.getSharedPreferences("EmojiUtils", Context.MODE_PRIVATE);
        // commit writes synchronously and reports whether the write succeeded; loadEmojis ignores
        // the result.
        return sp.edit().putInt("parse_emoji_20171202", 1).commit();
    }

    public List<List<CommunityTextBean>> getEmojiPages() {
        return emojiPages;
    }

    public Drawable getDrawable(String id) {
        return drawables.get(id);
    }

    public Drawable getSecondaryDrawable(String id) {
        return secondaryDrawables.get(id);
    }
}
