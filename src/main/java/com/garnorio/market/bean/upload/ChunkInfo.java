package com.garnorio.market.bean.upload;

/**
 * 视频上传的一个分片：文件路径、起始位置、长度、md5，以及上传后得到的资源id和url
 */
public class ChunkInfo {

    // 视频文件路径
    public String videoPath;

    // 分片在文件中的起始位置
    public long startPos;

    // 分片长度
    public int partSize;

    // 分片的md5
    public String md5;

    // 已上传分片的资源id
    public String resId;

    // 分片上传后的地址
    public String url;
}
