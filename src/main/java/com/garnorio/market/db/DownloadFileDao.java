/*
 * Reads and writes download records at DBProvider.downloadsUri. Lookups by URL, package name or
 * path build DownloadFileBean objects from cursor columns, and appIdOf derives appId from the JSON
 * text in download_from. The score methods parse that same JSON and can rewrite its scoreStatus in
 * place. Methods that wrap their work in try return null, false, 0 or an empty list on failure,
 * while methods with no surrounding try, including the writes, let exceptions reach the caller.
 */
package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadFileBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载信息存储
 */
public class DownloadFileDao {

    /**
     * 根据url查询
     */
    public static DownloadFileBean getByUrl(Context context, String downloadUrl) {
        // 返回值
        DownloadFileBean bean = null;
        // Returns null in three cases: no matching row, a null cursor, or an exception while
        // querying or reading. With start_time descending, the newest record for the URL is the
        // one read.
        try {
            Uri uri = DBProvider.downloadsUri;
            String[] whereValue = new String[]{downloadUrl};
            Cursor cursor = context.getContentResolver().query(uri, null, "download_url= ? ",
                    whereValue, "start_time desc");
            if (cursor != null) {
                // 只取第一个
                if (cursor.moveToFirst()) {
                    bean = new DownloadFileBean();
                    // Fields are copied column by column; the same block appears in
                    // listDownloading and getLatestByPackageName, so a new column has to be added
                    // in all three.
                    bean.id = DBProvider.getInt(cursor, "id");
                    bean.downloadUrl = DBProvider.getString(cursor, "download_url");
                    bean.iconUrl = DBProvider.getString(cursor, "icon_url");
                    bean.packageName = DBProvider.getString(cursor, "package_name");
                    bean.reserve = DBProvider.getString(cursor, "reserve");
                    bean.title = DBProvider.getString(cursor, "apk_name");
                    bean.filePath = DBProvider.getString(cursor, "destination_path");
                    bean.currentBytes = DBProvider.getLong(cursor, "current_bytes");
                    bean.totalBytes = DBProvider.getLong(cursor, "total_bytes");
                    bean.state = DBProvider.getInt(cursor, "state");
                    bean.startTime = DBProvider.getInt(cursor, "start_time");
                    bean.completedTime = DBProvider.getInt(cursor, "completed_time");
                    bean.downloadFrom = DBProvider.getString(cursor, "download_from");
                    // appId is not a column; it comes from the app_id key inside the download_from
                    // JSON.
                    bean.appId = appIdOf(bean.downloadFrom);
                }
                cursor.close();
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * download_from里的app_id，没有时为0
     */
    private static int appIdOf(String downloadFrom) {
        // Any failure to parse download_from as a JSON object gives 0, as does a missing app_id
        // key. Example: {"app_id":42} gives 42, while plain text such as abc gives 0.
        try {
            return new JSONObject(downloadFrom).optInt("app_id");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据保存路径查询
     */
    public static boolean existsByDestinationPath(Context context, String destinationPath) {
        // 返回值
        boolean exists = false;
        // Returns true when at least one row has this destination_path; a null cursor or an
        // exception leaves false.
        try {
            Uri uri = DBProvider.downloadsUri;
            String[] value = new String[]{destinationPath};
            Cursor cursor = context.getContentResolver().query(uri, null, "destination_path= ?",
                    value, null);

            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    exists = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * 根据包名查询
     */
    public static boolean existsByPackageName(Context context, String packageName) {
        // 返回值
        boolean exists = false;
        // Same rule as existsByDestinationPath, matched on package_name instead.
        try {
            Uri uri = DBProvider.downloadsUri;
            String[] value = new String[]{packageName};
            Cursor cursor = context.getContentResolver().query(uri, null, "package_name= ? ",
                    value, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    exists = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * 查询状态为5的任务
     */
    public static List<DownloadFileBean> listDownloading(Context context) {
        // 返回值
        List<DownloadFileBean> list = new ArrayList<>();
        try {
            Uri uri = DBProvider.downloadsUri;
            // Only rows whose state is 5 are selected. On an empty cursor moveToFirst fails and
            // isAfterLast is already true, so the loop adds nothing and an empty list is returned.
            String[] whereValue = new String[]{String.valueOf(5)};
            Cursor cursor = context.getContentResolver().query(uri, null, "state = ? ",
                    whereValue, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadFileBean bean = new DownloadFileBean();
                    bean.id = DBProvider.getInt(cursor, "id");
                    bean.downloadUrl = DBProvider.getString(cursor, "download_url");
                    bean.iconUrl = DBProvider.getString(cursor, "icon_url");
                    bean.packageName = DBProvider.getString(cursor, "package_name");
                    bean.title = DBProvider.getString(cursor, "apk_name");
                    bean.reserve = DBProvider.getString(cursor, "reserve");
                    bean.filePath = DBProvider.getString(cursor, "destination_path");
                    bean.currentBytes = DBProvider.getLong(cursor, "current_bytes");
                    bean.totalBytes = DBProvider.getLong(cursor, "total_bytes");
                    bean.state = DBProvider.getInt(cursor, "state");
                    bean.startTime = DBProvider.getInt(cursor, "start_time");
                    bean.completedTime = DBProvider.getInt(cursor, "completed_time");
                    bean.downloadFrom = DBProvider.getString(cursor, "download_from");
                    bean.appId = appIdOf(bean.downloadFrom);
                    list.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            // The list is created before the try, so if reading throws partway the rows added so
            // far are still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取加分状态
     */
    public static int getScoreStatus(Context context, String downloadUrl) {
        // 返回值
        int result = 0;
        // The cursor is declared outside the try so the finally block closes it even when the JSON
        // parse below throws. The result stays 0 when no row matches, download_from is not a JSON
        // object, or scoreStatus is absent.
        Cursor cursor = null;
        try {
            Uri uri = DBProvider.downloadsUri;
            String[] whereValue = new String[]{downloadUrl};
            // Only the newest row by start_time is inspected.
            cursor = context.getContentResolver().query(uri, null, "download_url= ? ",
                    whereValue, "start_time desc");
            if (cursor != null) {
                // 只取第一个
                if (cursor.moveToFirst()) {
                    String downloadFrom = DBProvider.getString(cursor, "download_from");
                    JSONObject jsonObject = new JSONObject(downloadFrom);
                    // optInt returns 0 when scoreStatus is absent, so a missing key and a stored 0
                    // look the same to the caller.
                    result = jsonObject.optInt("scoreStatus");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBProvider.closeCursor(cursor);
        }
        return result;
    }

    /**
     * 查询某个包名最后一次下载
     */
    public static DownloadFileBean getLatestByPackageName(Context context, String packageName) {
        try {
            Uri uri = DBProvider.downloadsUri;
            String[] whereValue = new String[]{packageName};
            // This query uses the application context's resolver; like getByUrl it takes the
            // newest row by start_time and returns null when nothing matches or an exception
            // occurs.
            Cursor cursor = context.getApplicationContext().getContentResolver().query(uri, null,
                    "package_name= ? ",
                    whereValue, "start_time DESC");
            if (cursor != null) {
                DownloadFileBean bean = null;
                if (cursor.moveToFirst()) {
                    bean = new DownloadFileBean();
                    bean.id = DBProvider.getInt(cursor, "id");
                    bean.downloadUrl = DBProvider.getString(cursor, "download_url");
                    bean.iconUrl = DBProvider.getString(cursor, "icon_url");
                    bean.packageName = DBProvider.getString(cursor, "package_name");
                    bean.title = DBProvider.getString(cursor, "apk_name");
                    bean.reserve = DBProvider.getString(cursor, "reserve");
                    bean.filePath = DBProvider.getString(cursor, "destination_path");
                    bean.currentBytes = DBProvider.getLong(cursor, "current_bytes");
                    bean.totalBytes = DBProvider.getLong(cursor, "total_bytes");
                    bean.state = DBProvider.getInt(cursor, "state");
                    bean.startTime = DBProvider.getInt(cursor, "start_time");
                    bean.completedTime = DBProvider.getInt(cursor, "completed_time");
                    bean.downloadFrom = DBProvider.getString(cursor, "download_from");
                    bean.appId = appIdOf(bean.downloadFrom);
                }
                cursor.close();
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 根据 url 进行更新
     */
    public static int updateByUrl(Context context, ContentValues updateValues, String downLoadUrl) {
        // Returns the number of rows the provider reports as updated, 0 when no row has this URL.
        // No exception is caught here.
        Uri uri = DBProvider.downloadsUri;
        ContentResolver resolver = context.getContentResolver();
        String where = "download_url = ? ";
        String[] whereValue = new String[]{downLoadUrl};
        return resolver.update(uri, updateValues, where, whereValue);
    }

    /**
     * 存储
     */
    public static void insert(Context context, ContentValues values) {
        Uri uri = DBProvider.downloadsUri;
        ContentResolver resolver = context.getContentResolver();
        // The Uri returned by insert is discarded.
        resolver.insert(uri, values);
    }

    /**
     * 将根据url将数据删除
     */
    public static void deleteByUrl(Context context, String url) {
        Uri uri = DBProvider.downloadsUri;
        ContentResolver resolver = context.getContentResolver();
        String where = "download_url = ? ";
        String[] whereValue = new String[]{url};
        // Every row with this URL is removed, not only the newest.
        resolver.delete(uri, where, whereValue);
    }


    /**
     * 构建对包名的过滤
     */
    private static String buildExcludePackageClause(String packageName) {
        // Builds one condition with a leading AND so clauses can be chained after an existing
        // selection. Example: com.android.vending gives " AND package_name !=
        // 'com.android.vending'".
        return " AND package_name != '" + packageName + "'";
    }

    private static String exceptPackages() {
        // Four exclusions are concatenated in order, each starting with AND; the result is
        // appended to a selection that already has a first condition.
        return buildExcludePackageClause("com.google.android.gsf")
                + buildExcludePackageClause("com.google.android.gsf.login")
                + buildExcludePackageClause("com.google.android.gms")
                + buildExcludePackageClause("com.android.vending")
                ;
    }

    /**
     * 获取状态不为3的下载信息，排除本应用及Google相关包
     */
    public static List<DownloadFileBean> listUnfinished(Context context) {
        // 返回值
        List<DownloadFileBean> list = new ArrayList<>();
        Uri uri = DBProvider.downloadsUri;
        // Selects rows whose state is not 3, excluding this app's own package and the four
        // packages from exceptPackages, all written as literal values rather than bound arguments.
        // The newest start_time comes first.
        String selection = "state!=3 AND package_name != '" + context.getPackageName() + "'"
                + exceptPackages();
        // This query is not wrapped in try, so a provider failure reaches the caller, unlike
        // getByUrl.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null,
                "start_time DESC");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Only a subset of columns is read; id, startTime and completedTime keep the
                // bean's default values.
                DownloadFileBean bean = new DownloadFileBean();
                bean.downloadUrl = DBProvider.getString(cursor, "download_url");
                bean.currentBytes = DBProvider.getLong(cursor, "current_bytes");
                bean.totalBytes = DBProvider.getLong(cursor, "total_bytes");
                bean.title = DBProvider.getString(cursor, "apk_name");
                bean.packageName = DBProvider.getString(cursor, "package_name");
                bean.reserve = DBProvider.getString(cursor, "reserve");
                bean.iconUrl = DBProvider.getString(cursor, "icon_url");
                bean.state = DBProvider.getInt(cursor, "state");
                bean.filePath = DBProvider.getString(cursor, "destination_path");
                bean.downloadFrom = DBProvider.getString(cursor, "download_from");
                bean.appId = appIdOf(bean.downloadFrom);
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取状态为3的下载信息，排除本应用及Google相关包
     */
    public static List<DownloadFileBean> listCompleted(Context context) {
        // 返回值
        List<DownloadFileBean> list = new ArrayList<>();
        Uri uri = DBProvider.downloadsUri;
        // Mirror of listUnfinished for state 3, sorted by completed_time so the most recently
        // finished download is first; the beans are filled with the same subset of columns.
        String selection = "state=3 AND package_name != '" + context.getPackageName() +
                "'" + exceptPackages();
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null,
                "completed_time DESC");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DownloadFileBean bean = new DownloadFileBean();
                bean.downloadUrl = DBProvider.getString(cursor, "download_url");
                bean.currentBytes = DBProvider.getLong(cursor, "current_bytes");
                bean.totalBytes = DBProvider.getLong(cursor, "total_bytes");
                bean.title = DBProvider.getString(cursor, "apk_name");
                bean.packageName = DBProvider.getString(cursor, "package_name");
                bean.reserve = DBProvider.getString(cursor, "reserve");
                bean.iconUrl = DBProvider.getString(cursor, "icon_url");
                bean.state = DBProvider.getInt(cursor, "state");
                bean.filePath = DBProvider.getString(cursor, "destination_path");
                bean.downloadFrom = DBProvider.getString(cursor, "download_from");
                bean.appId = appIdOf(bean.downloadFrom);
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }


    /**
     * 将状态为1或2的下载信息改为4
     */
    public static void pauseUnfinished(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = DBProvider.downloadsUri;
        ContentValues updateValues = new ContentValues();
        updateValues.put("state", 4);
        // One update moves every row in state 1 or 2 to state 4; the condition is literal, so no
        // arguments are bound.
        resolver.update(uri, updateValues, "state=1 OR state=2", null);
    }


    /**
     * 根据下载地址获取其来源
     */
    public static String getDownloadFrom(Context context, String downLoadUrl) {
        // Starts as the empty string, which is returned when no row matches or the cursor is null;
        // only the download_from column is projected. No sort order is given, so with several rows
        // the provider's order picks the one read.
        String from = "";
        Uri uri = DBProvider.downloadsUri;
        String[] select = new String[]{"download_from"};
        String where = "download_url = ? ";
        String[] whereValue = new String[]{downLoadUrl};
        Cursor cursor = context.getContentResolver().query(uri, select, where, whereValue, null);
        if (cursor != null) {
            // 只取第一个
            if (cursor.moveToFirst()) {
                from = DBProvider.getString(cursor, "download_from");
            }
            cursor.close();
        }
        return from;
    }


    /**
     * 根据下载地址获取关联应用的id
     * 需要状态为3，hasScore大于0且scoreStatus为0，否则返回空串
     */
    public static String getScoreAppId(Context context, String downLoadUrl) {
        // Returns the empty string unless the first row for the URL has state 3, hasScore above 0
        // and scoreStatus equal to EntitySimpleAppInfoBean.SCORE_IDE.
        String id = "";
        Uri uri = DBProvider.downloadsUri;
        String where = "download_url = ? ";
        String[] whereValue = new String[]{downLoadUrl};
        Cursor cursor = context.getContentResolver().query(uri, null, where, whereValue, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    if (3 == DBProvider.getInt(cursor, "state")) {
                        String downloadFrom = DBProvider.getString(cursor, "download_from");
                        JSONObject jsonObject = new JSONObject(downloadFrom);
                        if (jsonObject.optInt("hasScore") > 0) {
                            // getInt and getString throw when the key is missing, which the empty
                            // catch turns into the empty-string result; getString also renders a
                            // numeric app_id as text, so 42 becomes "42".
                            if (jsonObject.getInt("scoreStatus") == EntitySimpleAppInfoBean.SCORE_IDE) {
                                id = jsonObject.getString("app_id");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 根据包名更新关联加分应用的信息
     */
    public static int updateScoreStatus(Context context, String packageName, int fromStatus, int toStatus) {
        // Walks every row for the package. For each row in state 3 with hasScore above 0 whose
        // scoreStatus equals fromStatus, the JSON is rewritten with toStatus and saved back by
        // that row's download_url. Errors on one row are swallowed and the loop moves on.
        int result = 0;
        try {
            Uri uri = DBProvider.downloadsUri;
            String where = "package_name = ? ";
            String[] whereValue = new String[]{packageName};
            Cursor cursor = context.getContentResolver().query(uri, null, where, whereValue, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // Rows in any state other than 3 are skipped, and result is left as it
                        // was.
                        if (3 == DBProvider.getInt(cursor, "state")) {
                            String downloadFrom = DBProvider.getString(cursor, "download_from");
                            JSONObject jsonObject = new JSONObject(downloadFrom);
                            int hasScore = jsonObject.optInt("hasScore");
                            if (hasScore > 0) {
                                try {
                                    // result briefly holds scoreStatus only for this comparison;
                                    // once the row is handled it is overwritten with hasScore.
                                    result = jsonObject.getInt("scoreStatus");
                                    if (fromStatus == result) {
                                        // 更新该信息
                                        jsonObject.put("scoreStatus", toStatus);

                                        String[] updateValue = new String[]{DBProvider.getString(cursor,
                                                "download_url")};
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("download_from", jsonObject.toString());
                                        // The update matches on download_url, so every row sharing
                                        // that URL receives the same rewritten download_from.
                                        context.getContentResolver().update(uri, contentValues, "download_url= ? ", updateValue);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // 返回值为最后一条状态为3的记录的 hasScore
                            result = hasScore;
                        }
                    } catch (Exception e) {
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Example: two state 3 rows with hasScore 5 then 0 return 0, because each handled row
        // replaces result; with no state 3 row the result stays 0.
        return result;
    }

    /**
     * 获取状态为3、hasScore大于0且scoreStatus为1的应用，按app_id去重
     */
    public static List<EntitySimpleAppInfoBean> listScoreAwardedApps(Context context) {
        List<EntitySimpleAppInfoBean> list = new ArrayList<>();
        // 用来存储已存在的app id，防止重复
        List<Integer> ids = new ArrayList<>();
        Uri uri = DBProvider.downloadsUri;
        // No selection is passed, so every download row is read and filtered in Java below.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    if (3 == DBProvider.getInt(cursor, "state")) {
                        String downloadFrom = DBProvider.getString(cursor, "download_from");
                        JSONObject jsonObject = new JSONObject(downloadFrom);
                        int hasScore = jsonObject.optInt("hasScore");
                        if (hasScore > 0) {
                            // Only rows whose scoreStatus equals
                            // EntitySimpleAppInfoBean.SCORE_INSTALL qualify; a missing scoreStatus
                            // or app_id throws and the empty catch skips the row.
                            if (EntitySimpleAppInfoBean.SCORE_INSTALL == jsonObject.getInt("scoreStatus")) {
                                // 获取到应用id
                                int appId = jsonObject.getInt("app_id");
                                // ids holds app_ids already added, so the first qualifying row per
                                // app_id in cursor order wins. Example: two qualifying rows with
                                // app_id 7 produce one entry carrying the first row's package name
                                // and hasScore.
                                if (!ids.contains(appId)) {
                                    EntitySimpleAppInfoBean entitySimpleAppInfoBean = new EntitySimpleAppInfoBean();
                                    entitySimpleAppInfoBean.appId = appId;
                                    entitySimpleAppInfoBean.pkg = DBProvider.getString(cursor,
                                            "package_name");
                                    // 保存积分
                                    entitySimpleAppInfoBean.awardPoint = hasScore;
                                    ids.add(appId);
                                    list.add(entitySimpleAppInfoBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }
}
