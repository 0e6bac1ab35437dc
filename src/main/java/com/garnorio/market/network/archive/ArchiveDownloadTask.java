/*
 * Downloads one archive over HTTP into its filePath, resuming from the bytes already on disk, then
 * unpacks it and reports each stage to a single ArchiveListener. The constructor marks the record
 * as waiting, and execute does the transfer in reads of up to 1 MiB, while pause and cancel change
 * a shared state field that the loop checks around each read. Each status reported through the
 * notify methods is saved through ArchiveDownloadManager before the listener hears of it. While
 * the network is up, a failed attempt is retried by calling execute again within a limited time
 * window.
 */
package com.garnorio.market.network.archive;

import android.content.Context;

import com.garnorio.market.network.PriorityTask;
import com.garnorio.market.notify.misc.UnZipNotifier;
import com.garnorio.market.utils.ApkPathUtils;
import com.garnorio.util.CommonUtils;
import com.garnorio.util.StorageUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveDownloadTask extends PriorityTask {

    /**
     * Together with lastRetryTime, this times the retry window in execute's catch block; 0 means
     * this task has not failed yet.
     */
    private long retryStartTime = 0;
    private long lastRetryTime = 0;
    private Context context;
    public ArchiveListener listener;
    private ArchiveFileBean archiveBean;
    /**
     * Run state shared with pause and cancel: 1 is running, 2 paused, 3 cancelled. It is separate
     * from archiveBean.status, which holds the stored download status.
     */
    private int state = 1;

    public ArchiveDownloadTask(Context context, ArchiveFileBean archiveBean,
                               ArchiveListener archiveListener) {
        this.context = context;
        this.listener = archiveListener;
        // A record with nothing downloaded, or with every byte already fetched, starts over from
        // an empty file, while a partial count is kept. Example: 0 of 500 and 500 of 500 both
        // reset to 0, but 200 of 500 keeps 200.
        if (archiveBean.downloadedSize == 0L || archiveBean.downloadedSize == archiveBean.totalSize) {
            archiveBean.downloadedSize = 0L;
            File file = new File(archiveBean.filePath);
            file.delete();
        }
        // The waiting status 8 is saved here, because notifyWait saves nothing.
        archiveBean.status =8;
        archiveBean.createTime = System.currentTimeMillis();
        ArchiveDownloadManager.getInstance().saveArchive(archiveBean);
        notifyWait(archiveBean);
        this.archiveBean = archiveBean;
    }

    /**
     * Only sets the state. The loop sees it after its current read and then stores status 16 and
     * reports the pause.
     */
    public void pause() {
        this.state = 2;
    }

    /**
     * Takes effect after the current read, like pause; execute then stores status 64 and reports
     * the cancellation.
     */
    public void cancel() {
        this.state = 3;
    }

    @Override
    public boolean execute() throws InterruptedException {
        // A task paused or cancelled before it runs does no work and reports nothing.
        if (!isRunning()) {
            return false;
        }
        // A record already marked as downloaded (128) is fetched again from byte 0, after its old
        // file is removed.
        if (archiveBean.status==128) {
            archiveBean.downloadedSize = 0L;
            archiveBean.status=8;
            File file = new File(archiveBean.filePath);
            file.delete();
        }
        File localFile = new File(archiveBean.filePath);
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            if (!localFile.exists()) {
                archiveBean.downloadedSize = 0L;
            }
            // The length of the file on disk, which is 0 when the file is missing, decides where
            // to resume, whatever count was stored before.
            archiveBean.downloadedSize = localFile.length();
            if (archiveBean.downloadedSize >= archiveBean.totalSize) {
                localFile.delete();
                archiveBean.downloadedSize = 0L;

            }

            long space = StorageUtils.getAvailableSize(context);
            // There must be strictly more free space than the bytes still to fetch. Example: with
            // totalSize 100 MB and 40 MB on disk, 60 MB or less of free space reports the error
            // and sends no request.
            if (space <= (archiveBean.totalSize - archiveBean.downloadedSize)) {
                archiveBean.status=32;
                archiveBean.errorMessage = "空间不足";
                notifyError(archiveBean);
                return false;
            }
            URL url = new URL(archiveBean.downloadUrl.replaceAll(" ", "%20"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            HttpURLConnection.setFollowRedirects(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(12000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", archiveBean.downloadUrl);
            connection.setRequestProperty("Charset", "UTF-8");
            // Requests everything from the resume offset on, for example "bytes=200-" after 200
            // bytes; at offset 0 it asks for the whole file.
            connection.setRequestProperty("Range", "bytes=" + archiveBean.downloadedSize + "-");
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            connection.setRequestProperty("Connection", "Keep-Alive");

            inputStream = connection.getInputStream();
            if (archiveBean.downloadedSize > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // The server ignored the Range and sends the whole file: it is written from the start.
                archiveBean.downloadedSize = 0L;
            }
            archiveBean.status = 4;
            notifyStart(archiveBean);
            byte[] data = new byte[1048576];
            int len;
            randomAccessFile = new RandomAccessFile(localFile, "rw");
            randomAccessFile.seek(archiveBean.downloadedSize);
            long progressWindowStart = System.currentTimeMillis();
            // Because this starts at 0, the first read always closes a speed window. Example:
            // reads of 300 KB at 0.4 s and 1.1 s into a later window set speed to 600 KB, so speed
            // is the byte count of the last window that ran past one second.
            long speedWindowStart = 0;
            long speedWindowSize = 0;
            long currentTime;
            while (isRunning()) {
                len = inputStream.read(data, 0, data.length);
                if (len == -1 || !isRunning()) {
                    break;
                }
                randomAccessFile.write(data, 0, len);
                archiveBean.downloadedSize += len;
                speedWindowSize+=len;
                currentTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - speedWindowStart > 1000) {
                    archiveBean.speed = speedWindowSize;
                    speedWindowStart = currentTime;
                    speedWindowSize = 0;
                }
                // Progress is reported at most once per 750 ms, and each report also saves the
                // record.
                if (currentTime - progressWindowStart >= 750) {
                    progressWindowStart = currentTime;
                    notifyProgress(archiveBean);
                }
            }

            // The loop ends either at end of stream or on a state change, and the state decides
            // which final status is stored. A stream that ends while still running counts as
            // complete once it holds the total size; a shorter one fails like a broken connection.
            if (2 == state) {
                archiveBean.status = 16;
                notifyPaused(archiveBean);
            } else if (3 == state) {
                archiveBean.status=64;
                notifyCancelled(archiveBean);
            } else if (1 == state) {
                if (archiveBean.downloadedSize < archiveBean.totalSize) {
                    throw new EOFException("archive stream ended early");
                }
                archiveBean.finishTime = System.currentTimeMillis();
                // Closed before unzip so that every written byte is in the file when ZipFile opens
                // it; closing it again below has no effect.
                randomAccessFile.close();
                // unzip catches its own failures, so a broken archive still ends as status 128
                // with onDownloadComplete, and the unzip error goes only to UnZipNotifier.
                unzip(archiveBean);
                archiveBean.status =128;
                notifyComplete(archiveBean);
            }
            randomAccessFile.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // 请求异常
            if (CommonUtils.isNetworkAvailable(context)) {
                long currentTime = System.currentTimeMillis();
                if (retryStartTime == 0) {
                    retryStartTime = currentTime;
                    lastRetryTime = retryStartTime;
                    // The first failure retries at once by recursion, and the caller gets whatever
                    // the last attempt returns.
                    return execute();
                } else if (currentTime - retryStartTime <= 50000) {
                    // 重试时间控制在10000毫秒，重试次数控制在5次，也就是50000毫秒内
                    long offsetTime = currentTime - lastRetryTime;
                    // Keeps attempts at least 10 s apart. Example: a failure 3 s after the last
                    // attempt sleeps 7 s, while one after 12 s does not sleep. Retrying stops once
                    // a failure comes more than 50 s after the first one.
                    if (offsetTime < 10000) {
                        Thread.sleep(10000 - offsetTime);
                    }
                    lastRetryTime = System.currentTimeMillis();
                    return execute();
                }
            }

            archiveBean.status=32;
            archiveBean.errorMessage = "网络异常";
            notifyError(archiveBean);
        }
        // Returns false on every path, including success, so results reach callers only through
        // the listener and the stored record.
        return false;
    }

    /**
     * 解压下载完的存档到解压目录，按存档路径通知进度，key为存档的saveKey
     */
    private static void unzip(ArchiveFileBean archive) {
        String zipPath = archive.filePath;
        File dir = ApkPathUtils.getArchiveUnzipDir(zipPath);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            int total = zipFile.size();
            int done = 0;
            UnZipNotifier.getInstance().notifyUnZipPer(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[65536];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are joined to dir. The canonical-path check below skips a name that
                // resolves outside dir, such as ../x, and it also skips directory entries; their
                // folders are created by mkdirs when a file inside them is written.
                File out = new File(dir, entry.getName());
                // 不允许解压到目录之外
                if (!entry.isDirectory() && out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    out.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    FileOutputStream fos = new FileOutputStream(out);
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    in.close();
                }
                // Skipped entries still count, so progress runs from 1 to total in entry order,
                // for example 1/3, 2/3, 3/3.
                UnZipNotifier.getInstance().notifyUnZipProgress(zipPath, ++done, total, archive.saveKey);
            }
            UnZipNotifier.getInstance().notifyUnZipComplete(zipPath, dir.getAbsolutePath(), dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // An error stops unpacking at that entry, and the files written before it stay on
            // disk.
            UnZipNotifier.getInstance().notifyUnZipError(zipPath, archive.saveKey);
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getPriority() {
        // Every archive download has the fixed priority 2.
        return 2;
    }

    /**
     * This has no isRunning check, because state is already 2 when execute calls it, so such a
     * check would drop the report.
     */
    public void notifyPaused(ArchiveFileBean archiveFileBean) {
        ArchiveDownloadManager.getInstance().saveArchive(archiveFileBean);
        if (this.listener != null) {
            this.listener.onDownloadPaused(archiveFileBean);
        }
    }

    /**
     * Like notifyPaused, this skips the isRunning check.
     */
    public void notifyCancelled(ArchiveFileBean archiveFileBean) {
        ArchiveDownloadManager.getInstance().saveArchive(archiveFileBean);
        if (this.listener != null) {
            this.listener.onDownloadCancelled(archiveFileBean);
        }
    }

    /**
     * notifyStart, notifyProgress, notifyComplete and notifyError report only while state is still
     * 1, so once a task is paused or cancelled, none of them saves over that record.
     */
    private void notifyStart(ArchiveFileBean archiveFileBean) {
        if (!isRunning())
            return;
        ArchiveDownloadManager.getInstance().saveArchive(archiveFileBean);
        if (this.listener != null) {
            this.listener.onDownloadStart(archiveFileBean);
        }
    }

    private void notifyWait(ArchiveFileBean archiveFileBean) {
        if (!isRunning())
            return;
        if (this.listener != null) {
            this.listener.onDownloadWait(archiveFileBean);
        }
    }

    private void notifyProgress(ArchiveFileBean archiveFileBean) {
        if (!isRunning())
            return;
        ArchiveDownloadManager.getInstance().saveArchive(archiveFileBean);
        if (this.listener != null) {
            this.listener.onDownloadProgress(archiveFileBean);
        }
    }

    private void notifyComplete(ArchiveFileBean archiveFileBean) {
        if (!isRunning())
            return;
        ArchiveDownloadManager.getInstance().saveArchive(archiveFileBean);
        if (this.listener != null) {
            this.listener.onDownloadComplete(archiveFileBean);
        }
    }

    private void notifyError(ArchiveFileBean archiveFileBean) {
        if (!isRunning())
            return;
        ArchiveDownloadManager.getInstance().saveArchive(archiveFileBean);
        if (this.listener != null) {
            this.listener.onDownloadError(archiveFileBean);
        }
    }

    private boolean isRunning() {
        return 1 == state;
    }

}
