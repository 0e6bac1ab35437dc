/*
 * Holds one archive download record and carries it between components as a Parcelable.
 * fromDownloadItem builds a record from a GameArchiveBean and works out its local file path.
 */
package com.garnorio.market.network.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.garnorio.market.utils.ApkPathUtils;

public class ArchiveFileBean implements Parcelable {

	public int gameId;
	public int archiveId;
	public String downloadUrl;
	public String title;
	public String filePath;
	public String packageName;
	public String archiveName="";
	public String errorMessage;
    public long downloadedSize = 0L;
    public long totalSize = 1L;
    public long createTime = -1L;
    public long finishTime = -1L;
    public long version = -1L;
    /**
     * The download status code; its initial value 1 is the status that ArchiveManager treats as
     * not yet downloaded.
     */
    public int status = 1;
    public long speed = 0L;
    public int type = 0;
    public String saveKey = "";
	public String gameName = "";
	public int archiveFlag = 0;

	public ArchiveFileBean() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
	 * same position in both methods, or every field after it is read into the wrong slot.
	 */
	protected ArchiveFileBean(Parcel in) {
		gameId = in.readInt();
		archiveId = in.readInt();
		downloadUrl = in.readString();
		title = in.readString();
		filePath = in.readString();
		packageName = in.readString();
		archiveName = in.readString();
		errorMessage = in.readString();
		downloadedSize = in.readLong();
		totalSize = in.readLong();
		createTime = in.readLong();
		finishTime = in.readLong();
		version = in.readLong();
		status = in.readInt();
		speed = in.readLong();
		type = in.readInt();
		saveKey = in.readString();
		gameName = in.readString();
		archiveFlag = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gameId);
		dest.writeInt(archiveId);
		dest.writeString(downloadUrl);
		dest.writeString(title);
		dest.writeString(filePath);
		dest.writeString(packageName);
		dest.writeString(archiveName);
		dest.writeString(errorMessage);
		dest.writeLong(downloadedSize);
		dest.writeLong(totalSize);
		dest.writeLong(createTime);
		dest.writeLong(finishTime);
		dest.writeLong(version);
		dest.writeInt(status);
		dest.writeLong(speed);
		dest.writeInt(type);
		dest.writeString(saveKey);
		dest.writeString(gameName);
		dest.writeInt(archiveFlag);
	}

	public static final Creator<ArchiveFileBean> CREATOR = new Creator<ArchiveFileBean>() {
		@Override
		public ArchiveFileBean createFromParcel(Parcel in) {
			return new ArchiveFileBean(in);
		}

		@Override
		public ArchiveFileBean[] newArray(int size) {
			return new ArchiveFileBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The path is built from packageName, archiveName, id, versionName and updateTime. Since these
	 * values also go into packageName, archiveName, archiveId, saveKey and version, ArchiveManager
	 * can rebuild the same path from the bean alone. title receives the game icon and type
	 * receives the version code.
	 */
	public static ArchiveFileBean fromDownloadItem(GameArchiveBean item){
		ArchiveFileBean archive = new ArchiveFileBean();
		archive.gameId = item.gameId;
		archive.archiveId = item.id;
		archive.downloadUrl = item.archiveUrl;
		archive.title = item.gameIcon;
		archive.archiveName = item.archiveName;
		archive.packageName=item.packageName;
		archive.version = item.updateTime;
		archive.filePath = ApkPathUtils.getArchiveFilePath(item.packageName, item.archiveName,
				String.valueOf(item.id),  item.versionName,  item.updateTime);
		archive.totalSize = item.archiveSize;
		archive.type=item.versionCode;
		archive.saveKey=item.versionName;
		archive.gameName="";
		return archive;
	}

	public long getTotalSize(){
		// A total of 0 is returned as 1, so dividing by the result never divides by zero; any
		// other value, negative ones included, is returned unchanged.
		if (totalSize==0)
			return 1;
		return totalSize;
	}

}
