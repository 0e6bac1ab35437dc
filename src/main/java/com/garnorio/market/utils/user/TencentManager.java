/*
 * Wraps the QQ SDK for login, share results, payment and opening chats behind one lazily created
 * singleton. init must run first with the application: it stores that context and creates the
 * Tencent instance that login, logout and getTencent use. Login results come either through the
 * listener set up by loginByQq or, when delivered as an Intent, through handleLoginResult, and
 * both report to a LoginCallback. loginToServerByQq then sends the openid and token to the server.
 * payByQq starts a payment, and handlePayResult turns the returned Intent into a status code.
 */
package com.garnorio.market.utils.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.user.ProtocolLoginTask;
import com.garnorio.market.notify.misc.PayStatusManager;
import com.garnorio.market.utils.ApkInstallManager;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.user.share.QqShareListener;
import com.garnorio.util.Logger;
import com.garnorio.util.ToastUtils;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yxxinglin.xzid152422.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:QQ的许多功能入口</p>
 */

public class TencentManager {

    private static final String TAG = "TencentManager";

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static TencentManager instance;

    private Tencent tencent;

    /**
     * Holds the Application passed to init; toasts, URL launching, the clipboard, pay API lookups
     * and logout all use it, so no Activity is held here.
     */
    private Context context ;

    private TencentManager() {
    }

    public void init(Application application) {
        context = application ;
        tencent = Tencent.createInstance( "YOUR_QQ_APP_ID", application);
    }

