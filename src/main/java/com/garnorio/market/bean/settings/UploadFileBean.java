package com.garnorio.market.bean.settings;

import java.io.File;

/**
 * 包含上传文件的token/domain..信息
 */
public class UploadFileBean extends UploadTokenBean {
    //上传的源文件
    public File file;
    //上传的文件名
    public String fileName;
}
