package com.garnorio.market.bean.upload;

import com.garnorio.market.widget.reply.PostContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频帖上传任务的数据，对应poster_upload表的一条草稿
 */
public class VideoUploadInfo {

    // 草稿id
    public int id;

    public String userId;

    public String title;

    public String content;

    public PostContentBean postContent;

    // 图片路径，以';'分隔
    public String pictures;

    // 视频路径
    public String videoPath;

    // 视频文件大小
    public long fileSize;

    // 封面路径
    public String coverPath;

    // 视频的md5
    public String fileMd5;

    // 上传凭证
    public String token;

    public String category;

    public String tags;

    public String sectionId;

    public String sectionName;

    // 已缓存的分片
    public List<ChunkInfo> chunks = new ArrayList<>();

    // 上传阶段
    public int stage;

    // 上传进度（百分比）
    public long progress;

    public long createTime;
}
