// Internal Kotlin and kotlinx.coroutines declarations are used directly below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EQUALS_MISSING")
@file:OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)

package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import app.bridge.web.JsBridge
import app.bridge.web.LoadingWebViewClient
import app.bridge.web.WebChromeHandler
import com.sylanor.cjoa_app.R
import com.sylanor.hbgk_app.MyApp
import app.update.sdk.AppContextHolder
import com.zaltaro.core.SdkKeys
import com.zaltaro.core.data.FpsInfo
import com.zaltaro.core.data.MessageInfo
import com.zaltaro.core.data.PageState
import com.zaltaro.core.data.ReportData
import com.zaltaro.core.util.DiskSpace
import com.zaltaro.core.util.IdGenerator
import com.zaltaro.core.util.SensorState
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.observable.ObservableScalarXMap
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.LazyStandaloneCoroutine
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.handleCoroutineExceptionImpl
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.systemProp as readSystemProperty
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.updateUndispatchedCompletion
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.NoSuchElementException
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.collections.optimizeReadOnlyList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.internal.IMPLEMENTATIONS
import kotlin.sequences.ConstrainedOnceSequence

/**
 * A singleton of static helpers that Java callers reach through its JvmStatic methods and JvmField
 * fields. Its largest part assembles monitoring reports: buildReportData takes a snapshot of page
 * state, network, orientation, disk and memory, and createReport, createPageViewReport and
 * createCrashReport add a message id and type to it. toJson and toJsonArray turn reports into
 * text, and the reportListener held by AppContextHolder receives some of them. setupWebView stores
 * the WebView in JsBridge.webView, which webGoBack and sendPermissionResult read later, so it must
 * run first. The rest holds coroutine, RxJava and stdlib helpers (launching, resuming dispatched
 * tasks, bounded system properties, default arguments chosen by bit masks) plus file, encoding and
 * unit conversions, several of which share the mutable fields below.
 */
object CommonUtils {
    /**
     * Cache for dpToPx, filled on its first call; 0 means not yet read, and later calls never read
     * the context again.
     */
    @JvmField
    var density: Float = 0f

    @JvmField
    var sharedPreferences: SharedPreferences? = null

    /**
     * When null, saveWebConfig uses MyApp.instance's application context instead.
     */
    @JvmField
    var appContext: Context? = null

    @JvmField
    var savedText: String? = null

    @JvmField
    var savedExtraText: String? = null

    /**
     * The one player owned by playSound; each call releases the previous player before creating a
     * new one, so at most one sound is held at a time.
     */
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    @JvmField
    var pageUrl: String? = null

    // IM server address (voice upload, relative audio urls)
    @JvmField
    var serverUrl: String = "http://im.example"

