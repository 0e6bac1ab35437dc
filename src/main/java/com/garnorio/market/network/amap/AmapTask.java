/*
 * Base for requests to a single URL. execute sends the request on a new thread with fixed headers
 * and five-second timeouts, then routes the reply to handleApk, to readResponse, or to a retry on
 * a temporary redirect. readResponse reads the whole body and passes it to the subclass's
 * parseResult, and the result is reported to the listener on the main thread, where it is dropped
 * if the activity is finishing. Subclasses set the method, the post body and redirect handling
 * through the overridable getters. setUrl must come before execute, because the URL is
 * dereferenced at once, and setActivity fills the shared user agent.
 */
package com.garnorio.market.network.amap;

import android.app.Activity;
import android.text.TextUtils;

import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.network.amap.bean.AdResult;
import com.garnorio.market.network.amap.request.EnvInfo;
import com.garnorio.market.utils.i.ChannelUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @param <T> T是任务执行成功回调时候的返回数据类型
 */
public abstract class AmapTask<T> {

    /**
     * Supplies the channel header and lets callbacks be dropped once it is finishing; it may stay
     * null.
     */
    Activity activity;

    RequestCallback listener;

    /**
     * Rewritten in place on a temporary redirect, so after execute it may hold the last Location
     * value rather than the URL that was set.
     */
    String url;

    AdResult taskInfo;

    /**
     * Shared by all tasks and filled by the first setActivity call; execute sends it as the
     * User-Agent header, and it holds no value before that call.
     */
    public static String userAgent;

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
        // Computed once per process from the first activity given; later activities reuse it.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = EnvInfo.getUserAgent(mActivity);
        }
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void execute() {
        // A URL ending in .apk skips the network and goes straight to handleApk, which does
        // nothing in this base class.
        if (url.endsWith(".apk")) {
            handleApk(null);
        } else {
            //网络请求一定要放到子线程中去做
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Only spaces in the URL are escaped before connecting, so "a b.html" becomes
                    // "a%20b.html"; other characters reach URL unchanged.
                    try {
                        //创建HttpURLConnection对象
                        URL url2 = new URL(url.replaceAll(" ", "%20"));
                        HttpURLConnection connection = (HttpURLConnection) url2.openConnection();

                        HttpURLConnection.setFollowRedirects(true);
                        connection.setConnectTimeout(5 * 1000);
                        //设置读取数据的超时时间
                        connection.setReadTimeout(5 * 1000);
                        //设置当前请求的Method
                        connection.setRequestMethod(getMethod());
                        //添加请求的头信息

                        // RequestApp  请求端应用的标识
                        connection.setRequestProperty("RequestApp", AmapConstants.REQUEST_APP);
                        // RequestSource 请求数据的来源
                        connection.setRequestProperty("RequestSource", ChannelUtils.getChannel(activity));
                        // 用户软件详情
                        connection.setRequestProperty("User-Agent", userAgent);
                        connection.setRequestProperty("Accept-Language", "zh-CN");
                        connection.setRequestProperty("Referer", url);
                        connection.setRequestProperty("Charset", "UTF-8");
                        // This per-connection setting overrides the process-wide default set
                        // above. When it is false, a 302 reaches the status checks below.
                        connection.setInstanceFollowRedirects(isFollowRedirects());
                        //设置当前可获取返回的数据
                        connection.setDoInput(true);
                        // Only POST sends a body: the fields of getPostData serialized by toJson,
                        // encoded with the platform default charset.
                        if (getMethod().equals("POST")) {
                            connection.setDoOutput(true);
                            OutputStream outputStream = connection.getOutputStream();
                            outputStream.write(String.format("%s", toJson(getPostData())).getBytes());
                            outputStream.flush();
                            outputStream.close();
                        }
                        //判断当前的返回码是否是返回成功
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // A 200 response is matched against the exact APK content type. A type
                            // with parameters, such as a charset suffix, does not match and goes
                            // to readResponse.
                            if ("application/vnd.android.package-archive".equals(connection.getHeaderField("Content-Type"))) {
                                handleApk(connection);
                            } else {
                                readResponse(connection);
                            }
                            //重定向，去新链接上继续请求
                        } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                            // A 302 restarts the whole flow on the Location URL in a fresh thread.
                            // If that URL ends in .apk, it goes to handleApk without another
                            // request.
                            url = connection.getHeaderField("Location");
                            execute();
                        } else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            notifyFailure("");
                        } else {
                            readResponse(connection);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyFailure("");
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Joins the body's lines, each trimmed and with no separator, so "a\n  b" becomes "ab". A null
     * from parseResult means failure; any other value means success.
     */
    void readResponse(HttpURLConnection connection) throws IOException {
        //获取服务返回的输入流
        InputStream inputStream = connection.getInputStream();
        //将输入流包装进InputStreamReader对象内
        InputStreamReader streamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        StringBuilder response = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            response.append(line.trim());
        }
        bufferedReader.close();
        streamReader.close();
        inputStream.close();
        T t = parseResult(response.toString());
        if (t == null) {
            notifyFailure("");
        } else {
            notifySuccess(t);
        }
    }

    /**
     * Always reports code -1 with the given message, which is empty at every call in these
     * classes.
     */
    void notifyFailure(final String s) {
        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(-1, s);
                }
            }
        });
    }

    /**
     * An exception thrown by onSuccess becomes a failure callback, so a listener can see onSuccess
     * begin and then onFailure.
     */
    void notifySuccess(final T t) {
        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                try {
                    if (listener != null) {
                        listener.onSuccess(t);
                    }
                } catch (Exception e) {
                    notifyFailure("");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing by default, so an APK URL or APK response ends silently unless a subclass
     * overrides this.
     */
    void handleApk(HttpURLConnection connection) {
    }

    /**
     * Serializes an object's non-static fields into a JSONObject by reflection. Number, char, byte
     * and String fields are put as they are, and List fields become arrays of recursively
     * serialized elements. Every other field type, boolean and short included, is serialized
     * recursively as a nested object. Any exception stops the loop, and the fields put so far are
     * returned.
     */
    static Object toJson(final Object o) {
        Field[] fields = o.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        try {
            for (Field field : fields) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    if (field.getType() == Integer.TYPE || field.getType() == Integer.class
                            || field.getType() == Long.TYPE || field.getType() == Long.class
                            || field.getType() == Float.TYPE || field.getType() == Float.class
                            || field.getType() == Double.TYPE || field.getType() == Double.class
                            || field.getType() == Character.TYPE
                            || field.getType() == String.class
                            || field.getType() == Byte.TYPE) {
                        jsonObject.put(field.getName(), field.get(o));
                    } else if (field.getType() == List.class) {
                        JSONArray jsonArray = new JSONArray();
                        for (Object obj : (List<?>) field.get(o)) {
                            jsonArray.put(toJson(obj));
                        }
                        jsonObject.put(field.getName(), jsonArray);

                    } else {
                        jsonObject.put(field.getName(), toJson(field.get(o)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the value to hand to onSuccess, or null to report failure instead.
     */
    abstract T parseResult(String response);

    /**
     * Object whose fields become the JSON body of a POST; only read when getMethod returns POST.
     */
    protected Object getPostData() {
        return null;
    }

    /**
     * With these defaults a task sends a POST and lets the connection follow redirects itself.
     */
    protected String getMethod() {
        return "POST";
    }

    protected boolean isFollowRedirects() {
        return true;
    }
}
