/*
 * Static helpers that build and start intents for other apps and screens. They cover installing
 * and uninstalling packages, launching apps and recording when, the camera and video picker, links
 * in a browser or the in-app web view, chat links, settings pages, the clipboard and the store
 * page. installApk calls grantExecutePermission first so the installer can read files in the
 * private files directory, and on newer systems it hands the file over through a FileProvider uri.
 * launchApp and wasLaunchedToday share one preference file keyed by user id and package.
 * openTarget maps content type strings to module launchers, and link types funnel into openLink
 * and openUrl.
 */
package com.garnorio.market.utils.i;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.service.InstallAccessibilityService;
import com.garnorio.market.utils.UriHelper;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.DateTimeUtils;
import com.garnorio.util.FileHashCache;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

import java.io.File;
import java.util.List;

/**
 * 启动Activity的工具类
 */
public class ActivityLauncher {

    /**
     * 卸载应用
     */
    public static void uninstallApp(Context context, String packageName) {
        // Opens the system uninstall prompt for the package; any failure, such as no app handling
        // it, is dropped without notice.
        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 安装已下载的安装包
     */
    public static void installDownloadedPackage(Context context, String packageName) {
        // Uses the newest download record for the package; nothing happens when there is none or
        // it has no file path.
        DownloadFileBean downloadFileBean = DownloadDataManager.getLatestByPackageName(context, packageName);
        if (downloadFileBean != null && !TextUtils.isEmpty(downloadFileBean.filePath)) {
            installApk(context, downloadFileBean.filePath);
        }
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, String filePath) {
        // Any failure is only printed, so callers get no sign that the installer did not open.
        try {
            // 修改权限
            ActivityLauncher.grantExecutePermission(context, filePath);
            File apkFile = new File(filePath);
            FileHashCache.getInstance().indexFile(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            // From Android 7.0 file uris cannot be handed to other apps, so the file is shared
            // through a content uri. Its authority, the package name plus ".fileProvider", must
            // match the provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                // 因为7.0增加了文件私有读写权限，因此需要我们获取读文件权限
                // 给予所有URI所包含资源以临时权限
                List<ResolveInfo> resList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // The handler query runs before setDataAndType, so it lists apps that answer a
                // bare ACTION_VIEW, and each of them is granted read and write on the uri.
                for (ResolveInfo resolveInfo : resList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // 授权临时读写权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setDataAndType(uri, type);
            } else {
                // Older systems accept a plain file uri.
                intent.setDataAndType(Uri.fromFile(apkFile), type);
            }
            // Required because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改文件及其上级目录的权限
     */
    public static void grantExecutePermission(Context context, String path) {
        // 只修改应用私有目录下的文件和目录
        if (path.startsWith(context.getFilesDir().getAbsolutePath())) {
            // Applies chmod 755 to the path, then recurses on its parent until a path falls
            // outside getFilesDir. For files/apk/a.apk it changes a.apk, then files/apk, then
            // files, and stops at the parent of files.
            try {
                // 安装器可读取和进入，但只有本应用可以写入
                Runtime.getRuntime().exec(new String[]{"chmod", "755", path});
                File file = new File(path);
                grantExecutePermission(context, file.getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 运行某个app
     */
    public static boolean launchApp(Context context, String packageName) {
        // A null intent, for a package that is not installed or has no launcher entry, makes the
        // method return false without recording anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // setFlags replaces whatever flags the launch intent carried with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The launch time is stored only after startActivity returns. It goes under
            // userId_package in a preference file named after this class, which wasLaunchedToday
            // reads.
            context.startActivity(intent);
            // 标记启动时间
            context.getSharedPreferences(ActivityLauncher.class.getSimpleName(), Context.MODE_PRIVATE)
                    .edit().putLong(UserManager.getInstance().getUserId() + "_" + packageName, System.currentTimeMillis()).apply();
            return true;
        }
        return false;
    }

    /**
     * 从这个包最后一次被启动是否是今天
     */
    public static boolean wasLaunchedToday(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ActivityLauncher.class.getSimpleName(), Context.MODE_PRIVATE);
        // Reads the key launchApp writes, getting 0 when this user never launched the package
        // through launchApp.
        long lastLaunchTime = sharedPreferences.getLong(UserManager.getInstance().getUserId() + "_" + packageName, 0);
        // 是否是同一天
        return DateTimeUtils.isWithinLastDay(lastLaunchTime);
    }

    /**
     * 打开系统照相机
     */
    public static void captureImage(Activity activity, File outFile) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriHelper.getFileUri(activity, outFile));
            // RESULT_FIRST_USER is 1, so the request code is 10, and the calling Activity must
            // check for 10 in onActivityResult; failures are ignored.
            activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER + 9);
        } catch (Exception e) {
        }
    }

    /**
     * 挑选一个视频
     */
    public static boolean pickVideo(Activity activity, int requestCode) {
        // Returns false when no app can pick video content or the start fails for another reason.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 启动一个系统默认浏览器打开指定网址
     */
    public static boolean openUrl(Context context, String link) {
        // Returns false on any failure, including a link that no app handles.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(link);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 打开QQ链接
     */
    public static boolean openQqLink(Context context, String link) {
        Intent intent = new Intent();
        // Links already in the mqqopensdkapi scheme are used as they are; anything else is
        // appended unencoded to the end of a fixed wrapper url.
        if (link.startsWith("mqqopensdkapi")) {
            intent.setData(Uri.parse(link));
        } else {
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + link));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, R.string.toast_qq_start_fail);
            return false;
        }
        return true;
    }

    /**
     * 打开QQ聊天
     */
    public static boolean openQqChat(Context context, String qq) {
        // The number goes into the uin parameter as given; if no app handles the scheme, a toast
        // is shown and false is returned.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, R.string.toast_qq_start_fail);
            return false;
        }
        return true;
    }

