/*
 * Lets a view model send one-shot UI requests (navigate, set a title, show a message, toggle
 * progress) to its screen through EventHub, a set of SingleLiveEvent channels. Each helper method
 * looks up its channel, creating it on first use, and then posts a value or calls it. The screen
 * observes the same channels through the getters. Because each getter stores what it creates,
 * posters and observers always reach one shared instance per channel.
 */
package com.example.common_lib.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.ui.base.ViewModelFragmentContract
import app.ui.event.SingleLiveEvent

open class BaseViewModel(
    application: Application
) : AndroidViewModel(application) , ViewModelFragmentContract  {

    /**
     * Created once per view model, so observers and posters share one hub for the view model's
     * whole lifetime.
     */
    @JvmField val events = EventHub()

    inner class EventHub : SingleLiveEvent<Any>() {
        private var titleData: SingleLiveEvent<String>? = null
        private var messageData: SingleLiveEvent<String>? = null

        private var extraData: SingleLiveEvent<Map<String, Any>>? = null
        private var progressShowData: SingleLiveEvent<Void>? = null
        private var progressHideData: SingleLiveEvent<Void>? = null
        private var finishData: SingleLiveEvent<Void>? = null

        private var paramsData: SingleLiveEvent<Map<String, Any>>? = null
        @JvmField var startContainerData: SingleLiveEvent<Map<String, Any>>? = null
        @JvmField var backPressedData: SingleLiveEvent<Void>? = null

        // Returns the given event, or a new one if it is null. It does not store the result, so
        // each getter assigns it back to its own field.
        fun <T> orCreate(liveData: SingleLiveEvent<T>?): SingleLiveEvent<T> {
            val result = liveData ?: SingleLiveEvent<T>()
            return result
        }
        fun getMessageData() = orCreate(messageData).apply { messageData = this }
        fun getParamsData() = orCreate(paramsData).apply { paramsData = this }
        fun getTitleData() = orCreate(titleData).apply { titleData = this }
        fun getProgressShowData() = orCreate(progressShowData).apply { progressShowData = this }
        fun getProgressHideData() = orCreate(progressHideData).apply { progressHideData = this }
        fun getFinishData() = orCreate(finishData).apply { finishData = this }

        override fun observe(owner: LifecycleOwner, observer: Observer<in Any>) {
            super.observe(owner, observer)
        }
    }

    /**
     * Puts the target class under "CLASS" and adds the extras under "BUNDLE" only when they are
     * non-null, so a null bundle leaves that key out entirely.
     */
    fun startActivity(clz: Class<*>, bundle: Bundle? = null) {
        val event = HashMap<String, Any>().apply {
            put("CLASS", clz)
            if (bundle != null) {
                put("BUNDLE", bundle)
            }
        }
        events.getParamsData().postValue(event)
    }

    fun showLoading(title: String) {
        events.getTitleData().postValue(title)
    }

    fun hideLoading() {
        events.getProgressShowData().call()
    }

    fun hideProgress() {
        events.getProgressHideData().call()
    }

    fun showMessage(s: String?) {
        events.getMessageData().postValue(s)
    }
}
