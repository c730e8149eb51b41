/*
 * Login view model that holds captcha timestamp, bitmap and image string fields matching
 * LoginCJOAViewModel's, with no methods of its own to fill them.
 */
package com.sylanor.hbgk_app.vm

import android.app.Application
import android.graphics.Bitmap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.example.common_lib.base.BaseViewModel

/**
 * 登录vm
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    var timestamp = ObservableField<Long>()
    val bitmapLiveData = MutableLiveData<Bitmap?>()
    val imageCodeLiveData = MutableLiveData<String?>()

}
