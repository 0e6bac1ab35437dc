/*
 * Keeps per-plugin bookkeeping for the plugin host. It stores the last recorded SDK version per
 * plugin id in PrefsStore, builds paths inside the app-private files directory, parses a one-entry
 * update description from JSON into UpdateModel objects, and reads a text file into a string.
 * isVersionChanged compares a parsed model's pluginVersion with the stored value, and
 * saveLastSdkVersion records a new value. The preference and path methods read CKGameSDK.context,
 * so that context must be set before they are called.
 */
package com.cocos.game.platform.plugin;

import android.text.TextUtils;

import com.cocos.game.platform.CKGameSDK;
import com.cocos.game.platform.UpdateModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PluginFileHelper {

    /**
     * The key is pluginId + "_last_sdk_version". When nothing is saved the result is "1.0.0", so a
     * first check of a model whose pluginVersion is "1.0.0" reports no change.
     */
    public static String getLastSdkVersion(String pluginId) {
        return PrefsStore.getInstance(CKGameSDK.context).getString(pluginId + "_last_sdk_version", "1.0.0");
    }

    public static void saveLastSdkVersion(String pluginId, String sdkVersion) {
        PrefsStore.getInstance(CKGameSDK.context).put(pluginId + "_last_sdk_version", sdkVersion);
    }

    /**
     * mkdir creates only the last path component. The returned absolute path has no trailing
     * slash, which is why getPluginFilePath inserts "/".
     */
    public static String getFilesDirPath() {
        String filesDirPath = CKGameSDK.context.getApplicationContext().getFilesDir().getAbsolutePath();
        File file = new File(filesDirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return filesDirPath;
    }

    /**
     * The result has the form "<filesDir>/cocos_game.plugin".
     */
    public static String getPluginFilePath() {
        return getFilesDirPath() + "/" + getPluginFileName();
    }

    public static String getFilesDirPathCopy() {
        String filesDirPath = CKGameSDK.context.getApplicationContext().getFilesDir().getAbsolutePath();
        File file = new File(filesDirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return filesDirPath;
    }

    /**
     * Returns null, not an empty list, when the JSON is invalid or yields no entries. Otherwise it
     * returns a new list holding the parsed entries, of which there is at most one.
     */
    public static List<UpdateModel> parseUpdateModels(String updateVersion) {
        List<UpdateModel> updateModels = parseUpdateModelJson(updateVersion);
        if (updateModels == null || updateModels.isEmpty()) {
            return null;
        }
        List<UpdateModel> newUpdateModels = new ArrayList<>();
        for (UpdateModel model : updateModels) {
            newUpdateModels.add(model);
        }
        if (newUpdateModels == null || newUpdateModels.isEmpty()) {
            return null;
        }
        return newUpdateModels;
    }


    /**
     * getString throws when "pluginId" or "pluginVersion" is absent, and any exception makes the
     * whole result null. Optional fields that are absent keep UpdateModel's defaults.
     */
    private static List<UpdateModel> parseUpdateModelJson(String updateVersion) {
        List<UpdateModel> updateModels = null;
        try {
            updateModels = new ArrayList<>();
            // Single plugin entry: pluginId and pluginVersion, optionally fileMD5, downloadUrl and iconUrl
            JSONObject jsonObject = new JSONObject(updateVersion);

            UpdateModel updateModel = new UpdateModel();
            updateModel.pluginId = jsonObject.getString("pluginId");
            updateModel.pluginVersion = jsonObject.getString("pluginVersion");
            if (jsonObject.has("fileMD5")) {
                updateModel.fileMD5 = jsonObject.getString("fileMD5");
            }
            if (jsonObject.has("downloadUrl")) {
                updateModel.downloadUrl = jsonObject.getString("downloadUrl");
            }
            if (jsonObject.has("iconUrl")) {
                updateModel.iconUrl = jsonObject.getString("iconUrl");
            }
            updateModels.add(updateModel);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return updateModels;
    }

    /**
     * TextUtils.equals treats two nulls as equal. Example: with "1.0.0" stored, a model with
     * "1.0.1" gives true, and a model with "1.0.0" gives false.
     */
    public static boolean isVersionChanged(UpdateModel updateModel) {
        String lastVersion = getLastSdkVersion(updateModel.pluginId);
        boolean sameVersion = TextUtils.equals(updateModel.pluginVersion, lastVersion);
        return !sameVersion;
    }

    /**
     * readLine strips line terminators and they are not added back, so a file holding "a\nb"
     * returns "ab". On an IOException, including a missing file, the method returns whatever was
     * read so far, which may be "".
     */
    public static String readFileText(String filePath) {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String lineString = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            while ((lineString = bufferedReader.readLine()) != null) {
                stringBuilder.append(lineString);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static String getPluginFileName() {
        return "cocos_game.plugin";
    }

    public static String getUpdateVersionFileName() {
        return "updateVersion.json";
    }
}
