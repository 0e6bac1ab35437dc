package com.garnorio.market.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.bean.upload.VideoUploadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostDraftDaoTest {

    private static ContentValues chunk(String path, long start, String resId) {
        ContentValues values = new ContentValues();
        values.put("video_path", path);
        values.put("start_pos", start);
        values.put("part_size", 1000);
        values.put("res_id", resId);
        values.put("md_five", "md5-" + start);
        return values;
    }

    @Test
    public void draftsAndUploadedChunksAreRestored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver cr = context.getContentResolver();
        File video = new File(context.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2500]);
        }
        ContentValues draft = new ContentValues();
        draft.put("title", "视频标题");
        draft.put("content", "视频内容");
        draft.put("user_id", "u1");
        draft.put("video", video.getPath());
        draft.put("pictures", "/a.jpg;/b.jpg");
        draft.put("stage", 0);
        draft.put("progress", 0);
        draft.put("create_time", 1700000000L);
        PostDraftDao.insertPostDraft(cr, draft);
        int id = PostDraftDao.findIdByCreateTime(cr, 1700000000L);
        PostDraftDao.insertVideoPart(cr, chunk(video.getPath(), 0, "r0"));
        PostDraftDao.insertVideoPart(cr, chunk(video.getPath(), 1000, "r1"));

        List<VideoUploadInfo> drafts = PostDraftDao.listPostDrafts(cr, "u1");
        assertEquals(1, drafts.size());
        VideoUploadInfo info = drafts.get(0);
        assertEquals(id, info.id);
        assertEquals("视频内容", info.postContent.mBuilder.toString());
        assertEquals(2500, info.fileSize);
        assertEquals("/a.jpg;/b.jpg", info.pictures);
        assertEquals(2, info.chunks.size());
        ChunkInfo last = info.chunks.get(0);
        assertEquals(1000, last.startPos);
        assertEquals(1000, last.partSize);
        assertEquals("r1", last.resId);

        assertEquals("r0", PostDraftDao.findResId(cr, video.getPath(), 0, 1000, "md5-0"));
        assertNull(PostDraftDao.findResId(cr, video.getPath(), 0, 1000, "other"));
        ContentValues resent = new ContentValues();
        resent.put("res_id", "r0b");
        PostDraftDao.updateVideoPart(cr, resent, video.getPath(), 0);
        assertEquals("r0b", PostDraftDao.findResId(cr, video.getPath(), 0, 1000, "md5-0"));

        ContentValues done = new ContentValues();
        done.put("stage", 5);
        assertEquals(1, PostDraftDao.updatePostDraft(cr, done, id));
        assertEquals(0, PostDraftDao.listPostDrafts(cr, "u1").size());
        PostDraftDao.deletePostDraft(cr, id);
        assertEquals(-1, PostDraftDao.findIdByCreateTime(cr, 1700000000L));
    }
}
