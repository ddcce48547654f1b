/*
 * Wraps an OkHttp body so that every read through its source updates a running byte count.
 * source() builds the wrapped source once and then returns the same instance, so repeated calls do
 * not reset the count. contentType and contentLength pass straight through to the inner body.
 */
package com.ixvaza.traditionpos.component.util.downdialog;

import com.ixvaza.traditionpos.component.util.downdialog.listener.DownloadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that reports how much of it has been read, in percent of its content length,
 * to the listener's onProgress. Reports come on the thread that reads the body.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final DownloadListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long totalRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    long length = contentLength();
                    // Skips end of stream (-1) and an unknown or zero length, where no percentage
                    // can be computed.
                    if (count != -1 && length > 0) {
                        totalRead += count;
                        // Multiplying before dividing keeps the long arithmetic exact enough; 512
                        // of 2048 bytes read gives 25.
                        listener.onProgress((int) (totalRead * 100 / length));
                    }
                    return count;
                }
            });
        }
        return source;
    }
}