    /**
     * 打开QQ聊天
     *
     * @param qq QQ号
     */
    public void openQqChat(String qq) {
        // With QQ installed, the number is opened in a chat through the client's URL scheme;
        // otherwise it is copied to the clipboard.
        if (isQqInstalled()) {
            // 拉起QQ客户端的URL Scheme。
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq);
            ActivityLauncher.openUrl(context, url);
        } else {
            ActivityLauncher.copyToClipboard(context, qq);
        }
    }

    /**
     * 是否安装了QQ
     */
    public boolean isQqInstalled() {
        // Only checks for the QQ mobile client's package through ApkInstallManager; isQqAvailable
        // returns this same answer.
        return ApkInstallManager.getInstance().isPackageInstalled("com.tencent.mobileqq");
    }

    /**
     * 获取实例
     */
    public synchronized static TencentManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create a single
        // instance; that instance cannot log in until init has run.
        if (instance == null) {
            instance = new TencentManager();
        }
        return instance;
    }

    /**
     * 请求QQ登录
     */
    public void loginByQq(Activity baseActivity, LoginCallback loginCallback) {
        Logger.info(TAG, "login:");
        // Requests the "all" scope; the SDK reports back through the anonymous listener, and a
        // null loginCallback is tolerated on every path.
        tencent.login(baseActivity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Logger.info(TAG, "onComplete:");
                // The token and openid are read from the Tencent instance rather than parsed from
                // the response object.
                Logger.info(TAG, "mTencent:" + tencent.getQQToken().getAccessToken());
                Logger.info(TAG, "mTencent:" + tencent.getOpenId());
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(tencent.getQQToken().getAccessToken(), tencent.getOpenId());
                }
            }

            @Override
            public void onError(UiError e) {
                Logger.info(TAG, "onError:");
                if (loginCallback != null) {
                    loginCallback.onLoginError();
                }
            }

            @Override
            public void onCancel() {
                Logger.info(TAG, "onCancel:");
                if (loginCallback != null) {
                    loginCallback.onLoginCancel();
                }
            }
        });
    }

    public void handleLoginResult(Intent data, LoginCallback loginCallback) {
        // Parses the SDK result carried by data: a JSONObject response yields openid and
        // access_token, and any other response type is reported as an error.
        Tencent.handleResultData(data, new IUiListener() {

            @Override
            public void onComplete(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    try {
                        String openid = jsonObject.getString("openid");
                        String accessToken = jsonObject.getString("access_token");
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(accessToken, openid);
                        }
                    } catch (JSONException e) {
                        // If either key is missing, the exception is only printed and the callback
                        // receives neither success nor error.
                        e.printStackTrace();
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.onLoginError();
                    }
                }
            }

            @Override
            public void onError(UiError e) {
                Logger.info(TAG, "onError:");
                if (loginCallback != null) {
                    loginCallback.onLoginError();
                }
            }

            @Override
            public void onCancel() {
                Logger.info(TAG, "onCancel:");
                if (loginCallback != null) {
                    loginCallback.onLoginCancel();
                }
            }
        });
    }

    public void handleShareResult(Intent data, QqShareListener listener) {
        Tencent.handleResultData(data, listener);
    }

    /**
     * 将QQ的用户信息同步到服务器上
     */
    public void loginToServerByQq(BaseActivity baseActivity, String QQOpenId, String QQOauthToken) {
        // Sends the openid and token to the server; requestData starts the task, and the callbacks
        // below show loading and then a toast.
        new ProtocolLoginTask(context, QQOpenId, QQOauthToken, new SimpleCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Logger.info(TAG, "protocolLoginByQQ");

                // The finishing check keeps a closed activity from being toasted or finished
                // again; on success, baseActivity is closed.
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    Logger.info(TAG, "protocolLoginByQQ");
                    ToastUtils.showToast(context, R.string.toast_login_success);
                    baseActivity.finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                if (baseActivity != null && !baseActivity.isFinishing()) {
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                baseActivity.showLoading();
            }

        }).requestData();
    }

    /**
     * QQ支付
     *
     * @param activity     activity
     * @param appId        appid
     * @param serialNumber 流水号
     * @param pubAcc       公众账号ID
     * @param pubAccHint   公众号授权信息
     * @param nonce        随机串
     * @param timeStamp    时间戳
     * @param tokenId      令牌
     * @param bargainorId  商户号
     * @param sig          签名串
     * @param signType     签名类型
     * @return 是否成功发起支付
     */
    public boolean payByQq(Activity activity, String appId, String serialNumber, String pubAcc, String pubAccHint, String nonce, long timeStamp, String tokenId, String bargainorId, String sig, String signType) {
        // Copies every argument into a PayApi; the callback scheme is "qqPay" followed by the same
        // app id string that is passed to OpenApiFactory.
        PayApi payApi = new PayApi();
        payApi.appId = appId;
        payApi.callbackScheme = "qqPayYOUR_QQ_APP_ID";
        payApi.tokenId = tokenId;
        payApi.serialNumber = serialNumber;
        payApi.pubAcc = pubAcc;
        payApi.pubAccHint = pubAccHint;
        payApi.nonce = nonce;
        payApi.timeStamp = timeStamp;
        payApi.bargainorId = bargainorId;
        payApi.sig = sig;
        payApi.sigType = signType;
        // When checkParams rejects the fields, QQ is never invoked and false is returned;
        // otherwise the result is whatever execApi reports.
        if (payApi.checkParams()) {
            return OpenApiFactory.getInstance(activity, "YOUR_QQ_APP_ID").execApi(payApi);
        }
        return false;
    }

    /**
     * 是否支持QQ支付
     */
    public boolean isPaySupported() {
        // Asks the QQ client whether it supports the "pay" API; a false answer also shows a toast,
        // so callers get a message without showing their own.
        boolean supported = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID").isMobileQQSupportApi("pay");
        if (supported) {
            return true;
        }
        ToastUtils.showToast(context, R.string.toast_cc_pay_qq_nonsupport);
        return false;
    }

    /**
     * 是否支持QQ
     */
    public boolean isQqAvailable() {
        return isQqInstalled();
    }

    /**
     * 支付处理结果
     *
     * @param intent intent
     */
    public void handlePayResult(Intent intent) {
        // Decodes the payment result Intent; only a non-null PayResponse is handled, and other
        // responses are dropped.
        OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID")
                .handleIntent(intent, new IOpenApiListener() {
                    @Override
                    public void onOpenResponse(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse instanceof PayResponse) {
                                PayResponse response = (PayResponse) baseResponse;
                                // Maps the outcome to 200 for success or 201 for failure and
                                // publishes that code through PayStatusManager.
                                int value = 200;
                                if (!response.isSuccess()) {
                                    value = 201;
                                }
                                Logger.info(response.isSuccess());
                                PayStatusManager.getInstance().setPayStatus(value);
                            }
                        }

                    }
                });
    }

    /**
     * 获取QQ对象
     */
    public Tencent getTencent() {
        return tencent;
    }

    public void logoutQq(Context context) {
        // Ends the QQ session held by the shared Tencent instance, using the context saved by
        // init.
        tencent.logout(this.context);
    }
}
