/*
 * OkHttp interceptor that replaces each response body with a ProgressResponseBody tied to the
 * listener, so reading the body reports progress.
 */
package com.ixvaza.traditionpos.component.util.downdialog.interceptor;

import com.ixvaza.traditionpos.component.util.downdialog.ProgressResponseBody;
import com.ixvaza.traditionpos.component.util.downdialog.listener.DownloadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private DownloadListener listener;

    public ProgressInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes out unchanged; only the body is swapped, so status and headers are
        // kept.
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
}
