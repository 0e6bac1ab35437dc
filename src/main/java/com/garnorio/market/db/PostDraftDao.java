package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.bean.upload.VideoUploadInfo;
import com.garnorio.market.widget.reply.PostContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛发帖草稿存储
 */
public class PostDraftDao {
    /**
     * 获取所有的草稿
     */
    public static List<VideoUploadInfo> listPostDrafts(ContentResolver contentResolver, String userId) {
        List<VideoUploadInfo> result = new ArrayList<>();
        // Only the given user's drafts are read, with stage 5 left out and the newest id first.
        Cursor cursor = contentResolver.query(DBProvider.posterUploadUri,
                new String[]{"id", "title", "content", "pictures", "video", "section_id", "section_name", "stage", "progress", "create_time"},
                "stage!=5 and user_id=?", new String[]{userId}, "id desc");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoUploadInfo downloadTaskInfo = new VideoUploadInfo();
                downloadTaskInfo.userId = userId;
                downloadTaskInfo.id = DBProvider.getInt(cursor, "id");
                downloadTaskInfo.title = DBProvider.getString(cursor, "title");
                downloadTaskInfo.content = DBProvider.getString(cursor, "content");
                downloadTaskInfo.postContent = new PostContentBean();
                // The builder of a fresh PostContentBean starts from the stored content text.
                downloadTaskInfo.postContent.mBuilder.append(downloadTaskInfo.content);
                downloadTaskInfo.videoPath = DBProvider.getString(cursor, "video");
                downloadTaskInfo.fileSize = new File(downloadTaskInfo.videoPath).length();
                // Pictures are separated by ';', as UploadManager stores them.
                downloadTaskInfo.pictures = DBProvider.getString(cursor, "pictures");
                // Chunks are looked up by video path, so drafts sharing a video share the same
                // chunk rows.
                List<ChunkInfo> chunks = listVideoParts(contentResolver, downloadTaskInfo.videoPath);
                downloadTaskInfo.chunks.addAll(chunks);
                downloadTaskInfo.sectionId = DBProvider.getString(cursor, "section_id");
                downloadTaskInfo.sectionName = DBProvider.getString(cursor, "section_name");
                downloadTaskInfo.stage = DBProvider.getInt(cursor, "stage");
                downloadTaskInfo.progress = DBProvider.getInt(cursor, "progress");
                downloadTaskInfo.createTime = DBProvider.getInt(cursor, "create_time");
                result.add(downloadTaskInfo);
            } while (cursor.moveToNext());
        }
        DBProvider.closeCursor(cursor);
        return result;
    }

    /**
     * 查询已缓存的分片数据
     */
    public static List<ChunkInfo> listVideoParts(ContentResolver contentResolver, String videoPath) {
        // Apostrophes are replaced with ’ before matching, and findResId and updateVideoPart do
        // the same. Rows written through insertVideoPart must carry the path with this
        // substitution, or they are never found. Each returned chunk keeps the substituted path.
        String videoPathValue = videoPath.replace("'", "’");
        List<ChunkInfo> result = new ArrayList<>();
        Cursor partCursor = contentResolver.query(DBProvider.videoPartUploadUri,
                new String[]{"res_id", "start_pos", "part_size", "md_five"},
                "video_path= ?", new String[]{videoPathValue}, "id desc");
        if (partCursor != null && partCursor.moveToFirst()) {
            do {
                ChunkInfo chunkInfo = new ChunkInfo();
                chunkInfo.partSize = DBProvider.getInt(partCursor, "part_size");
                chunkInfo.md5 = DBProvider.getString(partCursor, "md_five");
                chunkInfo.resId = DBProvider.getString(partCursor, "res_id");
                chunkInfo.startPos = DBProvider.getInt(partCursor, "start_pos");
                chunkInfo.videoPath = videoPathValue;
                result.add(chunkInfo);
            } while (partCursor.moveToNext());
        }
        DBProvider.closeCursor(partCursor);
        return result;
    }

    /**
     * 根据分片信息查询已上传的res_id
     */
    public static String findResId(ContentResolver contentResolver, String videoPath, long startPos,
                                   int partSize, String md5) {
        String videoPathValue = videoPath.replace("'", "’");
        // startPos and partSize are inlined as numbers, while md5 and the path are bound. Returns
        // null unless one chunk matches all four values.
        Cursor chunkCursor = contentResolver.query(DBProvider.videoPartUploadUri,
                new String[]{"res_id"},
                "md_five=? and video_path=? and start_pos=" + startPos
                        + " and part_size=" + partSize, new String[]{md5, videoPathValue}, null);
        String resId = null;
        if (chunkCursor != null) {
            if (chunkCursor.moveToFirst()) {
                resId = DBProvider.getString(chunkCursor, "res_id");
            }
        }
        DBProvider.closeCursor(chunkCursor);
        return resId;
    }

    /**
     * 插入上传分片信息
     */
    public static void insertVideoPart(ContentResolver contentResolver, ContentValues contentValues) {
        // contentValues is stored as given, with no apostrophe substitution here.
        contentResolver.insert(DBProvider.videoPartUploadUri, contentValues);
    }

    /**
     * 更新上传分片信息
     */
    public static void updateVideoPart(ContentResolver contentResolver, ContentValues contentValues,
                                       String videoPath, long startPos) {
        String videoPathValue = videoPath.replace("'", "’");
        contentResolver.update(DBProvider.videoPartUploadUri, contentValues,
                "video_path=? and start_pos=" + startPos, new String[]{videoPathValue});
    }

    /**
     * 插入一条草稿，返回新行的uri（以行id结尾）
     */
    public static Uri insertPostDraft(ContentResolver contentResolver,
                                      ContentValues contentValues) {
        return contentResolver.insert(DBProvider.posterUploadUri, contentValues);
    }

    /**
     * 更新草稿内容
     */
    public static int updatePostDraft(ContentResolver contentResolver,
                                      ContentValues contentValues, int id) {
        // Returns the number of rows updated, which is 0 when no draft has this id.
        return contentResolver.update(DBProvider.posterUploadUri, contentValues,
                "id=" + id, null);
    }

    /**
     * 删除草稿
     */
    public static void deletePostDraft(ContentResolver contentResolver, int id) {
        contentResolver.delete(DBProvider.posterUploadUri,
                "id=" + id, null);
    }

    /**
     * 根据创建时间来计算草稿id
     */
    public static int findIdByCreateTime(ContentResolver contentResolver, long createTime) {
        // Returns -1 when no draft has this create_time. With no sort order, the provider's first
        // row is used when several drafts share it.
        int id = -1;
        Cursor cursor = contentResolver.query(DBProvider.posterUploadUri, new String[]{"id"},
                "create_time=" + createTime, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = DBProvider.getInt(cursor, "id");
            }
        }
        DBProvider.closeCursor(cursor);
        return id;
    }
}
