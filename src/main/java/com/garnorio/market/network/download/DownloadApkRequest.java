/*
 * Downloads one APK over HTTP into a file, resuming from what is already on disk and keeping a
 * DownloadFileBean record in DownloadDataManager up to date. The constructor creates or refreshes
 * that record and marks it waiting. execute, which overrides the PriorityTask method, then reloads
 * the record, works out the resume offset, checks free space, streams the body and reports each
 * stage to the DownloadListener. pause and cancel only change the state field, which the read loop
 * polls between 16 KB chunks. Network errors and short files are retried through
 * retryOnNetworkError, which calls execute again on the same object.
 */
package com.garnorio.market.network.download;

import android.content.Context;
import android.os.Environment;

import com.garnorio.market.appupdate.PackageTitleManager;
import com.garnorio.market.network.PriorityTask;
import com.garnorio.market.utils.i.ChannelUtils;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.CommonUtils;
import com.garnorio.util.Logger;
import com.garnorio.util.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明：下载APK文件
 */
public class DownloadApkRequest extends PriorityTask {

    private Context context;
    private String title;
    private String pkg;
    private String realPkg;
    private String downloadUrl;
    private String iconUrl;
    private String filePath;
    private String extra;

    private long totalSize;

    /**
     * True when a stored record for this URL already existed at construction.
     */
    private boolean resumed;

    private DownloadListener listener;

    // 1: 下载中, 2: 暂停, 3: 取消, 4: 下载完成
    private int state = 1;

    /**
     * Start of the current retry window and time of the last retry, both in milliseconds. A
     * lastCheckTime of zero means no failure has happened yet.
     */
    private long lastCheckTime;
    private long lastRetryTime;

    public DownloadApkRequest(Context context, String title,
                              String pkg,
                              String realPkg,
                              String downloadUrl,
                              String iconUrl, String filePath, String extra,
                              long totalSize, DownloadListener listener) {
        this.context = context;
        this.title = title;
        this.pkg = pkg;
        this.realPkg = realPkg;
        this.totalSize = totalSize;
        this.downloadUrl = downloadUrl;
        this.iconUrl = iconUrl;
        this.filePath = filePath;
        this.extra = extra;
        this.listener = listener;
        prepareBean();
    }

