/*
 * Frames a page's data-binding layout inside a shared toolbar layout that has a loading
 * placeholder. It creates the page's view model from the subclass's generic type arguments and
 * turns the view model's event streams into a progress dialog, toasts, activity starts, back
 * presses and finishing. All of this is wired in setContentView, which subclasses must call after
 * super.onCreate has prepared the dialog and permission helper. initView and then initData run at
 * the end of that call, once viewModel and binding are set. The page stays hidden behind the
 * animated placeholder until showContent is called.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.example.common_lib.base.BaseViewModel;
import com.example.common_lib.base.ContainerActivity;

import app.ui.R;
import app.ui.binding.PageLayoutBinding;
import app.bridge.media.PermissionHelper;
import app.util.ProgressDialog;
import app.permission.RxPermissions;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base activity that wraps the page layout in the toolbar frame.
 * The view model is created from the VM type argument,
 * SV is the binding of the page layout.
 */
public abstract class BaseActivity<VM extends BaseViewModel, SV extends ViewDataBinding> extends AppCompatActivity {

    /**
     * Set in setContentView from the first type argument assignable to AndroidViewModel, and stays
     * null when none is found.
     */
    public VM viewModel;
    /**
     * Binding of the page layout passed to setContentView, not of the surrounding toolbar frame.
     */
    public SV binding;
    public RxPermissions rxPermissions;

    public PageLayoutBinding toolbarBinding;
    public View loadingView;
    public AnimationDrawable loadingAnimation;
    public ProgressDialog loadingDialog;
    /**
     * Optional extra action for the toolbar's back icon; ToolbarNavigationListener runs it before
     * finishing the activity.
     */
    public View.OnClickListener navigationClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so a titled showLoading has a dialog to relabel before any event arrives.
        loadingDialog = new ProgressDialog(this);
        rxPermissions = new RxPermissions(this);
    }

    public void initView() {}

    public void initData() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The frame is inflated unattached, and the page root is placed into its container below.
        toolbarBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_base, null, false);
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        // -1 is MATCH_PARENT for width and height, so the page fills the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        binding.getRoot().setLayoutParams(params);
        RelativeLayout container = toolbarBinding.getRoot().findViewById(R.id.container);
        container.addView(binding.getRoot());
        // The window content must be set before the findViewById calls below, because the loading
        // stub lives in the frame.
        getWindow().setContentView(toolbarBinding.getRoot());
        loadingView = ((ViewStub) findViewById(R.id.vs_loading)).inflate();
        ImageView progressImg = loadingView.findViewById(R.id.img_progress);
        // The placeholder image must hold an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) progressImg.getDrawable();
        // The spinner starts at once, and showContent stops it.
        if(!loadingAnimation.isRunning()) loadingAnimation.start();
        Toolbar toolbar = toolbarBinding.toolBar;
        // install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Titles are shown through setTitle in titleView, so the toolbar's own title is turned
            // off.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_common));
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        // The page stays hidden until showContent swaps it in for the loading view.
        binding.getRoot().setVisibility(View.GONE);

        int primarybColor = getResources().getColor(R.color.colorPrimary);
        // The status bar color set below only shows when system bar backgrounds are drawn and
        // translucency is cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(primarybColor);
        //Bind viewModel
        Class<VM> vmClass = null;
        // For Page extends BaseActivity<PageVM, PageBinding>, this yields the arguments [PageVM,
        // PageBinding], and only a direct subclass carries them here.
        Type type = getClass().getGenericSuperclass();
        if (type != null && type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp : types) {
                // The first argument assignable to AndroidViewModel is used, which is VM in the declared
                // order.
                if (AndroidViewModel.class.isAssignableFrom((Class<?>) temp)) {
                    vmClass = (Class<VM>) temp;
                    break;
                }
            }
        }
        // AndroidViewModel itself is never instantiated.
        if (vmClass != null && (Class<?>) vmClass != AndroidViewModel.class) {
            // A provider keyed to this activity hands back the same instance when the activity is
            // recreated.
            viewModel = new ViewModelProvider(this).get(vmClass);
        }

        // bind event
        viewModel.events.getTitleData().observe(this, title -> showLoading(title));
        // Any progress-show event dismisses the dialog.
        viewModel.events.getProgressShowData().observe(this, aVoid -> hideLoading());
        // The map carries the target activity class under "CLASS" and optional extras under
        // "BUNDLE", which are merged into the intent.
        viewModel.events.getParamsData().observe(this, params2 -> {
            Class<?> clz = (Class<?>) params2.get("CLASS");
            Bundle bundle = (Bundle) params2.get("BUNDLE");
            Intent intent = new Intent(this, clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        });
        (viewModel.events.startContainerData = viewModel.events.orCreate(viewModel.events.startContainerData)).observe(this, params2 -> {
            String canonicalName = (String) params2.get("CANONICAL_NAME");
            Bundle bundle = (Bundle) params2.get("BUNDLE");
            Intent intent = new Intent(this, ContainerActivity.class);
            intent.putExtra("fragment", canonicalName);
            if (bundle != null) {
                intent.putExtra("bundle", bundle);
            }
            startActivity(intent);
        });
        viewModel.events.getFinishData().observe(this, v -> finish());
        (viewModel.events.backPressedData = viewModel.events.orCreate(viewModel.events.backPressedData)).observe(this, aVoid -> onBackPressed());
        viewModel.events.getMessageData().observe(this, message -> showToast(message));
        // A second observer on finish events, so each finish event calls finish through both this
        // and the lambda above.
        viewModel.events.getFinishData().observe(this, new FinishObserver(this));
        // These hooks run last, after viewModel and all observers exist.
        initView();
        initData();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title text goes to titleView, not to the toolbar title.
        toolbarBinding.titleView.setText(title);
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared Resources to a default Configuration, so settings such as a
        // user font scale do not reach this activity's resources.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a font scale other than 1 needs the reset, which getResources performs as a side
        // effect.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // answers to the page's and the fragment's requests go back to the helper that asked
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void navigateTo(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String title) {
        // For a null or empty title, any showing dialog is dismissed and replaced by a new
        // cancelable spinner dimmed at 0.5, which becomes loadingDialog.
        if (TextUtils.isEmpty(title)) {
            hideLoading();
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setStyle(ProgressDialog.Style.SPIN_INDETERMINATE);
            dialog.dialog.setCancelable(true);
            dialog.dialog.setOnCancelListener(null);
            dialog.animateSpeed = 2;
            dialog.dimAmount = 0.5f;
            dialog.show();
            loadingDialog = dialog;

        } else {

            // A titled call reuses the current dialog and only changes its label, then shows it if
            // hidden, so repeated titles do not stack dialogs.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
            }
            loadingDialog.setLabel(title);
            boolean isShowing = loadingDialog.isShowing();
            if (!isShowing) {
                loadingDialog.show();
            }

        }
    }

    public void hideLoading() {
        // This does nothing when there is no dialog or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideToolbar(){
        toolbarBinding.toolBar.setVisibility(View.GONE);
    }

    /**
     * Reverses the loading state built in setContentView and skips each step already done, so
     * repeated calls change nothing. It needs setContentView to have run first, because
     * loadingAnimation and binding are used without a null check.
     */
    public void showContent(){
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (binding.getRoot().getVisibility() != View.VISIBLE) {
            binding.getRoot().setVisibility(View.VISIBLE);
        }
    }
}
