/*
 * Performs the main login as a suspend function that takes a CoroutineScope, so it fits where a
 * launch-style block is expected. It posts the credentials as JSON. On success it saves the
 * session to AppPrefs and passes control to the view model's second token request. On failure it
 * shows the server's message and reloads the captcha. Loading is shown before the request and
 * always hidden in finally.
 */
package app.login.coroutine

import android.util.Log
import app.config.ApiUrls
import app.config.RetrofitClient
import app.res.prefs.AppPrefs
import com.google.gson.Gson
import com.sylanor.hbgk_app.vm.LoginCJOAViewModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LoginCoroutine(
    private val viewModel: LoginCJOAViewModel,
    val username: String,
    val password: String,
    val captcha: String,
    val rememberMe: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val json = JSONObject()
            json.put("username", username)
            json.put("password", password)
            json.put("captcha", captcha)
            // checkKey is the view model's current timestamp value, sent with the captcha text.
            json.put("checkKey", viewModel.timestamp.get())
            json.put("remember_me", rememberMe)
            val jsonData = json.toString()
            viewModel.showLoading("登录中...")
            val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonData
            )
            val result = RetrofitClient.apiService.login(requestBody = body)
            Log.e("LoginVM", "登录结果")
            Log.e("LoginVM", result.toString())

            // 登录成功
            if (result.code == 200 && result.success) {
                val currentTime = System.currentTimeMillis()
                AppPrefs.put("lastLoginTime", currentTime)
                // 记住密码
                AppPrefs.put("remember_me", rememberMe)
                AppPrefs.put("username", username)
                // username is always stored, but the password is written only when rememberMe is
                // true.
                if (rememberMe) {
                    AppPrefs.put("password", password)
                }
                // 保存用户信息
                System.out.print(result.result.userInfo)
                // 处理avatar字段null
                if (result.result.userInfo.avatar == null) {
                    result.result.userInfo.avatar = ""
                }
                val userInfoJson = Gson().toJson(result.result.userInfo)
                AppPrefs.put("userInfo", userInfoJson)
                // 保存部门信息
                val departJson = Gson().toJson(result.result.departs)
                AppPrefs.put("depart", departJson)
                // 保存token
                AppPrefs.put("token", result.result.token)
                // Appends the token as a query parameter to the base URL string kept in ApiUrls.
                ApiUrls.appBaseUrl = ApiUrls.appBaseUrl + "?token=" + result.result.token
                // 2.获取Hz管理的token
                viewModel.getHzToken(username)
            } else {
                viewModel.showMessage(result.message)
                // Reloads the captcha image after a rejected attempt.
                viewModel.randomImage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Catches any exception, including an HTTP error code thrown by the suspend call.
            // postValue lets the message be set off the main thread.
            viewModel.events.getMessageData().postValue("网络异常，请检查网络！")
        } finally {
            viewModel.hideLoading()
        }
    }
}
