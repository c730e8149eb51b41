package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import c.k.f_2;
import lifecycle.scope.c0;
import lifecycle.scope.d0;
import lifecycle.scope.o;

import com.example.common_lib.base.BaseViewModel;
import com.example.common_lib.base.ContainerActivity;

import app.util.g_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The binding type comes first and the view model second, the reverse of BaseActivity.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends c.l.d.m {

    public V binding;
    public VM viewModel;
    public g_2 loadingDialog;


    /**
     * @return layout resource id
     */
    public abstract int c(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void initData() {
    }

    public void initArguments() {
    }

    public boolean isTranslucent() {
        return false;
    }

    /**
     * Return a view model to bypass reflection. Null falls back to the second type argument.
     */
    public VM createViewModel() {
        return null;
    }

    public void initView() {
    }

    public void observeViewModel() {
        // bind event
        viewModel.events.getTitleData().a(A(), title -> showLoading(title));
        viewModel.events.getProgressShowData().a(A(), aVoid -> hideLoading());
        viewModel.events.getParamsData().a(A(), params -> {
            Class<?> clz = (Class<?>) params.get("CLASS");
            Bundle bundle = (Bundle) params.get("BUNDLE");
            navigateTo(clz, bundle);
        });
        (viewModel.events.startContainerData = viewModel.events.createLiveData(viewModel.events.startContainerData)).a(A(), params -> {
            String canonicalName = (String) params.get("CANONICAL_NAME");
            Bundle bundle = (Bundle) params.get("BUNDLE");
            openContainer(canonicalName, bundle);
        });
        viewModel.events.getFinishData().a(A(), aVoid -> i().finish());
        (viewModel.events.backPressedData = viewModel.events.createLiveData(viewModel.events.backPressedData)).a(A(), aVoid -> i().onBackPressed());
        viewModel.events.getMessageData().a(i(), (String message) -> showToast(message));
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Runs in a(Bundle), before any view exists.
        initArguments();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from c(...).
        binding = f_2.a(inflater, c(inflater, container, savedInstanceState), container, false);
        return binding.e;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        viewModel = createViewModel();
        if(viewModel == null){
            Type type = getClass().getGenericSuperclass();
            // BaseViewModel is the fallback when the second type argument is missing or does not
            // qualify.
            Class modelClass = BaseViewModel.class;
            if (type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                // Only types[1] is checked, matching the V, VM order. Non-Class arguments are
                // skipped rather than cast.
                if (types.length > 1 && types[1] instanceof Class
                        && BaseViewModel.class.isAssignableFrom((Class<?>) types[1])) {
                    modelClass = (Class) types[1];
                }
            }
            // The view model is scoped to this fragment, not to its activity.
            viewModel = (VM) getViewModel(this, modelClass);
        }
        binding.a(0, viewModel);
        // attach the binding to this fragment's lifecycle
        o owner = binding.k;
        // Runs only when the binding's owner is not already this fragment. The listener leaves the
        // previous owner before being added here, so it is never registered with two.
        if (owner != this) {
            if (owner != null) {
                owner.a().b(binding.l);
            }
            binding.k = this;
            if (binding.l == null) {
                binding.l = new ViewDataBinding.OnStartListener(binding, null);
            }
            a().a(binding.l);
            for (ViewDataBinding.d_2 listener : binding.d_4) {
                if (listener != null) {
                    throw null;
                }
            }
        }
        // binding lifecycle in life
        a().a(viewModel);
        // Order here is observers, then initData, then initView, unlike the activity's initView
        // before initData.
        observeViewModel();
        initData();
        initView();
    }

    public <T extends c0> T getViewModel(c.l.d.m fragment, Class<T> viewModelClass) {
        return new d0(fragment).a(viewModelClass);
    }

    public void navigateTo(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(l(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        a(intent);
    }

    public void openContainer(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(l(), ContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        a(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(l(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String title) {
        // Unlike the activity, any showing dialog is dismissed before the new spinner replaces it.
        if (TextUtils.isEmpty(title)) {
            if (loadingDialog != null && loadingDialog.b()) {
                loadingDialog.a();
            }
            Context context = l();
            g_2 dialog = new g_2(context);
            dialog.a(g_2.c_2.SPIN_INDETERMINATE);
            dialog.a.setCancelable(true);
            dialog.a.setOnCancelListener(null);
            dialog.f = 2;
            dialog.b = (float) .5;
            dialog.c();
            loadingDialog = dialog;
        } else {
            if (loadingDialog == null) {
                loadingDialog = new g_2(i());
            }
            loadingDialog.a(title);
            boolean isShowing = loadingDialog.b();
            if (!isShowing) {
                loadingDialog.c();
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.b()) {
            loadingDialog.a();
        }
    }

    @Override
    public void E() {
        super.E();
        // unbind the binding's field observers
        if (binding != null) {
            for (ViewDataBinding.d_2 listener : binding.d_4) {
                if (listener != null) {
                    if (listener.a != null) {
                        throw null;
                    }
                    listener.a = null;
                }
            }
        }
    }

}
