/*
 * Declares the Retrofit endpoints as suspend functions, so each call must run in a coroutine and
 * either returns the Gson-decoded model or throws.
 */
package app.config

import com.sylanor.hbgk_app.model.HzLoginResult
import com.sylanor.hbgk_app.model.ImgCode
import com.sylanor.hbgk_app.model.LoginResult
import com.sylanor.hbgk_app.model.PolicyResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    /**
     * 获取随机图片
     */
    @GET("sys/randomImage/{timestamp}")
    suspend fun getRandomImage(
        @Path("timestamp") timestamp: Long
    ): ImgCode

    /**
     * app登录隐私政策
     */
    @GET("/general/app/yszc/71755b45-6c7c-4287-b5ae-873adbf9b3ab")
    suspend fun getPolicy(): PolicyResult

    /**
     * Paths without a leading slash, like this one, resolve under the base URL's own path.
     */
    @POST("sys/login")
    suspend fun login(@Body requestBody: RequestBody): LoginResult

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/cjworkflow/horizon/workflow/rest/user/login.wf")
    suspend fun hzLogin(@Body requestBody: RequestBody): HzLoginResult
}
