package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import c.b.k.v;
import c.b.k.y;
import c.k.f_2;
import lifecycle.scope.d0;

import com.example.common_lib.base.BaseViewModel;
import com.example.common_lib.base.ContainerActivity;

import app.ui.R;
import app.ui.binding.PageLayoutBinding;
import app.util.g_2;
import app.permission.e_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base activity that wraps the page layout in the toolbar frame.
 * The view model is created from the VM type argument,
 * SV is the binding of the page layout.
 */
public abstract class BaseActivity<VM extends BaseViewModel, SV extends ViewDataBinding> extends c.b.k.j_2 {

    public VM viewModel;
    public SV binding;
    public e_2 pageHelper;

    public PageLayoutBinding toolbarBinding;
    public View loadingView;
    public AnimationDrawable loadingAnimation;
    public g_2 loadingDialog;
    public View.OnClickListener navigationClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new g_2(this);
        pageHelper = new e_2(this);
    }

    public void initView() {}

    public void initData() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The page layout is placed inside the container of the frame layout, and the frame, not
        // the page, becomes the window content.
        toolbarBinding = f_2.a(LayoutInflater.from(this), R.layout.activity_base, null, false);
        binding = f_2.a(getLayoutInflater(), layoutResID, null, false);
        // -1 is MATCH_PARENT, so the page fills the container in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        binding.e.setLayoutParams(params);
        RelativeLayout container = toolbarBinding.e.findViewById(R.id.container);
        container.addView(binding.e);
        getWindow().setContentView(toolbarBinding.e);
        // The stub is looked up only after the frame is the content view. Once inflated it leaves
        // the hierarchy, so this method must run only once per activity.
        loadingView = ((ViewStub) findViewById(R.id.vs_loading)).inflate();
        ImageView progressImg = loadingView.findViewById(R.id.img_progress);
        // The progress image's drawable must be an AnimationDrawable or this cast throws.
        loadingAnimation = (AnimationDrawable) progressImg.getDrawable();
        // The spinner animates from the start and keeps running until showContent stops it.
        if(!loadingAnimation.isRunning()) loadingAnimation.start();
        Toolbar toolbar = toolbarBinding.toolBar;
        // install the toolbar as the support action bar
        c.b.k.m delegate = (c.b.k.m) m();
        if (delegate.c_4 instanceof Activity) {
            delegate.i();
            c.b.k.a oldActionBar = delegate.h;
            if (oldActionBar instanceof y) {
                // A window-decor action bar cannot coexist with the toolbar, so the theme must
                // disable it.
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.i = null;
            if (oldActionBar != null) {
                oldActionBar.f();
            }
            if (toolbar != null) {
                Object host = delegate.c_4;
                v toolbarActionBar = new v(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.j, delegate.f_3);
                delegate.h = toolbarActionBar;
                delegate.e.setCallback(toolbarActionBar.c_4);
            } else {
                delegate.h = null;
                delegate.e.setCallback(delegate.f_3);
            }
            delegate.b();
        }
        // Read after the toolbar is installed, so these settings apply to the toolbar's action
        // bar.
        c.b.k.a actionBar = this.n();
        if (actionBar != null) {
            actionBar.d(false);
            actionBar.c(true);
            actionBar.a(R.drawable.ic_back);
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_common));
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        // Page content stays hidden behind the loading view until showContent is called.
        binding.e.setVisibility(View.GONE);

        // The status bar colour is derived from colorPrimary.
        int primarybColor = getResources().getColor(R.color.colorPrimary);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(c.b.k.m.e_2.a(primarybColor, 0));
        //Bind viewModel
        Class<VM> vmClass = null;
        // Only the direct superclass is read, so the activity must extend BaseActivity itself with
        // concrete type arguments. A type argument that is not a plain Class fails the cast below.
        Type type = getClass().getGenericSuperclass();
        if (type != null && type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp : types) {
                // The first argument assignable to c.n.a is used, which is VM in the declared
                // order.
                if (c.n.a.class.isAssignableFrom((Class<?>) temp)) {
                    vmClass = (Class<VM>) temp;
                    break;
                }
            }
        }
        // c.n.a itself is never instantiated.
        if (vmClass != null && vmClass != c.n.a.class) {
            viewModel = new d0(this).a(vmClass);
        }

        // bind event
        viewModel.events.getTitleData().a(this, title -> showLoading(title));
        viewModel.events.getProgressShowData().a(this, aVoid -> hideLoading());
        // CLASS is required. BUNDLE is optional and its entries are merged into the intent extras.
        viewModel.events.getParamsData().a(this, params2 -> {
            Class<?> clz = (Class<?>) params2.get("CLASS");
            Bundle bundle = (Bundle) params2.get("BUNDLE");
            Intent intent = new Intent(this, clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        });
        (viewModel.events.startContainerData = viewModel.events.createLiveData(viewModel.events.startContainerData)).a(this, params2 -> {
            String canonicalName = (String) params2.get("CANONICAL_NAME");
            Bundle bundle = (Bundle) params2.get("BUNDLE");
            Intent intent = new Intent(this, ContainerActivity.class);
            intent.putExtra("fragment", canonicalName);
            if (bundle != null) {
                intent.putExtra("bundle", bundle);
            }
            startActivity(intent);
        });
        viewModel.events.getFinishData().a(this, v -> finish());
        (viewModel.events.backPressedData = viewModel.events.createLiveData(viewModel.events.backPressedData)).a(this, aVoid -> onBackPressed());
        viewModel.events.getMessageData().a(this, message -> showToast(message));
        viewModel.events.getFinishData().a(this, new FinishObserver(this));
        // initView runs before initData, and both run after the view model and every observer are
        // in place.
        initView();
        initData();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title text goes to okButton, not to the toolbar title.
        toolbarBinding.okButton.setText(title);
    }

    /**
     * Every lookup resets the configuration to defaults, so font scale stays at 1 regardless of
     * system settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the defaults when the system font scale changes.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    public void navigateTo(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String title) {
        // A null or empty title builds a fresh cancellable spinner that becomes loadingDialog. A
        // non-empty title reuses the existing dialog and shows it only if it is hidden.
        if (TextUtils.isEmpty(title)) {

            g_2 dialog = new g_2(this);
            dialog.a(g_2.c_2.SPIN_INDETERMINATE);
            dialog.a.setCancelable(true);
            dialog.a.setOnCancelListener(null);
            dialog.f = 2;
            dialog.b = (float) .5;
            dialog.c();
            loadingDialog = dialog;

        } else {

            if (loadingDialog == null) {
                loadingDialog = new g_2(this);
            }
            loadingDialog.a(title);
            boolean isShowing = loadingDialog.b();
            if (!isShowing) {
                loadingDialog.c();
            }

        }
    }

    /**
     * Dismisses only the current loadingDialog, and only while it is showing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.b()) {
            loadingDialog.a();
        }
    }

    public void hideToolbar(){
        toolbarBinding.toolBar.setVisibility(View.GONE);
    }

    /**
     * Requires setContentView to have run first, since loadingAnimation is set there. Each step
     * checks state first, so repeated calls change nothing.
     */
    public void showContent(){
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (binding.e.getVisibility() != View.VISIBLE) {
            binding.e.setVisibility(View.VISIBLE);
        }
    }
}
