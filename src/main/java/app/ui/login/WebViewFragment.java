/*
 * Hosts a WebView page in a fragment and bridges it to the app. onCreate reads the url argument,
 * publishes context and url to CommonUtils, asks for storage permission, and subscribes to two
 * event-bus topics. onCreateView then builds the WebView, attaches the client, chrome client,
 * JavaScript bridge and download listener, and loads the page. History is tracked in currentUrl,
 * history and ignoreNextTitle, which this fragment, WebViewFragmentChromeClient and the event bus
 * all update. The other helper classes read and write the public fields directly.
 */
package app.ui.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import com.sylanor.cjoa_app.R;

import app.bridge.media.PermissionHelper;
import app.jsbridge.JsBridge;
import app.util.CommonUtils;
import app.util.ProgressDialog;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class WebViewFragment extends Fragment implements JsBridge.BackPageListener {

    public WebView webView;
    /**
     * Set by WebViewFragmentClient when a main-frame load fails, and cleared when the user taps
     * the content area to reload.
     */
    public boolean loadError;
    public String url;
    public View contentView;
    public JsBridge jsBridge;
    /**
     * Address of the page shown now; it is pushed onto history when the next title arrives.
     */
    public String currentUrl;// 当前页面地址
    /**
     * When true, the next title event replaces currentUrl without pushing the old one; every title
     * event clears it again.
     */
    public boolean ignoreNextTitle = false;
    public Stack<String> history = new Stack<>();
    public ProgressBar progressBar;
    /**
     * Shared with WebViewFragmentDownloadListener, which shows it, feeds it progress and dismisses
     * it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Posting the call through the WebView's queue runs it on the UI thread after current
        // work; this calls the page's refeshPage function each time the fragment resumes.
        webView.postDelayed(new Runnable() {
            @Override public void run() {
                webView.loadUrl("javascript:refeshPage();");
            }
        },1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments url stays null.
        if (bundle!=null) {
            url = bundle.getString("url");
        }
        // The context and url are kept in static fields so that CommonUtils can use them outside
        // this fragment.
        CommonUtils.appContext = getContext();
        CommonUtils.pageUrl = url;
        PermissionHelper.getInstance().requestStoragePermissions(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(
                    int requestCode,
                    @NonNull String[] permissions,
                    @NonNull int[] grantResults
            ) {

                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "没有权限，无法完成操作。", Toast.LENGTH_LONG).show();
                }
            }
        });
        progressDialog = new ProgressDialog(getContext());
        // Observers are tied to this fragment's lifecycle. Each unread count is passed into the
        // page's setUnreadNums function, quoted as a JavaScript string.
        LiveEventBus.get("unReadNum", String.class).observe(this, new Observer() {
            @Override public void onChanged(Object ta) {
                String unreadNums = (String) ta;
                webView.postDelayed(new Runnable() {
                    @Override public void run() {
                        webView.loadUrl("javascript:setUnreadNums('"+unreadNums+"');");
                    }
                },1);

            }
        });
        // Applies the same history rule as WebViewFragmentChromeClient, but takes the new address
        // from the event payload instead of the WebView.
        LiveEventBus.get("onReceivedTitle", String.class).observe(this, new Observer() {
            @Override public void onChanged(Object ta) {
                String pageUrl = (String) ta;
                if (!ignoreNextTitle) {
                    if (currentUrl != null) {
                        history.push(currentUrl);
                        Log.e("WebViewFragment", "push:viewUrl-->" +
                                pageUrl +"\ntempUrl-->"+ currentUrl);
                    }
                }
                currentUrl = pageUrl;
                ignoreNextTitle = false;
            }
        });
    }

    @Override public void onBackPage() throws EmptyStackException {
        Log.e("url-----:  ",webView.getUrl());
        // evaluateJavascript returns a JSON-encoded result, so a stored string index arrives as
        // "index" with its quotes, and a missing item arrives as null.
        webView.evaluateJavascript("window.localStorage.getItem('current_page');", value -> {
            Log.e("====",value);
            // On the index page, back sends the whole task to the background instead of closing
            // it.
            if(value!= null && value.equals("\"index\"")){
                requireActivity().moveTaskToBack(true);
            }
            else {
                // Falls back to the WebView's own URL when local storage does not mark the index
                // page.
                if(webView.getUrl().contains("index")){
                    requireActivity().moveTaskToBack(true);
                }
                else{
                CommonUtils.webGoBack();}
            }
        });
    }

    @Nullable @Override public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = root.findViewById(R.id.webView);
        LinearLayout llError = root.findViewById(R.id.llError);
        contentView = root.findViewById(R.id.flContent);
        // Tapping the content area reloads the page and clears the error flag.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                webView.reload();
                loadError = false;
            }
        });
        progressBar = root.findViewById(R.id.progress);
        //通过ProcessId在app应用中创建出多个webView的目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context context =  getContext();
            String processName = null;
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                        .ACTIVITY_SERVICE);
                // The current process's name is found by matching its pid in the running process
                // list.
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                        activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess :
                        runningAppProcessInfoList) {
                    if (appProcess.pid == Process.myPid()) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
            if (!getActivity().getPackageName()
                    .equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        webView.setWebChromeClient(new WebViewFragmentChromeClient(this));
        webView.setWebViewClient(new WebViewFragmentClient(this));
        jsBridge = new JsBridge(getActivity());
        // Page scripts reach the bridge as window.Android.
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.loadUrl(url);
        CommonUtils.setupWebView(getActivity(),webView, null, progressBar);
        // Loads CommonUtils.pageUrl, which onCreate set from the url argument, after setupWebView
        // has configured the view.
        webView.loadUrl(CommonUtils.pageUrl);
        webView.setDownloadListener(new WebViewFragmentDownloadListener(this));

        return root;
    }


}
