package com.ixvaza.traditionpos.kernel.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixvaza.traditionpos.component.common.NetConfig
import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Posts to the back end of the current NetConfig environment and parses the reply as the given
 * class. The call runs on the io scheduler and is delivered on the main thread; a reply whose code
 * is not "0000" reaches onError as an ApiException.
 */
object RepositoryUtils {

    const val SUCCESS_CODE = "0000"

    private interface Api {
        @POST
        fun post(@Url path: String, @Body body: Any): Observable<JsonElement>

        @Multipart
        @POST
        fun upload(@Url path: String, @Part parts: List<MultipartBody.Part>): Observable<JsonElement>
    }

    private val gson = Gson()
    private val client = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
    private var baseUrl: String? = null
    private var api: Api? = null

    @Synchronized
    private fun api(): Api {
        val url = NetConfig.getEnvironment().baseUrl
        if (api == null || url != baseUrl) {
            api = Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(Api::class.java)
            baseUrl = url
        }
        return api!!
    }

    fun <T> post(path: String, cls: Class<T>): Observable<T> = post(path, Any(), cls)

    fun <T> post(path: String, request: Any, cls: Class<T>): Observable<T> =
            Observable.defer { api().post(path, request) }.let { parse(it, cls) }

    /**
     * A multipart form: each field as a text part, each file as a file part under its key.
     */
    fun <T> upload(path: String, fields: Map<String, String>, files: Map<String, File>, cls: Class<T>): Observable<T> =
            Observable.defer {
                val parts = fields.map { MultipartBody.Part.createFormData(it.key, it.value) } +
                        files.map {
                            MultipartBody.Part.createFormData(it.key, it.value.name,
                                    RequestBody.create(MediaType.parse("image/jpeg"), it.value))
                        }
                api().upload(path, parts)
            }.let { parse(it, cls) }

    private fun <T> parse(reply: Observable<JsonElement>, cls: Class<T>): Observable<T> =
            reply.map {
                val result = gson.fromJson(it, cls)
                val base = gson.fromJson(it, BaseResult::class.java)
                if (base.code != SUCCESS_CODE) throw ApiException(base.msg)
                result
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
