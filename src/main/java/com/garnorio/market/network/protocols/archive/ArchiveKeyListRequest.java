/*
 * Fetches a plain-text list of archive keys from the URL that setUrl must set beforehand. The
 * OkHttp call is blocking and runs on the caller's thread.
 */
package com.garnorio.market.network.protocols.archive;

import com.garnorio.market.network.HttpClient;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取存档的key列表（同步GET，需在工作线程调用）
 */
public class ArchiveKeyListRequest {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 返回key列表的文本，每行一个key
     */
    public String fetch() throws Exception {
        Request request = new Request.Builder().url(url).build();
        Response response = HttpClient.getInstance().newCall(request).execute();
        try {
            // A non-2xx status throws an IOException carrying the code, for example "HTTP 404".
            // The finally block closes the response on every path.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
