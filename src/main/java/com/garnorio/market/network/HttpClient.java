package com.garnorio.market.network;

import com.garnorio.market.network.upload2.ProgressRequestBody;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.util.Logger;
import com.qiniu.android.c.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.r;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;

public class HttpClient {

    private static final w OCTET_STREAM = w.b("application/octet-stream");
    private static HttpClient instance;
    private static y client;
    private RequestInterceptor requestInterceptor;

    private HttpClient() {
        client = createClient();
    }

    public static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }



    public void postData(String url, String data, boolean queue, final TextCallback callback) {
        Logger.verbose("HttpClientInst", "" + url);
        Logger.verbose("HttpClientInst", "" + data);
        r requestBody = new r.a()
                .a("data", data).a();
        aa request = new okhttp3.aa.a().a(url).a(requestBody).a();
        enqueueRequest(request, queue, callback);
    }

    public void uploadImage(String url, String data, File image, final TextCallback callback) {
        try {
            x requestBody = new x.a().a(x.e)
                    .a("image", image.getAbsolutePath(), ab.a(OCTET_STREAM, image))
                    .a("data", data)
                    .a();
            ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, null);
            aa request = new aa.a().a(url).a(progressBody).a();
            enqueueRequest(request, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            b.a(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(-1, "");
                    }
                }
            });
        }
    }


    public void uploadVideoChunk(String url, String data, File videoFile, long offset, int chunkSize, final TextCallback callback) {
        try {
            x.a builder = new x.a();
            builder.a(x.e);
            byte[] buffer = new byte[chunkSize];
            RandomAccessFile randomAccessFile = new RandomAccessFile(videoFile, "r");
            randomAccessFile.seek(offset);
            int len = randomAccessFile.read(buffer, 0, buffer.length);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byteStream.write(buffer, 0, len);
            builder.a("video", videoFile.getAbsolutePath(), ab.a(OCTET_STREAM, byteStream.toByteArray()));
            builder.a("data", data);
            x requestBody = builder.a();
            ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, null);
            aa request;
            request = new aa.a().a(url).a(progressBody).a();
            enqueueRequest(request, true, callback);
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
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

    public void get(String url, final String charset, final TextCallback callback) {
        okhttp3.e call = buildGetCall(url);
        call.a(new okhttp3.f() {
            @Override
            public void a(okhttp3.e call, IOException e) {
                Logger.verbose("HttpClientInst", "onFailure " + call.a().a());
                e.printStackTrace();
                b.a(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, "");
                        }
                    }
                });
            }

            @Override
            public void a(okhttp3.e call, ac response) {
                try {
                    final String result = new String(response.f().e(), charset);
                    b.a(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(CrackManager.getInstance().stripCrackWords(result));
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.verbose("HttpClientInst", "onResponse failure " + call.a().a());
                    e.printStackTrace();
                    b.a(new Runnable() {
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

    private y createClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        logging.a(HttpLoggingInterceptor.Level.NONE);

        y.a builder = new y.a()
                .a(new v() {
                    @Override
                    public ac a(v.a chain) throws IOException {
                        okhttp3.aa.a requestBuilder = chain.a().f();
                        if (requestInterceptor != null) {
                            requestInterceptor.modify(requestBuilder);
                        }
                        return chain.a(requestBuilder.a());
                    }
                })
                .a(logging)
                .b(20L, TimeUnit.SECONDS)
                .c(15L, TimeUnit.SECONDS)
                .a(15L, TimeUnit.SECONDS);
        y client = builder.b();
        return client;
    }

    public okhttp3.e newCall(aa request) {
        return new y.a()
                .b(20L, TimeUnit.SECONDS)
                .c(15L, TimeUnit.SECONDS)
                .a(15L, TimeUnit.SECONDS)
                .b().a(request);
    }

    private okhttp3.e buildGetCall(String url) {
        aa request = new okhttp3.aa.a().a(url).a();
        okhttp3.e call = new y.a()
                .b(20L, TimeUnit.SECONDS)
                .c(15L, TimeUnit.SECONDS)
                .a(15L, TimeUnit.SECONDS)
                .b().a(request);
        return call;
    }

    private void enqueueRequest(aa request, boolean queue, final TextCallback callback) {
        okhttp3.e call = queue ? client.a(request) : newCall(request);
        call.a(new okhttp3.f() {
            @Override
            public void a(okhttp3.e call, IOException e) {
                Logger.verbose("HttpClientInst", "onFailure " + call.a().a());
                e.printStackTrace();
                b.a(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(-1, "");
                        }
                    }
                });
            }

            @Override
            public void a(okhttp3.e call, ac response) {
                try {
                    final String result = new String(response.f().e());
                    b.a(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(CrackManager.getInstance().stripCrackWords(result));
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.verbose("HttpClientInst", "onResponse failure " + call.a().a());
                    e.printStackTrace();
                    b.a(new Runnable() {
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

    public void setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public interface RequestInterceptor {

        void modify(aa.a requestBuilder);
    }
}