    private void prepareBean() {
        DownloadFileBean bean = DownloadDataManager.getDownloadFile(context, downloadUrl);
        // A new record starts at zero bytes, and any file left at the path is deleted so no stale
        // bytes are resumed. An existing record keeps its byte count and is only re-stamped and
        // set to waiting (2).
        if (bean == null) {
            resumed = false;
            // 下载绑定一个新的bean
            bean = new DownloadFileBean();
            bean.title = title;
            bean.packageName = pkg;
            bean.realPkg = realPkg;
            bean.iconUrl = iconUrl;
            bean.startTime = System.currentTimeMillis() / 1000;
            bean.currentBytes = 0;
            bean.totalBytes = totalSize;
            bean.downloadUrl = downloadUrl;
            bean.filePath = filePath;
            bean.downloadFrom = extra;
            // 等待下载
            bean.state = 2;
            // 将本地文件删掉
            new File(bean.filePath).delete();
            // 保存数据库中
            DownloadDataManager.insertDownloadFile(context, bean);
        } else {
            resumed = true;
            bean.startTime = System.currentTimeMillis() / 1000;
            bean.state = 2;
            // 更新数据库
            DownloadDataManager.updateDownloadFile(context, bean);
        }
        // This runs from the constructor, where state is still its initial 1, so the listener
        // receives the waiting notice.
        notifyWait(bean);
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * pause and cancel only set the field. The running execute sees the change at its next chunk
     * and reports it through notifyPaused or notifyCanceled.
     */
    public void pause() {
        state = 2;
    }

    public void cancel() {
        state = 3;
    }

    public boolean isCanceled() {
        return state == 3;
    }

    @Override
    public boolean execute() throws InterruptedException {

        if (!isDownloading()) {
            return false;
        }

        // Record states used here are 1 downloading, 2 waiting, 3 done, 4 paused or cancelled, 5
        // failed and 6 out of space. These differ from this request's own state field.
        DownloadFileBean bean = DownloadDataManager.getDownloadFile(context, downloadUrl);

        if (bean == null) {
            //未保存到数据库  如果数据库没有 新建一个
            bean = new DownloadFileBean();
            bean.title = title;
            bean.packageName = pkg;
            bean.realPkg = realPkg;
            bean.iconUrl = iconUrl;
            bean.startTime = System.currentTimeMillis() / 1000;
            bean.currentBytes = 0;
            bean.totalBytes = (int) totalSize;
            bean.downloadUrl = downloadUrl;
            bean.filePath = filePath;
            bean.downloadFrom = extra;
            bean.state = 2;
            new File(bean.filePath).delete();
        } else {
            //数据库中已有记录
            if (bean.state == 3) {
                //已下载完成的记录，删除下载的文件 重新下载
                bean.currentBytes = 0;
                bean.state = 2;
                new File(bean.filePath).delete();
            }
        }

        //文件路径 数据库保存了就是用数据库的，没有保存用新的File Path
        if (!filePath.equals(bean.filePath)) {
            bean.currentBytes = 0;
            bean.state = 2;
        }

        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            //目标文件
            File outputFile = new File(bean.filePath);
            if (!outputFile.exists()) {
                //不存在 新建文件
                outputFile.createNewFile();
                bean.currentBytes = 0;
            }

            //已经下载的内容大小
            long downloadSize = outputFile.length();
            // With totalSize 1000, a 1000-byte file restarts at 0 and a 600-byte file resumes at
            // 600.
            if (downloadSize >= totalSize) {
                //已下载的大小不小于总大小 说明下载有问题 从头下载
                bean.currentBytes = 0;
            } else {
                bean.currentBytes = downloadSize;
            }

            // 检测手机的存储空间
            if (StorageUtils.getAvailableSize(context) <= totalSize - bean.currentBytes) {
                // 磁盘空间不足
                bean.state = 6;
                notifyFailed(bean, "");
                return false;
            }

            // 转义url中的空格
            URL url = new URL(bean.downloadUrl.replaceAll(" ", "%20"));
            conn = (HttpURLConnection) url.openConnection();

            // 允许重定向
            HttpURLConnection.setFollowRedirects(true);

            //设置链接超时
            conn.setConnectTimeout(5000);
            //设置读取超时
            conn.setReadTimeout(12000);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "");
            conn.setRequestProperty("Referer", downloadUrl);
            conn.setRequestProperty("Charset", "UTF-8");
            // Asks the server to send from the resume offset onward, for example bytes=600- after
            // 600 bytes.
            conn.setRequestProperty("Range", "bytes=" + bean.currentBytes + "-");
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 添加packageTitle请求头
            if (PackageTitleManager.getInstance().hasPackageTitle(downloadUrl)) {
                conn.setRequestProperty("packageTitle", PackageTitleManager.getInstance().getPackageTitle());
                PackageTitleManager.getInstance().clearPackageTitle();
            }
            // clientEventSent persists across the recursive retries on this object, so the client
            // event and auth headers go only with the first request it makes.
            if (!clientEventSent) {
                clientEventSent = true;
                conn.setRequestProperty("X-Client-Event", ChannelUtils.getClientEvent(context));
                UserManager.addAuthHeader(context, conn);
            }
            is = conn.getInputStream();
            // For a resumed request, any response code other than 206 Partial Content resets the
            // offset, so the body is written from byte 0.
            if (bean.currentBytes > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                //服务器没有按Range续传，返回的是整个文件 从头写入
                bean.currentBytes = 0;
            }
            //开始下载
            notifyStart(bean);

            // 创建临时的缓冲区
            byte[] buffer = new byte[16 * 1024];
            // 设置下载文件可修改
            raf = new RandomAccessFile(outputFile, "rw");

            Logger.info("DownloadApkRequest", raf.length(), bean.currentBytes);

            //设置下载的开始位置，去掉其后多余的内容
            raf.seek(bean.currentBytes);
            // Truncating to the offset drops any bytes past it, so a restart from 0 empties the
            // file before writing.
            raf.setLength(bean.currentBytes);
            int length;

            // 下载中
            bean.state = 1;

            // Progress is saved and reported at most once every 750 ms.
            long startTime = System.currentTimeMillis();
            //循环下载 写入文件
            while (isDownloading() && (length = is.read(buffer, 0, buffer.length)) != -1) {
                if (isDownloading()) {
                    raf.write(buffer, 0, length);
                    bean.currentBytes += length;
                    long newTime = System.currentTimeMillis();
                    if (newTime - startTime >= 750) {
                        notifyProgress(bean);
                        startTime = newTime;
                    }
                } else {
                    break;
                }
            }
            RandomAccessFile info;
            // Pause and cancel both store record state 4.
            if (2 == state) {
                bean.state = 4;
                notifyPaused(bean);
                return false;
            } else if (3 == state) {
                bean.state = 4;
                notifyCanceled(bean);
                return false;
            } else if (1 == state) {

                Logger.info("", bean.currentBytes);
                Logger.info("", bean.totalBytes);
                Logger.info("", bean.title);
                Logger.info("", bean.packageName);
                Logger.info("", outputFile.getAbsolutePath());
                Logger.info("", outputFile.length());

                //写入下载详情文件
                File infoFile = new File(context.getFilesDir(), "download_info");
                // Appends a summary of the finished transfer to download_info in the app's files
                // directory. Seeking to the current length makes each write land at the end.
                info = new RandomAccessFile(infoFile, "rw");
                //seek到文件的末尾
                info.seek(infoFile.length());
                info.write((String.format("", outputFile.getName()) + "\n").getBytes());
                info.write((outputFile.getAbsolutePath() + "\n").getBytes());
                info.write(("" + bean.title + "\n").getBytes());
                info.write(("" + outputFile.length() + "\n").getBytes());
                info.write(("currentBytes:\t\t" + bean.currentBytes + "\n").getBytes());
                info.write(("totalBytes:\t\t\t" + bean.totalBytes + "\n").getBytes());
                Logger.info("DownloadApkRequest_HHH", "download down APK name: " + bean.title + "; thread " + Thread.currentThread().getId() + "; current: " + bean.currentBytes + "; total: " + bean.totalBytes);
            } else {
                //已不在下载状态
                return false;
            }

            // 释放资源
            try {
                // Each closed handle is set to null so the finally block does not close it again.
                raf.close();
                raf = null;
                is.close();
                is = null;
                conn.disconnect();
                conn = null;
                info.close();
                Logger.info("DownloadApkRequest_HHH", "close APK name: " + bean.title + "; thread " + Thread.currentThread().getId());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("printStackTrace");
                Logger.info("DownloadApkRequest_HHH", "close err APK name: " + bean.title + "; thread " + Thread.currentThread().getId());
            }

            Thread.sleep(200);

            //还有未下载的内容, 视为下载中断
            long remainingSize = totalSize - outputFile.length();
            boolean needReDownload = (remainingSize > 0);
            if (needReDownload) {
                //重新下载
                if (retryOnNetworkError()) {
                    return true;
                } else {
                    bean.state = 5;
                    Logger.info("DownloadApkRequest_HHH", "download err APK name: " + bean.title + "; thread " + Thread.currentThread().getId());
                    notifyFailed(bean, "");
                    return false;
                }
            }
            // notifyEnd runs before state becomes 4 because it only reports while state is 1.
            bean.completedTime = System.currentTimeMillis() / 1000;
            bean.state = 3;
            //下载完毕
            notifyEnd(bean);
            state = 4;//下载完成
            Logger.info("DownloadApkRequest_HHH", "download done APK name: " + bean.title + "; thread " + Thread.currentThread().getId());
            Logger.info("notifyDownloadDone");
            return false;

        } catch (Exception e) {
            //出现异常 重新下载
            e.printStackTrace();
            try {
                if (raf != null) {
                    raf.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // With no retry left, the record is stored as failed (5).
            if (retryOnNetworkError()) {
                Logger.info("DownloadApkRequest_HHH", "download checkDownload APK name: " + bean.title + "; thread " + Thread.currentThread().getId() + "; current: " + bean.currentBytes + "; total: " + bean.totalBytes);
                return true;
            }
            bean.state = 5;
            notifyFailed(bean, "");
            Logger.info("DownloadApkRequest_HHH", "download net err APK name: " + bean.title + Thread.currentThread().getId() + "" + e + "; current: " + bean.currentBytes + "; total: " + bean.totalBytes);
            return false;
        } finally {
            //暂停、取消等提前返回时也释放资源
            try {
                if (raf != null) {
                    raf.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retries by calling execute again on this object and returns that call's result. The first
     * failure retries at once and opens a 50-second window; within it, retries are spaced at least
     * 10 seconds apart. For example, a failure 3 s after the last retry sleeps 7 s. A failure more
     * than 50 s after the first one, or with no network, gives up.
     */
    private boolean retryOnNetworkError() throws InterruptedException {

        if (!CommonUtils.isNetworkAvailable(context)) {
            //如果网络是关闭的，那么就不再下载了
            return false;
        }

        //本次出现问题的时间
        long nowTime = System.currentTimeMillis();
        //这种问题只能出现在某一段时间内，如果超出50秒。那么视为网络已经断开了
        if (lastCheckTime == 0) {
            lastCheckTime = nowTime;
            //记录上一次请求的时间
            lastRetryTime = lastCheckTime;
            //第一次出现问题，立即重试
            return execute();
        }

        if (nowTime - lastCheckTime > 50000) {
            //距第一次出现问题已超出了50秒
            return false;
        }
        //计算上一次的时间与本次请求的时间差
        long timeDiff = nowTime - lastRetryTime;
        if (timeDiff < 10000) {
            //距上次重试不足10秒，补足等待时间
            long sleepTime = 10000 - timeDiff;
            //睡眠时间
            Thread.sleep(sleepTime);
        }
        lastRetryTime = System.currentTimeMillis();
        //重新请求一次
        Logger.info("DownloadApkRequest_HHH", "download net err redownload: " + Thread.currentThread().getId());
        return execute();
    }

    /**
     * Unlike the private notifiers, this method and notifyCanceled skip the isDownloading check,
     * because state is already 2 or 3 when they run.
     */
    public void notifyPaused(DownloadFileBean bean) {
        DownloadDataManager.updateDownloadFile(context, bean);
        if (listener != null) {
            listener.onDownloadPaused(bean);
        }
    }

    public void notifyCanceled(DownloadFileBean bean) {
        DownloadDataManager.updateDownloadFile(context, bean);
        if (listener != null) {
            listener.onDownloadCanceled(bean);
        }
    }

    /**
     * The private notifiers save the record and call the listener only while state is 1, so
     * nothing is reported after a pause, cancel or completion.
     */
    private void notifyStart(DownloadFileBean bean) {
        if (!isDownloading()) {
            return;
        }
        DownloadDataManager.updateDownloadFile(context, bean);
        if (listener != null) {
            listener.onDownloadStart(bean);
        }
    }

    private void notifyWait(DownloadFileBean bean) {
        if (!isDownloading()) {
            return;
        }
        if (listener != null) {
            listener.onDownloadWait(bean);
        }
    }

    private void notifyProgress(DownloadFileBean bean) {
        if (!isDownloading()) {
            return;
        }
        DownloadDataManager.updateDownloadFile(context, bean);
        if (listener != null) {
            listener.onDownloadProgress(bean);
        }
    }

    private void notifyEnd(DownloadFileBean bean) {
        if (!isDownloading()) {
            return;
        }
        DownloadDataManager.updateDownloadFile(context, bean);
        if (listener != null) {
            listener.onDownloadEnd(bean);
        }
    }

    private void notifyFailed(DownloadFileBean bean, String msg) {
        if (!isDownloading()) {
            return;
        }
        DownloadDataManager.updateDownloadFile(context, bean);
        if (listener != null) {
            listener.onDownloadFailed(bean, msg);
        }
    }

    private boolean isDownloading() {
        return 1 == state;
    }

    private boolean clientEventSent = false;

    /**
     * Fixed priority value handed to the PriorityTask base class.
     */
    @Override
    public int getPriority() {
        return 2;
    }
}
