/*
 * Holds the logged-in user's session for the whole app: token, user id, profile, wallet, settings
 * and extra data. init loads the token, id and cached profile JSON from UserPrefs and must run
 * before anything that uses the stored context. Profile setters change the in-memory
 * EntityUserInfoBean and save its toString() as the cached profile, which the next init parses
 * back. Server JSON for the wallet, settings and extras is parsed into beans and then announced
 * through the matching notify manager. The token alone decides isLogin; login notifies
 * LoginStateManager and logout notifies SessionManager.
 */
package com.garnorio.market.utils.user;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garnorio.market.bean.user.AccountInfoBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.UserBindBean;
import com.garnorio.market.bean.user.UserExtraBean;
import com.garnorio.market.bean.user.WalletAccountBean;
import com.garnorio.market.network.HttpClient;
import com.garnorio.market.notify.user.HomeUserManager;
import com.garnorio.market.notify.user.LoginStateManager;
import com.garnorio.market.notify.user.SessionManager;
import com.garnorio.market.notify.user.UserExtraManager;
import com.garnorio.market.notify.user.UserSettingsManager;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.market.utils.push.PushNotifier;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.util.FileUtils;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理
 */
public class UserManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static UserManager instance;
    /**
     * 当前上下文
     */
    private Context context;
    /**
     * 用户令牌
     */
    private String token;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户信息
     */
    private EntityUserInfoBean userInfo;

    private WalletAccountBean userHomeBean;
    /**
     * 登录成功，是否需要修改密码
     */
    private boolean needChgPwd;
    /**
     * 是否可以检测修改密码
     */
    private boolean chgPwdEnabled;

    /**
     * 用户设置信息
     */
    private AccountInfoBean userSettings;

    private UserExtraBean userExtra;


    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Init your instance before any usages
     * <p>
     * 初始化时机尽量靠前
     */
    public void init(Context c) {
        this.context = c;
        token = UserPrefs.getToken(c);
        userInfo = new EntityUserInfoBean();
        userId = UserPrefs.getUserId(c);
        userSettings = new AccountInfoBean();
        userExtra = new UserExtraBean();
        try {
            if (!TextUtils.isEmpty(UserPrefs.getUserInfo(context))) {
                // The same cached JSON is fed to both parsers, so home and detail fields come back
                // from one string; malformed JSON is caught and leaves the bean empty.
                JSONObject object = new JSONObject(UserPrefs.getUserInfo(context));
                userInfo.writeEntityHomeUserInfo(object);
                userInfo.writeEntityUserInfo(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The wallet, settings and extra data are not cached, so they stay empty until the server
        // updates arrive.
        userHomeBean = new WalletAccountBean();
    }


    /**
     * 添加头信息，CC的服务器鉴权
     */
    public static void addAuthHeader(Context context, URLConnection conn) {
        // Reads the token from preferences instead of the field, so this works even before init;
        // with no token, no header is added.
        String token = UserPrefs.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("authorization_token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The header value is JSON such as {"authorization_token":"abc"} for the token "abc".
            conn.setRequestProperty("X-Client-User", jsonObject.toString());
        }
    }

    public void onLoginSuccess(String accessToken) {
        // The token is stored in memory and in preferences before listeners are notified, so they
        // already see isLogin() as true.
        token = accessToken;
        UserPrefs.saveToken(context, token);
        execLoginSuccessListener();

        StatisticsHelper.onEvent("30_我_登录成功");
    }

    private void execLoginSuccessListener() {
        // 通知改变
        LoginStateManager.getInstance().notifyChanged();
    }

    public void setNeedChgPwd(boolean need) {
        needChgPwd = need;
    }

    public void setChgPwdEnabled(boolean on) {
        chgPwdEnabled = on;
    }

    public boolean canShowChgPwd(String uid) {
        // The && short-circuits, so while checking is disabled the one-time flag in UserPrefs is
        // not consumed; once enabled, true comes back only on the first call for each uid.
        return chgPwdEnabled && UserPrefs.shouldShowChgPwd(context, uid);
    }

    public boolean isNeedChgPwd() {
        return needChgPwd;
    }

    private String loginSource = "";

    /**
     * 设置跳转登录步骤做了什么操作导致登录的
     */
    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    /**
     * 获得跳转登录步骤做了什么操作导致登录的
     */
    public String getLoginSource() {
        return loginSource;
    }

    /**
     * 用户名为空时读取本地文件中保存的值
     */
    public String getUserName() {
        if (getUserInfo() != null) {
            if (!TextUtils.isEmpty(getUserInfo().userName)) {
                return getUserInfo().userName;
            } else {
                // With an empty user name, the first line of the .ccplay file is returned instead,
                // which is null when the file is absent or unreadable; before init, userInfo is
                // null and "" is returned.
                return readTokenFromFile();
            }
        }
        return "";
    }

    /**
     * 设置用户Id
     */
    public void setUserId(String userId) {
        this.userId = userId;
        UserPrefs.saveUserId(context, userId);
    }

    public void updateHomeUserInfo(JSONObject object) {
        userInfo.writeEntityHomeUserInfo(object);
        // Only the home-section fields are parsed here, but the whole bean is saved again.
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public void updateUserInfo(JSONObject object) {
        userInfo.writeEntityUserInfo(object);
        userInfo.hasUserInfo = true;
        // needChgPwd follows the value just parsed from the server, replacing any earlier
        // setNeedChgPwd value.
        needChgPwd = userInfo.needChgPwd;
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public void setUserIcon(String stringHeadImageUrl) {
        userInfo.userIcon = stringHeadImageUrl;
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public void setNickName(String name) {
        userInfo.nickName = name;
        // displayName is overwritten together with nickName, so both show the new name.
        userInfo.displayName = name;
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public void setUserSex(String sex) {
        userInfo.userSex = sex;
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public void setUserSignature(String signature) {
        userInfo.userSignature = signature;
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public void updateBindAccount(int type, String account) {
        if (userInfo != null) {
            if (userInfo.bindList != null) {
                // Only the first entry of the given type is removed; breaking right after remove
                // stops the loop from continuing over a list that just changed, which for an
                // ArrayList would throw ConcurrentModificationException.
                for (UserBindBean bindBean : userInfo.bindList) {
                    if (bindBean.bindType == type) {
                        userInfo.bindList.remove(bindBean);
                        break;
                    }
                }
            }
            // An empty account leaves the type unbound; otherwise a new entry is appended, so for
            // type 2 with "abc" the old type-2 entry is replaced by one at the end of the list.
            if (!TextUtils.isEmpty(account)) {
                UserBindBean bindBean = new UserBindBean();
                bindBean.bindType = type;
                bindBean.bindAccount = account;
                if (userInfo.bindList == null) {
                    userInfo.bindList = new ArrayList<>();
                }
                userInfo.bindList.add(bindBean);
            }
            UserPrefs.saveUserInfo(context, userInfo.toString());
        }
    }

    public void setUserPhone(String phone) {
        if (userInfo != null) {
            userInfo.userPhone = phone;
            UserPrefs.saveUserInfo(context, userInfo.toString());
        }
    }

    public boolean isPhoneBound() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.userPhone);
    }

    public void setUserEmail(String email) {
        userInfo.userEmail = email;
        UserPrefs.saveUserInfo(context, userInfo.toString());
    }

    public EntityUserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * 是否绑定了第三方账号
     */
    public boolean hasBoundAccount() {
        UserManager userManager = UserManager.getInstance();
        boolean bind = false;
        EntityUserInfoBean userInfoBean = userManager.getUserInfo();
        if (userInfoBean != null && userInfoBean.bindList != null) {
            for (UserBindBean bindBean : userInfoBean.bindList) {
                // True as soon as any entry reports isBound(); a null or empty list gives false.
                if (bindBean.isBound()) {
                    bind = true;
                    break;
                }
            }
        }
        return bind;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }


    public String getUserIcon() {
        return userInfo != null ? userInfo.userIcon : "";
    }

    public boolean isLogin() {
        // isEmpty treats null and "" alike, so the empty token set by logout reads as logged out.
        return !TextUtils.isEmpty(token);
    }

    public void updateUserDetail(JSONObject userInfoJson) {
        userHomeBean.parseJson(userInfoJson);
        execHomeUserRequestSuccessListener();
    }

    private void execHomeUserRequestSuccessListener() {
        // HomeUserManager receives the same bean instance that was just updated in place.
        HomeUserManager.getInstance().update(userHomeBean);
    }

    /**
     * 将token写入文件
     */
    public void writeTokenToFile(final String token) {
        if (FileUtils.isExternalStorageMounted()) {
            // The write runs on a new thread and any failure is silently dropped, so the caller
            // gets no result; nothing is written when external storage is not mounted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 获取外部存储目录
                    FileOutputStream fos = null;
                    try {
                        File file = new File(Environment.getExternalStorageDirectory(), ".ccplay");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);
                        // The file is overwritten, not appended to, and holds the token bytes in
                        // the platform default charset.
                        fos.write(token.getBytes());
                    } catch (Exception e) {
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }

    }

    /**
     * 读取token文件
     */
    public String readTokenFromFile() {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String token = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), ".ccplay");
            if (file.exists()) {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                // Only the first line is read, so any later lines in the file are ignored.
                token = br.readLine();
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return token;
    }

    public AccountInfoBean getUserSettings() {
        return userSettings;
    }

    public void updateUserSettings(JSONObject object) {
        // Parsed into the existing bean before UserSettingsManager is notified; updateUserExtra
        // does the same with UserExtraManager.
        userSettings.parseJson(object);
        execSettingsSuccessListener();
    }

    public void updateUserExtra(JSONObject object) {
        userExtra.parseJson(object);
        execUserExtraSuccessListener();
    }

    public UserExtraBean getUserExtra() {
        return userExtra;
    }

    private void execSettingsSuccessListener() {
        UserSettingsManager.getInstance().notifyChanged();
    }

    private void execUserExtraSuccessListener() {
        UserExtraManager.getInstance().notifyChanged();
    }

    /**
     * 未登录用户登录提示跳转
     *
     * @param errorMsg        需要显示在Toast里的提示
     * @return 已登录则返回true，否则false
     */
    public boolean checkLogin(String errorMsg, boolean finishAfterBack) {
        // A caller who is not logged in gets the given message or a default one as a toast, the
        // login screen opened with an empty source, and false; logged-in callers get true and
        // nothing else happens.
        if (!isLogin()) {
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = context.getString(R.string.toast_not_login_2_action);
            }
            ToastUtils.showToast(context, errorMsg);
            UserModuleUtils.startLoginActivity(context, "", finishAfterBack);
            return false;
        }
        return true;
    }

    public void logout() {
        // 清空用户登录信息
        token = "";
        userId = "";
        needChgPwd = false;
        loginSource = "";
        clearPushSettings();
        // Fresh beans replace the old ones, so code still holding the previous instances keeps the
        // old data while new reads get empty values.
        userInfo = new EntityUserInfoBean();
        userSettings = new AccountInfoBean();
        userExtra = new UserExtraBean();
        userInfo.clear();
        HttpClient.warmUp();
        // 删除缓存用户信息
        UserPrefs.clearUser(context);
        // 调用QQ的第三方登录的退出登录方法
        TencentManager.getInstance().logoutQq(context);
        // SessionManager is notified last, after memory, preferences and the QQ session are
        // cleared, so listeners see a fully logged-out state.
        SessionManager.getInstance().notifyChanged();
    }

    /**
     * 取消针对用户的推送通知
     */
    private void clearPushSettings() {
        PushNotifier.cancelNotification(context, 1);
        PushNotifier.cancelNotification(context, 2);
        PushNotifier.cancelNotification(context, 3);
        PushNotifier.cancelNotification(context, 4);
        PushNotifier.cancelNotification(context, 5);
        PushNotifier.cancelNotification(context, 6);
        PushNotifier.cancelNotification(context, 7);
        PushNotifier.cancelNotification(context, 8);

        PushNotifier.cancelNotification(context, 11);
        PushNotifier.cancelNotification(context, 12);
        PushNotifier.cancelNotification(context, 13);
        PushNotifier.cancelNotification(context, 14);
    }
}