    /**
     * 打开一个Intent uri
     */
    public static boolean openIntentUri(Context context, String link) {
        try {
            // A parsed intent uri can name any component and carry grant flags. To confine it to
            // browsable activities found by normal resolution, the component and selector are
            // cleared and all uri-grant flags are stripped before starting.
            Intent intent = Intent.parseUri(link, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            context.startActivity(intent);
        } catch (Exception e) {
            // Parse errors and start failures both return false.
            return false;
        }
        return true;
    }


    /**
     * 打开系统设置页面
     */
    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // 打开了系统设置页面，但是没有发现是否开启了无障碍服务
        // 打开一个引导页
        if (!InstallAccessibilityService.connected) {
            // The connected flag is read right after the settings page is started, before the user
            // can change anything there, so the guide opens whenever the service is not already
            // connected at call time.
            SettingsModuleUtils.startAppNoticeAutoInstallActivity(context);
        }
    }

    /**
     * 跳转到需要的页面
     *
     * @param type 跳转类型
     * @param name 跳转页面需要的名称
     * @param id   跳转页面需要的id
     */
    public static void openTarget(Context context, String type, String name, String id) {
        // Unknown types do nothing, and so does type_amap_ad. Argument order differs per target:
        // topic passes id before name, and link uses id as the url and name as the page title.
        // game_set parses id as an integer and lets a NumberFormatException reach the caller.
        if ("type_amap_ad".equals(type)) {
            // 高德地图广告无点击交互
        } else if ("forum_subject".equals(type)) {
            // 跳转到社区帖子
            FindModuleUtils.startCommunitySubjectDetailActivity(context, name, id);
        } else if ("package".equals(type)) {
            // 跳转到游戏详情
            GameModuleUtils.startGameDetailActivity(context, name, id);
        } else if ("category".equals(type)) {
            // 跳转到游戏分类
            HomeModuleUtils.startCategoryActivity(context, name, id, "");
        } else if ("topic".equals(type)) {
            // 跳转到专题
            HomeModuleUtils.startGameTopicDetailActivity(context, id, name);
        } else if ("link".equals(type)) {
            // 跳转到外部链接
            openLink(context, id, name);
        } else if ("top_author".equals(type)) {
            // 跳转到达人
            GameModuleUtils.startGameTopicAuthorActivity(context);
        } else if ("giftbag".equals(type)) {
            // 跳转到礼包
            GiftModuleUtils.startGiftDetailActivity(context, id);
        } else if ("cocos_game".equals(type)) {
            // 跳转到Cocos游戏
            HomeModuleUtils.startCocosGame(context);
        } else if ("game_set".equals(type)) {
            // 跳转到游戏合集
            SetModuleUtils.startSetDetailActivity(context, Integer.valueOf(id), name);
        }
    }

    /**
     * 打开一个链接
     */
    public static void openLink(Context context, String link, String name) {
        // Links with the #ccplay_client_link_in marker open in the in-app web view under the given
        // name; all others go to an external app through openUrl.
        if (link.contains("#ccplay_client_link_in")) {
            HomeModuleUtils.startWebViewActivity(context, name, link);
        } else {
            openUrl(context, link);
        }
    }

    /**
     * 根据open mode打开一个链接
     *
     * @param openMode false=内部 true=外部
     */
    public static void openLinkWithMode(Context context, String link, String name, boolean openMode) {
        // Unlike openLink, the destination comes from the caller's flag rather than from the link
        // text.
        if (openMode) {
            openUrl(context, link);
        } else {
            HomeModuleUtils.startWebViewActivity(context, name, link);
        }
    }

    /**
     * 复制文字到剪贴板
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, CharSequence text) {
        // Honeycomb and later use the ClipData API; earlier versions fall back to the deprecated
        // text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }

        // The toast text is the text_copy string formatted with the copied text.
        String msg = context.getResources().getString(R.string.text_copy, text);
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 启动系统应用市场详情
     */
    public static void openMarketDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        // Checking resolveActivity avoids ActivityNotFoundException when no store app handles
        // market uris, and a toast is shown instead. No NEW_TASK flag is added, so callers need to
        // pass an Activity context.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, R.string.toast_no_market);
        }
    }
}
