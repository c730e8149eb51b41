/*
 * Builds one shared OkHttp client that logs each call, sets a fixed sn header and limits every
 * call to 30 seconds. It then wraps that client in two Retrofit instances that differ only in base
 * URL, and each one exposes an ApiService.
 */
package app.config

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    // 日志拦截器
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    // 头部拦截器
    private val headerInterceptor = Interceptor { chain: Interceptor.Chain ->
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // header() replaces any existing sn value instead of adding a second one.
        requestBuilder.header("sn", "xxx")
        requestBuilder.method(originalRequest.method(), originalRequest.body())
        chain.proceed(requestBuilder.build())
    }

    // OkHttp配置
    private val okHttpClient = OkHttpClient.Builder().apply {
        // Interceptors run in the order they are added, so the logger sees each request before the
        // sn header is set. At BASIC level it logs only the request and response lines.
        this.interceptors().add(loggingInterceptor)
        this.interceptors().add(headerInterceptor)
        callTimeout(30, TimeUnit.SECONDS)
    }.build()

    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(ApiUrls.prodApiUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()

    private val retrofitAlt = Retrofit.Builder()
        .baseUrl(ApiUrls.rootUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()

    val apiService: ApiService = retrofit.create(ApiService::class.java)
    val apiServiceAlt: ApiService = retrofitAlt.create(ApiService::class.java)
}
