/*
 * Wraps OkHttp for the app: form POSTs of a single data field, multipart image and video-chunk
 * uploads, and GETs decoded with a chosen charset. Calls are enqueued asynchronously; responses,
 * after CrackManager.stripCrackWords, and network failures with code -1 reach a TextCallback on
 * the main thread via AsyncRun. One shared OkHttpClient, created with the singleton, applies the
 * optional RequestInterceptor. newCall and buildGetCall build a separate client for each call, and
 * that client skips the interceptor.
 */
package com.garnorio.market.network;

import com.garnorio.market.network.upload2.ProgressRequestBody;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.util.Logger;
import com.qiniu.android.utils.AsyncRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    /**
     * Content type of the uploaded image and video bytes.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static HttpClient instance;
    /**
     * Static but assigned in the private constructor, so it exists only after getInstance has run
     * once.
     */
    private static OkHttpClient client;
    /**
     * Read by the shared client's interceptor on each request, so a new value affects requests
     * sent afterwards.
     */
    private RequestInterceptor requestInterceptor;

    private HttpClient() {
        client = createClient();
    }

    /**
     * Creates the singleton lazily under a class lock.
     */
    public static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }



    /**
     * queue true uses the shared client with the interceptor; false uses a one-off client without
     * it.
     */
    public void postData(String url, String data, boolean queue, final TextCallback callback) {
        Logger.verbose("HttpClientInst", "" + url);
        Logger.verbose("HttpClientInst", "" + data);
        FormBody requestBody = new FormBody.Builder()
                .add("data", data).build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        enqueueRequest(request, queue, callback);
    }

    public void uploadImage(String url, String data, File image, final TextCallback callback) {
        try {
            // The image part carries the file's absolute path as its filename.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("image", image.getAbsolutePath(), RequestBody.create(OCTET_STREAM, image))
                    .addFormDataPart("data", data)
                    .build();
            // Wrapped with a null listener, so no progress is reported.
            ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, null);
            Request request = new Request.Builder().url(url).post(progressBody).build();
            enqueueRequest(request, true, callback);
        } catch (Exception e) {
            // Errors while building the body are reported on the main thread with code -1.
            e.printStackTrace();
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(-1, "");
                    }
                }
            });
        }
    }


    /**
     * Uploads only the bytes actually read from offset; a 1,000-byte file with offset 800 and
     * chunkSize 500 sends 200 bytes.
     */
    public void uploadVideoChunk(String url, String data, File videoFile, long offset, int chunkSize, final TextCallback callback) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // The full buffer is allocated up front, so chunkSize sets the memory used per call.
            byte[] buffer = new byte[chunkSize];
            RandomAccessFile randomAccessFile = new RandomAccessFile(videoFile, "r");
            randomAccessFile.seek(offset);
            int len = randomAccessFile.read(buffer, 0, buffer.length);
            // Closed before the upload is queued; only the copied bytes are sent.
            randomAccessFile.close();
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byteStream.write(buffer, 0, len);
            builder.addFormDataPart("video", videoFile.getAbsolutePath(), RequestBody.create(OCTET_STREAM, byteStream.toByteArray()));
            builder.addFormDataPart("data", data);
            MultipartBody requestBody = builder.build();
            ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, null);
            Request request = new Request.Builder().url(url).post(progressBody).build();
            enqueueRequest(request, true, callback);
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the image path, this failure callback runs on the calling thread.
            if (callback != null) {
                callback.onFailure(-1, "");
            }
        }
    }

    public static void warmUp() {
    }



    public void getWithDefaultCharset(String url, final TextCallback callback) {
        get(url, Charset.defaultCharset().name(), callback);
    }

    /**
     * Uses a one-off client, so the RequestInterceptor is not applied; an unknown charset name
     * ends in onFailure with -1.
     */
    public void get(String url, final String charset, final TextCallback callback) {
        Call call = buildGetCall(url);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.verbose("HttpClientInst", "onFailure " + call.request().url());
                e.printStackTrace();
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, "");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading and decoding run on OkHttp's thread, and the HTTP status is not
                    // checked, so error statuses reach onSuccess with their body.
                    final String result = new String(response.body().bytes(), charset);
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(CrackManager.getInstance().stripCrackWords(result));
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.verbose("HttpClientInst", "onResponse failure " + call.request().url());
                    e.printStackTrace();
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(-1, "");
                            }
                        }
                    });
                }
            }
        });
    }

    private OkHttpClient createClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Level NONE, so this interceptor logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Read timeout 20 s, write and connect 15 s; the per-call clients repeat these values.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        if (requestInterceptor != null) {
                            requestInterceptor.modify(requestBuilder);
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addInterceptor(logging)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * A new client per call, with no interceptors and no connection pool shared with client.
     */
    public Call newCall(Request request) {
        return new OkHttpClient.Builder()
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .build().newCall(request);
    }

    private Call buildGetCall(String url) {
        Request request = new Request.Builder().url(url).build();
        return new OkHttpClient.Builder()
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .build().newCall(request);
    }

    private void enqueueRequest(Request request, boolean queue, final TextCallback callback) {
        // queue picks the shared client or a per-call one.
        Call call = queue ? client.newCall(request) : newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.verbose("HttpClientInst", "onFailure " + call.request().url());
                e.printStackTrace();
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, "");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Decoded with the platform default charset; the status is not checked here
                    // either.
                    final String result = new String(response.body().bytes());
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(CrackManager.getInstance().stripCrackWords(result));
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.verbose("HttpClientInst", "onResponse failure " + call.request().url());
                    e.printStackTrace();
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(-1, "");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Null stops requests from being modified.
     */
    public void setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    /**
     * Gets the builder of each outgoing request on the shared client and may change it before
     * sending.
     */
    public interface RequestInterceptor {

        void modify(Request.Builder requestBuilder);
    }
}