    /**
     * Builds a new report each call from the shared PageState singleton and live system services.
     * Each part is stored both in a typed field and in the values map, because toJson serializes
     * only the values map.
     */
    @JvmStatic
    fun buildReportData(): ReportData {
        val report = ReportData()
        val data = MessageInfo()
        report.messageInfo = data
        report.values["data"] = data
        val viewPort = PageState.getInstance().viewPort
        report.memoryInfo = viewPort
        report.values["viewPort"] = viewPort
        val deviceData = PageState.getInstance().deviceData
        report.deviceData = deviceData
        report.values["deviceData"] = deviceData
        report.values["userAgent"] = PageState.getInstance().userAgent
        val context = AppContextHolder.context
        // Network code: 0 when nothing is connected, when the type is unknown or when any
        // exception is thrown; 3 for connectivity type 1; for type 0, 1 if a second check finds
        // the link not fully connected, otherwise a code mapped from the telephony network type.
        val networkType: Int = try {
            val activeNetworkInfo = (context.getSystemService("connectivity") as ConnectivityManager)
                .activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                val type = activeNetworkInfo.type
                if (type == 1) {
                    3
                } else if (type == 0) {
                    val telephonyManager = context.getSystemService("phone") as TelephonyManager?
                    val connectivityManager =
                        AppContextHolder.context.getSystemService("connectivity") as ConnectivityManager?
                    val networkInfo = connectivityManager?.activeNetworkInfo
                    // The mobile branch asks connectivity again and also requires State.CONNECTED;
                    // if either check fails the code is 1.
                    val connected = networkInfo != null && networkInfo.isConnected &&
                            networkInfo.state == NetworkInfo.State.CONNECTED
                    if (!connected) {
                        1
                    } else {
                        // Map the telephony network type to the report's network code
                        when (telephonyManager!!.networkType) {
                            // Worked cases: telephony type 13 gives 6, type 3 gives 5, type 2
                            // gives 4, and an unlisted type such as 0 gives 0. A null
                            // TelephonyManager throws at the !! above, and the catch turns that
                            // into 0.
                            20 -> 7
                            1, 2, 4, 7, 11 -> 4
                            3, 5, 6, 8, 9, 10, 12, 14, 15 -> 5
                            13 -> 6
                            else -> 0
                        }
                    }
                } else {
                    0
                }
            } else {
                0
            }
        } catch (e: Exception) {
            // Any exception from the service lookups reports network 0 instead of aborting the
            // whole report.
            0
        }
        deviceData.network = networkType
        deviceData.values["network"] = networkType
        deviceData.values["isPortrait"] = AppContextHolder.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        deviceData.freeDiskSpace = DiskSpace.freeBytes()
        deviceData.values["freeDiskSpace"] = deviceData.freeDiskSpace
        // getMemoryInfo fills the passed MemoryInfo in place; availMem is the available memory in
        // bytes.
        val activityManager = AppContextHolder.context.getSystemService("activity") as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        deviceData.freeRam = memoryInfo.availMem
        deviceData.values["freeRam"] = deviceData.freeRam
        val currentUrl = PageState.getInstance().currentPage
        // The route is the URL cut at its first '@', so "home@123" gives the route "home"; an
        // empty current page adds neither key.
        if (!TextUtils.isEmpty(currentUrl)) {
            report.values["currentURL"] = currentUrl
            val currentRoute = removeAtSuffix(currentUrl)
            report.values["currentRoute"] = currentRoute
        }
        // Referer URL and route are set only when a previous page is known.
        if (!TextUtils.isEmpty(PageState.getInstance().previousPage)) {
            val previousUrl = PageState.getInstance().previousPage
            report.setRefererUrl(previousUrl)
            report.setRefererRoute(removeAtSuffix(previousUrl))
        }
        report.values["token"] = SdkKeys.token
        report.values["userAgent"] = PageState.getInstance().userAgent
        report.setSessionId(SdkKeys.sessionId)
        report.values["clientID"] = SdkKeys.clientId
        report.values["version"] = "4.2.8"
        // The temperature comes from SensorState's last reading and is mirrored under key "f"; the
        // create* methods later copy it into the fps detail.
        viewPort.temperature = SensorState.lastValue
        viewPort.values["f"] = viewPort.temperature
        return report
    }

    /**
     * Uses the identity hash, so an overridden hashCode has no effect; an identity hash of 255
     * gives "ff". describeCoroutine uses it to tag instances.
     */
    @JvmStatic
    fun identityHashHex(obj: Any): String {
        return Integer.toHexString(System.identityHashCode(obj))
    }

    // The update-check service
    @JvmField
    var updateCheckUrl: String = "https://www.pgyer.com/apiv2/app/check"

    /**
     * Produces updateCheckUrl followed by
     * "?_api_key=<apiKey>&token=<token>&buildVersion=<versionCode>", plus "&channelKey=<key>" when
     * a channel key exists. Example: apiKey a, token t, version code 12 and no channel give
     * updateCheckUrl + "?_api_key=a&token=t&buildVersion=12".
     */
    @JvmStatic
    fun buildUpdateCheckUrl(): String {
        var versionCode = 0
        val builder = StringBuilder("?_api_key=")
        builder.append(SdkKeys.apiKey)
        builder.append("&")
        builder.append("token=")
        builder.append(SdkKeys.token)
        builder.append("&buildVersion=")
        val packageManager = AppContextHolder.context.packageManager
        try {
            // If the package lookup fails, the logged exception leaves buildVersion at 0.
            versionCode = packageManager.getPackageInfo(AppContextHolder.context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        builder.append(versionCode)
        // An empty or null channel key leaves the channelKey parameter out entirely.
        if (!TextUtils.isEmpty(SdkKeys.channelKey)) {
            Log.d("PGY_SENDDATAFACTORY", "current channel key is " + SdkKeys.channelKey)
            builder.append("&channelKey=")
            builder.append(SdkKeys.channelKey)
        } else {
            Log.d("PGY_SENDDATAFACTORY", "current channel key is null")
        }
        return updateCheckUrl + builder.toString()
    }

    /**
     * Throws again only VM errors, ThreadDeath and linkage errors. Every other throwable returns
     * normally, which lets tryScalarXMapSubscribe pass it on to observer.onError.
     */
    @JvmStatic
    fun rethrowFatal(error: Throwable) {
        when (error) {
            is VirtualMachineError -> throw error
            is ThreadDeath -> throw error
            is LinkageError -> throw error
        }
    }

    /**
     * A DispatchedContinuation describes itself. Any other continuation gets its toString plus "@"
     * plus its identity hash in hex.
     */
    @JvmStatic
    fun describeCoroutine(continuation: Continuation<*>): String {
        val description: String
        if (continuation is DispatchedContinuation<*>) {
            description = continuation.toString()
        } else {
            // toString is guarded because a continuation's own toString may throw; the failure is
            // captured as a Result.Failure rather than raised.
            val attempt: Any = try {
                continuation.toString() + "@" + identityHashHex(continuation)
            } catch (e: Throwable) {
                createFailure(e)
            }
            // After a failed toString, the class name takes its place, so the result is always
            // "<name>@<hex>".
            description = (if (attempt is Result.Failure) {
                continuation.javaClass.name + "@" + identityHashHex(continuation)
            } else {
                attempt
            }) as String
        }
        return description
    }

    /**
     * Expects a data URL such as "data:image/png;base64,<payload>" and decodes the segment after
     * the first comma with flag 0. Null input, a missing comma or bad Base64 all land in the catch
     * and return null; BitmapFactory also returns null for bytes that are not an image.
     */
    @JvmStatic
    fun decodeBase64Bitmap(dataUrl: String?): Bitmap? {
        var bitmap: Bitmap?
        try {
            val bytes = Base64.decode(dataUrl!!.split(",")[1], 0)
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap = null
        }
        return bitmap
    }

    /**
     * The folder path is getCacheDirPath joined directly to the pic_temp_path string resource,
     * with no separator added between them.
     */
    @JvmStatic
    fun getFirstTempPicture(context: Context): Uri? {
        val files = File(getCacheDirPath(context) + context.getString(R.string.pic_temp_path)).listFiles()
        // Returns null when the folder is missing (listFiles gives null) or empty. Otherwise
        // returns the first entry as a file Uri, and listFiles promises no order.
        if (files != null && files.size != 0) {
            return Uri.fromFile(files[0])
        }
        Log.e("error", "\u7a7a\u76ee\u5f55")
        return null
    }

    /**
     * Uses the internal cache only when external storage is both not mounted and removable; in
     * every other case it returns externalCacheDir's path, and the !! throws if that is null.
     */
    @JvmStatic
    fun getCacheDirPath(context: Context): String {
        if ("mounted" != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable()) {
            return context.cacheDir.path
        }
        return context.externalCacheDir!!.path
    }

    /**
     * Has no effect until setupWebView has stored a WebView. It walks the WebView's own history
     * first; when there is none, it hands the back action to the page's global goBack() JavaScript
     * function.
     */
    @JvmStatic
    fun webGoBack() {
        val webView = JsBridge.webView
        if (webView != null) {
            Log.e("JsMethodCenter", "webView.canGoBack()\uff1a=== " + webView.canGoBack())
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                webView.loadUrl("javascript:goBack()")
            }
        }
    }

    /**
     * Pairs with createFailure: a raw value holding a Result.Failure throws its exception, and any
     * other value, null included, passes through.
     */
    @JvmStatic
    fun throwOnFailure(value: Any?) {
        if (value is Result.Failure) {
            throw value.exception
        }
    }

    /**
     * Handles an error that no observer can receive. A null becomes a NullPointerException, the
     * listed RxJava and argument-related types pass unchanged, anything else is wrapped in
     * UndeliverableException, and the result goes to the current thread's uncaught exception
     * handler.
     */
    @JvmStatic
    fun onError(error: Throwable?) {
        var throwable = error
        if (throwable == null) {
            throwable = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        } else if (!(throwable is OnErrorNotImplementedException || throwable is IllegalStateException ||
                    throwable is NullPointerException || throwable is IllegalArgumentException ||
                    throwable is CompositeException)
        ) {
            throwable = UndeliverableException(throwable)
        }
        throwable.printStackTrace()
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, throwable)
    }

    /**
     * Returns the Failure typed as Any so it can sit in an untyped state slot, as
     * describeCoroutine and recoverResult use it; throwOnFailure unwraps it.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): Any {
        return Result.Failure(exception)
    }

    /**
     * A null text gives null rather than throwing.
     */
    @JvmStatic
    fun getBytesUtf8(text: String?): ByteArray? {
        try {
            return if (text == null) null else text.toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            throw newIllegalStateException("UTF-8", e)
        }
    }

    /**
     * Starts from buildReportData, adds a new id and the given type, then attaches the caller's
     * MessageInfo. For message 1281 the value flows from data.fpsInfo.fps into the viewport
     * temperature and key "f"; for every other message the viewport temperature is copied into
     * fpsInfo.
     */
    @JvmStatic
    fun createReport(type: Int, data: MessageInfo): ReportData {
        val messageId = IdGenerator.generateId()
        val report = buildReportData()
        report.setMessageId(messageId)
        report.values["type"] = type
        if (data.message != 1281) {
            data.fpsInfo.setFps(report.memoryInfo.temperature)
        } else {
            val viewPort = report.memoryInfo
            viewPort.temperature = data.fpsInfo.fps
            viewPort.values["f"] = viewPort.temperature
        }
        report.messageInfo = data
        report.values["data"] = data
        val listener = AppContextHolder.reportListener
        // The listener gets the JSON text before the report is returned, and only when one is
        // registered.
        if (listener != null) {
            listener.onReport(toJson(report))
        }
        return report
    }

    /**
     * Both type and message are 1024, and the view value is stored as the timestamp and under key
     * "view". Unlike createReport and createCrashReport, this method never notifies
     * reportListener.
     */
    @JvmStatic
    fun createPageViewReport(view: Long): ReportData {
        val messageId = IdGenerator.generateId()
        val report = buildReportData()
        report.setType(1024)
        report.messageInfo.setMessage(1024)
        val detail = FpsInfo()
        detail.timestamp = view
        detail.values["view"] = view
        detail.setFps(report.memoryInfo.temperature)
        val data = report.messageInfo
        data.fpsInfo = detail
        data.values["detail"] = detail
        report.setMessageId(messageId)
        return report
    }

    /**
     * Builds a type-256 report and sends its JSON to reportListener when one is set. Returns null
     * only when the error has no localized message and its stack trace string is null.
     */
    @JvmStatic
    fun createCrashReport(error: Throwable): ReportData? {
        val messageId = IdGenerator.generateId()
        val report = buildReportData()
        report.setMessageId(messageId)
        report.setType(256)
        report.messageInfo.setMessage(256)
        val detail = FpsInfo()
        val empty = TextUtils.isEmpty(error.localizedMessage)
        var index = 0
        val message: String
        if (!empty) {
            message = error.localizedMessage
        } else {
            if (IdGenerator.getInstance().stackTraceToString(error) == null) {
                return null
            }
            val trace = IdGenerator.getInstance().stackTraceToString(error).toString()
            // Without a message, err is the first line of the trace. Example: "java.lang.X\n\tat
            // a.b" gives "java.lang.X". A trace with no newline is cut to at most 999 characters.
            message = if (trace.contains("\n")) {
                trace.substring(0, trace.indexOf("\n"))
            } else {
                trace.substring(0, if (trace.length <= 999) trace.length else 999)
            }
        }
        detail.values["err"] = message
        // Picks the first frame whose class name contains deviceData.host, or frame 0 when none
        // match. Example: frames [java.lang.Thread, host.Main] with host "host" give index 1. That
        // frame's class and line become "file" and "line".
        if (error.stackTrace.size > 0) {
            for (i in error.stackTrace.indices) {
                if (error.stackTrace[i].className.contains(report.deviceData.host)) {
                    index = i
                    break
                }
            }
            val className = error.stackTrace[index].className
            detail.values["file"] = className
            val lineNumber = error.stackTrace[index].lineNumber
            detail.lineNumber = lineNumber
            detail.values["line"] = lineNumber
        }
        // The full trace is always attached under "trace", even when only its first line became
        // "err".
        val trace = IdGenerator.getInstance().stackTraceToString(error).toString()
        detail.values["trace"] = trace
        detail.setFps(report.memoryInfo.temperature)
        val data = report.messageInfo
        data.fpsInfo = detail
        data.values["detail"] = detail
        val listener = AppContextHolder.reportListener
        if (listener != null) {
            listener.onReport(toJson(report))
        }
        return report
    }

    /**
     * Serializes only the values map, one report.putValue call per entry, so a typed field never
     * placed in values is missing from the output. A null report gives null.
     */
    @JvmStatic
    fun toJson(report: ReportData?): String? {
        if (report != null) {
            val json = JSONObject()
            for (entry in report.values.entries) {
                report.putValue(json, entry.key, entry.value)
            }
            val builder = StringBuilder(json.toString())
            if (report.values["userData"] != null) {
                // userData is inserted as raw JSON before the closing brace
                val userData = ",\"userData\":" + report.values["userData"]
                // Example: json {"a":1} with userData {"k":2} becomes {"a":1,"userData":{"k":2}}.
                // The userData text is inserted verbatim, so it must already be valid JSON.
                builder.insert(builder.length - 1, userData)
            }
            return builder.toString()
        }
        return null
    }

    /**
     * Reads the body line by line with a 1024-character buffer and the platform default charset. A
     * newline is appended after every line, so a non-empty body always ends with "\n" and CRLF
     * breaks become "\n". A read IOException is printed and then thrown again to the caller.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readResponse(connection: HttpURLConnection): String {
        val stream: InputStream = BufferedInputStream(connection.inputStream)
        val reader = BufferedReader(InputStreamReader(stream), 1024)
        val builder = StringBuilder()
        try {
            while (true) {
                val line = reader.readLine() ?: break
                builder.append(line + "\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val response = builder.toString()
        stream.close()
        return response
    }

    /**
     * The returned continuation has neither started nor been intercepted. launchWithDefaults wraps
     * it with intercepted and resumes it with Unit; that runs block on receiver, and block's
     * outcome is delivered to completion.
     */
    @JvmStatic
    fun <R, T> createCoroutineUnintercepted(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ): Continuation<Unit> {
        // Compiled suspend lambdas create their own continuation; other functions get wrapped
        return if (block is BaseContinuationImpl) {
            (block as BaseContinuationImpl).create(receiver, completion)
        } else {
            block.createCoroutineUnintercepted(receiver, completion)
        }
    }

    /**
     * Drains the sequence once; an endless sequence never returns. optimizeReadOnlyList replaces a
     * list of size 0 or 1 with an empty or single-element list and keeps larger lists as they are.
     */
    @JvmStatic
    fun <T> toList(sequence: Sequence<T>): List<T> {
        val list = ArrayList<T>()
        val iterator = sequence.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            list.add(item)
        }
        return list.optimizeReadOnlyList()
    }

    /**
     * Returns defaultValue when the property is absent. Otherwise the value must parse as a
     * decimal Long within minValue..maxValue inclusive, or IllegalStateException is thrown.
     * Example: "64" with range 1..100 returns 64, while "0" and "abc" both throw.
     */
    @JvmStatic
    fun systemProp(propertyName: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
        val value = readSystemProperty(propertyName) ?: return defaultValue
        checkRadix(10)
        val parsed = value.toLongOrNull()
            ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
        if (parsed !in minValue..maxValue) {
            throw IllegalStateException(
                "System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'"
            )
        }
        return parsed
    }

    /**
     * Moves a negative remainder into 0 until divisor for a positive divisor: -7 and 3 give
     * remainder -1, plus 3 = 2, while 7 and 3 give 1. A divisor of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun positiveMod(value: Int, divisor: Int): Int {
        val remainder = value % divisor
        return if (remainder < 0) remainder + divisor else remainder
    }

    /**
     * Stores the activity and WebView in JsBridge's static fields, so the most recent call decides
     * which WebView webGoBack and sendPermissionResult drive. Two JavaScript objects are exposed,
     * "Android" and "android"; JavaScript names are case-sensitive, so both exist side by side.
     */
    @JvmStatic
    fun setupWebView(activity: Activity, webView: WebView, loadingView: View?, progressBar: ProgressBar): WebView {
        // Remote content debugging is turned on only when the app's debuggable flag is set.
        WebView.setWebContentsDebuggingEnabled(activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isDrawingCacheEnabled = true
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener { true }
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        webView.addJavascriptInterface(app.jsbridge.JsBridge(activity), "Android")
        settings.setGeolocationDatabasePath(activity.filesDir.path)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.setSupportZoom(false)
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.cacheMode = -1
        // Appends "/umapp" to the default user agent, so page scripts and servers can tell the
        // app's WebView apart from a browser.
        settings.userAgentString = settings.userAgentString + "/umapp"
        // loadingView may be null and is passed to LoadingWebViewClient as given.
        webView.webViewClient = LoadingWebViewClient(webView, loadingView)
        webView.webChromeClient = WebChromeHandler(activity, progressBar)
        JsBridge.appContext = activity
        JsBridge.webView = webView
        webView.addJavascriptInterface(JsBridge.JsInterface(), "android")
        webView.settings.mediaPlaybackRequiresUserGesture = false
        return webView
    }

    /**
     * Turns a raw Result-style value into a coroutine completion state. A Failure becomes
     * CompletedExceptionally with its exception. A success stays the raw value, or is paired with
     * onCancellation in CompletedWithCancellation when a handler is given. recoverResult undoes
     * the exceptional case.
     */
    @JvmStatic
    fun <T> toState(result: Any?, onCancellation: ((Throwable) -> Unit)?): Any? {
        var state = result
        val exception = (result as? Result.Failure)?.exception
        if (exception == null) {
            if (onCancellation != null) {
                state = CompletedWithCancellation(result, onCancellation)
            }
        } else {
            state = CompletedExceptionally(exception)
        }
        return state
    }

    /**
     * A playing player is stopped and any previous player is released before the new one is
     * created. The new player's looping flag is set before start.
     */
    @JvmStatic
    fun playSound(context: Context, resId: Int, looping: Boolean) {
        val player = mediaPlayer
        if (player != null) {
            if (player.isPlaying) {
                mediaPlayer!!.stop()
            }
            player.release()
            mediaPlayer = null
        }
        val newPlayer = MediaPlayer.create(context, resId)
        mediaPlayer = newPlayer
        newPlayer.isLooping = looping
        mediaPlayer!!.start()
    }

    /**
     * Writes to the "webConfig" preferences file with commit, which blocks until the write
     * finishes. Per SharedPreferences, a null value removes the key.
     */
    @JvmStatic
    fun saveWebConfig(key: String?, value: String?) {
        val context = appContext
        (context ?: MyApp.instance.applicationContext).getSharedPreferences("webConfig", 0).edit()
            .putString(key, value).commit()
    }

    @JvmStatic
    fun simpleClassName(obj: Any): String {
        return obj.javaClass.simpleName
    }

    /**
     * A CoroutineExceptionHandler in the context handles the exception alone. If that handler
     * throws a different throwable, a RuntimeException wrapping the handler's failure, with the
     * original added as suppressed, goes to the default handling. A rethrow of the same exception,
     * or no handler at all, sends the original there.
     */
    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        var error = exception
        try {
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, error)
                return
            }
        } catch (t: Throwable) {
            if (error !== t) {
                val wrapper = RuntimeException("Exception while trying to handle coroutine exception", t)
                addSuppressed(wrapper, error)
                error = wrapper
            }
            handleCoroutineExceptionImpl(context, error)
            return
        }
        handleCoroutineExceptionImpl(context, error)
    }

    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27.5, which becomes 27. The density read
     * on the first call is kept for all later calls.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int {
        if (density == 0.0f) {
            density = context.resources.displayMetrics.density
        }
        return (dp * density).toInt()
    }

    /**
     * The reverse of toState's exceptional case: CompletedExceptionally becomes a Failure of its
     * cause, and any other state, CompletedWithCancellation included, is returned as is.
     */
    @JvmStatic
    fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Any? {
        return if (state is CompletedExceptionally) createFailure(state.cause) else state
    }

    /**
     * The iterator can be walked only once, so ConstrainedOnceSequence throws
     * IllegalStateException when iteration starts a second time instead of quietly yielding
     * nothing.
     */
    @JvmStatic
    fun <T> asSequence(iterator: Iterator<T>): Sequence<T> {
        val sequence: Sequence<T> = Sequence { iterator }
        return if (sequence !is ConstrainedOnceSequence<*>) ConstrainedOnceSequence(sequence) else sequence
    }

    // Bits 4 and 8 of the mask select the default minimum and maximum
    @JvmStatic
    fun systemPropIntWithDefaults(
        propertyName: String,
        defaultValue: Int,
        minValue: Int,
        maxValue: Int,
        mask: Int,
        marker: Any?
    ): Int {
        // Example: mask 4 with minValue 10 lowers the bound to 1, and mask 12 checks
        // 1..Int.MAX_VALUE whatever bounds are passed. The checked range always fits an Int, so
        // toInt loses nothing.
        return systemProp(
            propertyName,
            defaultValue.toLong(),
            (if ((mask and 4) != 0) 1 else minValue).toLong(),
            (if ((mask and 8) != 0) Int.MAX_VALUE else maxValue).toLong()
        ).toInt()
    }

    /**
     * Same mask rules as the Int variant, with Long bounds: bit 4 makes the minimum 1 and bit 8
     * makes the maximum Long.MAX_VALUE.
     */
    @JvmStatic
    fun systemPropLongWithDefaults(
        propertyName: String,
        defaultValue: Long,
        minValue: Long,
        maxValue: Long,
        mask: Int,
        marker: Any?
    ): Long {
        return systemProp(
            propertyName,
            defaultValue,
            if ((mask and 4) != 0) 1L else minValue,
            if ((mask and 8) != 0) Long.MAX_VALUE else maxValue
        )
    }

    // Bits 1 and 2 of the mask select the default context and start mode
    @JvmStatic
    fun launchWithDefaults(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
        marker: Any?
    ): Job {
        var requestedContext = context
        var requestedStart = start
        // Without bit 1 or bit 2, the passed context and start must be non-null, or the !! below
        // throws.
        if ((mask and 1) != 0) {
            requestedContext = EmptyCoroutineContext
        }
        if ((mask and 2) != 0) {
            requestedStart = CoroutineStart.DEFAULT
        }
        // newCoroutineContext merges the scope's context with the requested one.
        val newContext = scope.newCoroutineContext(requestedContext!!)
        val startMode = requestedStart!!
        // A LAZY coroutine keeps the block and starts only when started or joined. The other modes
        // create an already active coroutine.
        val coroutine: StandaloneCoroutine = if (startMode == CoroutineStart.LAZY) {
            LazyStandaloneCoroutine(newContext, block)
        } else {
            StandaloneCoroutine(newContext, true)
        }
        when (startMode) {
            // DEFAULT dispatches the first step through the context's interceptor. If creating or
            // dispatching throws, the coroutine completes with that failure rather than letting it
            // escape the caller.
            CoroutineStart.DEFAULT -> try {
                intercepted(createCoroutineUnintercepted(block, coroutine, coroutine))
                    .resumeCancellableWith(Result.success(Unit), null)
            } catch (e: Throwable) {
                coroutine.resumeWith(Result.failure(e))
            }
            // ATOMIC dispatches with a plain resumeWith and no cancellation check, so the block's
            // first step runs even if the job was cancelled before it started.
            CoroutineStart.ATOMIC -> {
                intercepted(createCoroutineUnintercepted(block, coroutine, coroutine)).resumeWith(Result.success(Unit))
            }
            // UNDISPATCHED runs the block at once on the caller's thread up to its first
            // suspension. The coroutine's thread context elements are installed during the run and
            // restored afterwards, even when the block throws.
            CoroutineStart.UNDISPATCHED -> {
                val outcome: Any? = try {
                    val undispatchedContext = coroutine.context
                    val oldValue = updateThreadContext(undispatchedContext, null)
                    try {
                        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(coroutine, coroutine)
                    } finally {
                        restoreThreadContext(undispatchedContext, oldValue)
                    }
                } catch (e: Throwable) {
                    coroutine.resumeWith(Result.failure(e))
                    return coroutine
                }
                // A block that finished without suspending completes the coroutine with its value.
                // COROUTINE_SUSPENDED means the block will resume the coroutine itself later.
                if (outcome !== COROUTINE_SUSPENDED) {
                    (coroutine as Continuation<Any?>).resumeWith(Result.success(outcome))
                }
            }
            // LAZY does nothing here; the block runs only when the returned Job is started.
            CoroutineStart.LAZY -> Unit
        }
        return coroutine
    }

    /**
     * Shortcut for mapping operators when the source is a Callable, meaning a scalar or empty
     * source. It handles the observer completely in a synchronous way and returns true. Any other
     * source returns false, so the caller subscribes normally. Every path calls onSubscribe before
     * onError or onComplete, as the Observer protocol requires.
     */
    @JvmStatic
    fun <T, R> tryScalarXMapSubscribe(
        source: ObservableSource<T>,
        observer: Observer<in R>,
        mapper: Function<in T, out ObservableSource<out R>>
    ): Boolean {
        if (source is Callable<*>) {
            val value: Any?
            try {
                value = (source as Callable<*>).call()
            } catch (e: Throwable) {
                rethrowFatal(e)
                observer.onSubscribe(EmptyDisposable.INSTANCE)
                observer.onError(e)
                return true
            }
            // A null scalar means an empty source: the observer only completes, and the mapper is
            // never called.
            if (value == null) {
                observer.onSubscribe(EmptyDisposable.INSTANCE)
                observer.onComplete()
                return true
            }
            val mapped: ObservableSource<out R>
            try {
                val result = mapper.apply(value as T)
                mapped = ObjectHelper.requireNonNull(result, "The mapper returned a null ObservableSource")
            } catch (e: Throwable) {
                rethrowFatal(e)
                observer.onSubscribe(EmptyDisposable.INSTANCE)
                observer.onError(e)
                return true
            }
            // When the mapped source is also a Callable, its single value is emitted through
            // ScalarDisposable with no real subscription. Otherwise the observer subscribes to the
            // mapped source directly.
            if (mapped is Callable<*>) {
                val scalar: Any?
                try {
                    scalar = (mapped as Callable<*>).call()
                } catch (e: Throwable) {
                    rethrowFatal(e)
                    observer.onSubscribe(EmptyDisposable.INSTANCE)
                    observer.onError(e)
                    return true
                }
                if (scalar == null) {
                    observer.onSubscribe(EmptyDisposable.INSTANCE)
                    observer.onComplete()
                    return true
                }
                val disposable = ObservableScalarXMap.ScalarDisposable<R>(observer, scalar as R)
                observer.onSubscribe(disposable)
                disposable.run()
            } else {
                (mapped as ObservableSource<R>).subscribe(observer)
            }
            return true
        }
        return false
    }

    /**
     * Skips self-suppression, which Throwable.addSuppressed rejects with IllegalArgumentException.
     * The call goes through IMPLEMENTATIONS to use the platform's addSuppressed.
     */
    @JvmStatic
    fun addSuppressed(target: Throwable, exception: Throwable) {
        if (target !== exception) {
            IMPLEMENTATIONS.addSuppressed(target, exception)
        }
    }

    /**
     * A compiled suspend continuation is wrapped by the context's ContinuationInterceptor, and
     * ContinuationImpl caches that wrapper. Any other continuation is returned unchanged.
     */
    @JvmStatic
    fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
        val impl = continuation as? ContinuationImpl
        return (impl?.intercepted() ?: continuation) as Continuation<T>
    }

    @JvmStatic
    fun newIllegalStateException(charsetName: String, e: UnsupportedEncodingException): IllegalStateException {
        return IllegalStateException("$charsetName: $e")
    }

    /**
     * Calls the page's global onPermissionResult with three single-quoted string arguments, and
     * does nothing without a WebView. A null argument turns into the text null inside quotes, so
     * the page receives the string 'null'.
     */
    @JvmStatic
    fun sendPermissionResult(permission: String?, result: String?, detail: String?) {
        val webView = JsBridge.webView
        if (webView != null) {
            webView.loadUrl(
                "javascript:onPermissionResult('" + escapeJs(permission) + "','" + escapeJs(result) +
                        "','" + escapeJs(detail) + "')"
            )
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private fun escapeJs(value: String?): String? {
        // Backslashes are escaped first; escaping them last would double the backslashes the other
        // replacements add. Example: it's becomes it\'s.
        return value?.replace("\\", "\\\\")
            ?.replace("'", "\\'")
            ?.replace("\n", "\\n")
            ?.replace("\r", "\\r")
    }

    /**
     * Reads the task's state once with takeState and turns it into a Result: failure when an
     * exceptional result exists, success otherwise. When undispatched, delegate must be a
     * DispatchedContinuation, or the cast throws.
     */
    @JvmStatic
    fun <T> resume(task: DispatchedTask<in T>, delegate: Continuation<in T>, undispatched: Boolean) {
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result: Result<T> = if (exception != null) {
            Result.failure(exception)
        } else {
            Result.success(task.getSuccessfulResult<T>(state))
        }
        if (undispatched) {
            // Resume in place with the delegate's thread context installed
            val dispatched = delegate as DispatchedContinuation<T>
            val continuation = dispatched.continuation
            val countOrElement = dispatched.countOrElement
            val context = continuation.context
            // updateUndispatchedCompletion registers a completion only when thread context
            // elements were installed. restoreThreadContext runs when there is no such completion
            // or when its clearThreadContext says restoring is still needed.
            val oldValue = updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } else {
            // The dispatched path resumes delegate normally and leaves thread switching to it.
            delegate.resumeWith(result)
        }
    }

    /**
     * Null bytes give null. Per the Java String constructor, invalid UTF-8 sequences become
     * replacement characters instead of throwing.
     */
    @JvmStatic
    fun newStringUtf8(bytes: ByteArray?): String? {
        try {
            return if (bytes == null) null else String(bytes, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            throw newIllegalStateException("UTF-8", e)
        }
    }

    /**
     * With ignoreCase, compares the upper-case forms and then the lower-case forms of those
     * uppercased characters. Example: 'a' and 'A' give true with ignoreCase and false without it.
     */
    @JvmStatic
    fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
        if (first == second) {
            return true
        }
        if (!ignoreCase) {
            return false
        }
        val firstUpper = Character.toUpperCase(first)
        val secondUpper = Character.toUpperCase(second)
        return firstUpper == secondUpper || Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper)
    }

    /**
     * Accepts 2..36 inclusive and returns the radix so calls can chain; 1 or 37 throws.
     */
    @JvmStatic
    fun checkRadix(radix: Int): Int {
        if (2 > radix || 36 < radix) {
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
        return radix
    }

    /**
     * Any non-null marker throws UnsupportedOperationException. Bit 1 sets onCancelling to false
     * and bit 2 sets invokeImmediately to true; mask 3 registers the handler with false and true
     * whatever flags were passed.
     */
    @JvmStatic
    fun invokeOnCompletionWithDefaults(
        job: Job,
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (Throwable?) -> Unit,
        mask: Int,
        marker: Any?
    ): DisposableHandle {
        if (marker != null) {
            throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion")
        }
        return job.invokeOnCompletion(
            if ((mask and 1) != 0) false else onCancelling,
            if ((mask and 2) != 0) true else invokeImmediately,
            handler
        )
    }

    /**
     * Bit 1 drops the cause. The context's Job is cancelled when one exists, and a context without
     * a Job is left alone.
     */
    @JvmStatic
    fun cancelWithDefaults(context: CoroutineContext, cause: CancellationException?, mask: Int, marker: Any?) {
        var exception = cause
        if ((mask and 1) != 0) {
            exception = null
        }
        val job = context[Job]
        if (job != null) {
            job.cancel(exception)
        }
    }

    /**
     * Bits 2, 4 and 8 reset destinationOffset to 0, startIndex to 0 and endIndex to source.size.
     * Example: mask 14 copies the whole source into destination starting at index 0.
     * System.arraycopy throws IndexOutOfBoundsException when the range does not fit.
     */
    @JvmStatic
    fun copyIntoWithDefaults(
        source: Array<Any?>,
        destination: Array<Any?>,
        destinationOffset: Int,
        startIndex: Int,
        endIndex: Int,
        mask: Int
    ): Array<Any?> {
        var offset = destinationOffset
        var start = startIndex
        if ((mask and 2) != 0) {
            offset = 0
        }
        if ((mask and 4) != 0) {
            start = 0
        }
        val end = if ((mask and 8) != 0) source.size else endIndex
        System.arraycopy(source, start, destination, offset, end - start)
        return destination
    }

    /**
     * Succeeds only for exactly one element: an empty array throws NoSuchElementException and a
     * longer one throws IllegalArgumentException.
     */
    @JvmStatic
    fun single(chars: CharArray): Char {
        val length = chars.size
        if (length == 0) {
            throw NoSuchElementException("Array is empty.")
        }
        if (length != 1) {
            throw IllegalArgumentException("Array has more than one element.")
        }
        return chars[0]
    }

    /**
     * Scales by densityDpi over 160 and rounds half up for positive results. Example: 440 dpi and
     * 1 dp give 2.75 + 0.5 = 3.25, so 3, where dpToPx at density 2.75 gives 2.
     */
    @JvmStatic
    fun dpToPxByDpi(context: Context, dp: Float): Int {
        return (context.resources.displayMetrics.densityDpi / 160.0f * dp + 0.5f).toInt()
    }

    /**
     * Creates the app-specific external folder when it is missing. Returns null when
     * getExternalFilesDir gives null, for example when shared storage is unavailable.
     */
    @JvmStatic
    fun getCrashDir(): File? {
        val externalFilesDir = AppContextHolder.context.getExternalFilesDir("pgycrash")
        if (externalFilesDir != null && !externalFilesDir.exists()) {
            externalFilesDir.mkdirs()
        }
        externalFilesDir?.path
        return externalFilesDir
    }

    /**
     * Returns an empty string instead of throwing when the package lookup fails.
     */
    @JvmStatic
    fun getPackageName(context: Context): String {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).packageName
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Cuts at the first '@', so "a@b@c" gives "a". Null, empty text or text without '@' is
     * returned unchanged.
     */
    @JvmStatic
    fun removeAtSuffix(text: String?): String? {
        return if (!TextUtils.isEmpty(text) && text!!.contains("@")) text.substring(0, text.indexOf("@")) else text
    }

    /**
     * Reads a string from the application's manifest meta-data. Returns null when there is no
     * meta-data bundle or no such key, when per Bundle the value is not a String, or when the
     * package lookup fails.
     */
    @JvmStatic
    fun getMetaDataString(key: String?, context: Context): String? {
        try {
            val applicationInfo: ApplicationInfo? = context.packageManager
                .getApplicationInfo(context.packageName, 128)
            if (applicationInfo != null) {
                val metaData: Bundle? = applicationInfo.metaData
                if (metaData != null) {
                    return metaData.getString(key)
                }
            }
            return null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Joins toJson outputs with commas inside brackets; an empty list gives "[]".
     */
    @JvmStatic
    fun toJsonArray(reports: List<ReportData>): String {
        val buffer = StringBuffer("[")
        for (i in reports.indices) {
            if (i != 0) {
                buffer.append(",")
            }
            buffer.append(toJson(reports[i]))
        }
        return buffer.append("]").toString()
    }

    /**
     * Deletes depth first, so every child is gone before its directory is removed. A path that is
     * neither a file nor a directory, such as a missing one, is ignored.
     */
    @JvmStatic
    fun deleteFileOrDir(file: File) {
        if (file.isFile) {
            renameAndDelete(file)
            return
        }
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null && files.size != 0) {
                for (i in files.indices) {
                    deleteFileOrDir(files[i])
                }
                renameAndDelete(file)
            } else {
                renameAndDelete(file)
            }
        }
    }

    @JvmStatic
    fun isCancellableMode(mode: Int): Boolean {
        return mode == 1 || mode == 2
    }

    // Renames before deleting so the old path is free immediately
    @JvmStatic
    fun renameAndDelete(file: File?): Boolean {
        // Returns the result of deleting the renamed path. If renameTo fails, that path does not
        // exist, so false is returned and the original stays. The new name is the parent path plus
        // the current time in milliseconds.
        if (file != null) {
            val path = file.parent + File.separator + System.currentTimeMillis()
            val renamed = File(path)
            file.renameTo(renamed)
            return renamed.delete()
        }
        return false
    }

    /**
     * MD5 of the text in the platform default charset, as lowercase hex; null or empty text gives
     * "". Each byte becomes exactly two digits, so the result always has 32 characters.
     */
    @JvmStatic
    fun md5Hex(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        try {
            val digest = MessageDigest.getInstance("MD5")
            val result = digest.digest(text.toByteArray(Charset.defaultCharset()))
            var sb = ""
            for (b in result) {
                //1代表方式數組中可正數又是負數，16代表十六進制
                var str = Integer.toHexString(0xFF and b.toInt())
                // Pads one-digit values: byte 0x0A gives "a", padded to "0a", while byte -1 masked
                // to 255 gives "ff".
                if (str.length == 1) {
                    str = "0$str"
                }
                sb += str
            }
            return sb.lowercase()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }
}
