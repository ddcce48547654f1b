/*
 * Retrofit endpoint that GETs whatever URL it is given, streaming the body instead of buffering
 * it.
 */
package com.ixvaza.traditionpos.component.util.downdialog.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
