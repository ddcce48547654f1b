/*
 * Downloads a URL with Retrofit and RxJava, saves the body to a local path and reports to a
 * DownloadListener. The constructor builds an OkHttp client whose interceptor wraps each response,
 * so reading the body reports progress to the same listener. download requests on the io
 * scheduler, copies the stream to disk on a computation thread, then passes the stream to the
 * caller's subscriber on the main thread. This class itself calls only onStart and onError on the
 * listener.
 */
package com.ixvaza.traditionpos.component.util.downdialog.downloader;

import android.support.annotation.NonNull;

import com.ixvaza.traditionpos.component.util.downdialog.api.DownloadApi;
import com.ixvaza.traditionpos.component.util.downdialog.interceptor.ProgressInterceptor;
import com.ixvaza.traditionpos.component.util.downdialog.listener.DownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 文件下载器
 */

public class FileDownloader {

    private String baseUrl;
    private DownloadListener listener;
    private Retrofit retrofit;

    /**
     * Every download from this instance retries on connection failure and uses a 15-second connect
     * timeout.
     */
    public FileDownloader(String baseUrl, DownloadListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // A relative url given to download resolves against baseUrl, while an absolute one
        // replaces it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Nothing is fetched until subscribe runs at the end of the chain. If writing fails, the
     * listener gets onError, yet the stream still reaches subscriber.onNext.
     */
    public void download(@NonNull final String url, final String path, final Subscriber<InputStream> subscriber) {

        listener.onStart();

        DownloadApi api = retrofit.create(DownloadApi.class);
        api.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody body) {
                        // Bytes are pulled from the network only as writeToFile reads this stream.
                        return body.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream stream) {
                        writeToFile(stream, path);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Replaces any file already at path, copying in 1024-byte chunks.
     */
    private void writeToFile(InputStream stream, String path) {

        File file = new File(path);
        if (file.exists()) file.delete();

        // Both streams are closed when the copy ends, whether it completes or fails.
        try (InputStream in = stream; FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 only at end of stream, and a short read writes just len bytes.
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            listener.onError("FileNotFoundException");
        } catch (IOException e) {
            listener.onError("IOException");
        }
    }

}
