/*
 * Wraps an OkHttp request body so that each chunk written to the network is counted and reported
 * to a ProgressListener. Type and length come from the wrapped body, and writeTo routes the
 * wrapped body's bytes through a counting sink.
 */
package com.garnorio.market.network.upload2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    private final ProgressListener listener;

    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is built on each call around that call's sink, so a second write (a
        // retry, or a logging buffer first) reaches its own sink and counts from 0 again.
        this.sink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(this.sink);
        // The buffer passes bytes on to the counting sink only when it emits them. Without this
        // flush the last bytes would be neither sent nor counted, and the final isComplete
        // callback would not fire.
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write only. If the body reports -1 for an
                // unknown length, isComplete stays false.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null) {
                    // For example, a 1000-byte body written as 600 then 400 bytes reports (600,
                    // 1000, false) and then (1000, 1000, true), on the thread that writes the
                    // body.
                    boolean isComplete = bytesWritten == totalBytes;
                    listener.onProgress(bytesWritten, totalBytes, isComplete);
                }
            }
        };
    }
}
