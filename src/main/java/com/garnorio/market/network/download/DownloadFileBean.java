/*
 * Holds one download record as public fields and makes it Parcelable so it can be passed between
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Adding or reordering a field means changing both together, or every later value shifts.
 */
package com.garnorio.market.network.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载记录：对应downloads表的一行
 */
public class DownloadFileBean implements Parcelable {

    public int id;
    public int appId;
    public String title;
    public String packageName;
    public String realPkg;
    public String iconUrl;
    public String downloadUrl;
    public String filePath;
    public String sign;
    public String reserve;
    /**
     * 积分任务信息（JSON：hasScore、scoreStatus、app_id）
     */
    public String downloadFrom;
    public String source;
    public String failReason;
    public int downloadType;
    /**
     * 1 下载中, 2 等待, 3 完成, 4 暂停, 5 失败, 6 空间不足
     */
    public int state;
    /**
     * Progress is currentBytes over totalBytes. For example, 2500000 of 10000000 bytes is 25%.
     * Guard the division when totalBytes is 0.
     */
    public long currentBytes;
    public long totalBytes;
    public long startTime;
    public long completedTime;

    public DownloadFileBean() {
    }

    /**
     * Reads in the same order as writeToParcel: two ints, eleven strings, two ints, then four
     * longs.
     */
    protected DownloadFileBean(Parcel in) {
        id = in.readInt();
        appId = in.readInt();
        title = in.readString();
        packageName = in.readString();
        realPkg = in.readString();
        iconUrl = in.readString();
        downloadUrl = in.readString();
        filePath = in.readString();
        sign = in.readString();
        reserve = in.readString();
        downloadFrom = in.readString();
        source = in.readString();
        failReason = in.readString();
        downloadType = in.readInt();
        state = in.readInt();
        currentBytes = in.readLong();
        totalBytes = in.readLong();
        startTime = in.readLong();
        completedTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(appId);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(realPkg);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeString(filePath);
        dest.writeString(sign);
        dest.writeString(reserve);
        dest.writeString(downloadFrom);
        dest.writeString(source);
        dest.writeString(failReason);
        dest.writeInt(downloadType);
        dest.writeInt(state);
        dest.writeLong(currentBytes);
        dest.writeLong(totalBytes);
        dest.writeLong(startTime);
        dest.writeLong(completedTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<DownloadFileBean> CREATOR = new Creator<DownloadFileBean>() {
        @Override
        public DownloadFileBean createFromParcel(Parcel in) {
            return new DownloadFileBean(in);
        }

        @Override
        public DownloadFileBean[] newArray(int size) {
            return new DownloadFileBean[size];
        }
    };
}
