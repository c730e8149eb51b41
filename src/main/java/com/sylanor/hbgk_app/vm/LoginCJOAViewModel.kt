/*
 * Logs a phone number into the 慧正 service and fetches a captcha image for the login screen.
 * getHzToken posts a JSON body, stores the returned access token and base URL in AppPrefs, and
 * then opens CJOAMainActivity. randomImage stamps its request with the current time and publishes
 * the decoded bitmap and the raw string through LiveData.
 */
package com.sylanor.hbgk_app.vm

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.prefs.AppPrefs
import com.example.common_lib.base.BaseViewModel
import com.sylanor.hbgk_app.activity.CJOAMainActivity
import com.sylanor.hbgk_app.model.HzLoginResult
import kotlinx.coroutines.launch
import app.util.CommonUtils
import app.config.ApiUrls
import app.config.RetrofitClient
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LoginCJOAViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set by randomImage to the millisecond value sent with the latest image request.
     */
    var timestamp = ObservableField<Long>()
    val bitmapLiveData = MutableLiveData<Bitmap?>()
    val imageCodeLiveData = MutableLiveData<String?>()

    /**
     * 慧正登录
     */
    suspend fun getHzToken(phone: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("loginName", phone)
            jsonObject.put("password", "PASSWORD")
            jsonObject.put("tenantCode", "system")
            val jsonString = jsonObject.toString()
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
            val result: HzLoginResult = RetrofitClient.apiServiceAlt.hzLogin(requestBody)
            // Both prefs are written before startActivity, so a failure in the call above skips
            // saving and navigation alike.
            AppPrefs.put("hzToken", result.data.accessToken)
            AppPrefs.put("BASE_URL", ApiUrls.prodApiUrl)
            Log.e("getHzToken", "hzToken saved")
            startActivity(CJOAMainActivity::class.java)
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
            // postValue works from any thread, since the caller of this suspend function chooses
            // its dispatcher.
            events.getMessageData().postValue("慧正登录失败")
        } finally {
            hideLoading()
        }
    }

    /**
     * 随机验证码
     */
    fun randomImage() {
        viewModelScope.launch {
            try {
                val currentTimestamp = System.currentTimeMillis()
                timestamp.set(currentTimestamp)
                val response = RetrofitClient.apiService.getRandomImage(currentTimestamp)
                // The Base64 result becomes the bitmap, while imageCodeLiveData receives the same
                // string undecoded.
                val bitmap = CommonUtils.decodeBase64Bitmap(response?.result)
                bitmapLiveData.value = bitmap
                imageCodeLiveData.value = response?.result
            } catch (e: Exception) {
                e.printStackTrace()
                events.getMessageData().postValue("网络异常，请检查网络！")
            }
        }
    }
}
