/*
 * Inflates a data-binding layout chosen by the subclass and gets a view model from createViewModel
 * or, failing that, from the second type argument. It maps the view model's events onto a progress
 * dialog, toasts, activity starts, and back presses or finishing of the host activity. Arguments
 * are read in onCreate. The view model, binding variable and observers, then initData and
 * initView, are set up in onViewCreated, once the view exists.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.example.common_lib.base.BaseViewModel;
import com.example.common_lib.base.ContainerActivity;

import app.util.ProgressDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    public V binding;
    public VM viewModel;
    public ProgressDialog loadingDialog;


    /**
     * @return layout resource id
     */
    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void initData() {
    }

    public void initArguments() {
    }

    public boolean isTranslucent() {
        return false;
    }

    /**
     * Override to supply a view model directly, or return null to fall back to reflection in
     * onViewCreated.
     */
    public VM createViewModel() {
        return null;
    }

    public void initView() {
    }

    /**
     * Observers are owned by the view lifecycle, which exists only after onCreateView has returned
     * a view, so this must run from onViewCreated or later.
     */
    public void observeViewModel() {
        // bind event
        viewModel.events.getTitleData().observe(getViewLifecycleOwner(), title -> showLoading(title));
        viewModel.events.getProgressShowData().observe(getViewLifecycleOwner(), aVoid -> hideLoading());
        viewModel.events.getParamsData().observe(getViewLifecycleOwner(), params -> {
            Class<?> clz = (Class<?>) params.get("CLASS");
            Bundle bundle = (Bundle) params.get("BUNDLE");
            navigateTo(clz, bundle);
        });
        (viewModel.events.startContainerData = viewModel.events.orCreate(viewModel.events.startContainerData)).observe(getViewLifecycleOwner(), params -> {
            String canonicalName = (String) params.get("CANONICAL_NAME");
            Bundle bundle = (Bundle) params.get("BUNDLE");
            openContainer(canonicalName, bundle);
        });
        // Finish and back-press events act on the host activity, not only on this fragment.
        viewModel.events.getFinishData().observe(getViewLifecycleOwner(), aVoid -> getActivity().finish());
        (viewModel.events.backPressedData = viewModel.events.orCreate(viewModel.events.backPressedData)).observe(getViewLifecycleOwner(), aVoid -> getActivity().onBackPressed());
        viewModel.events.getMessageData().observe(getViewLifecycleOwner(), (String message) -> showToast(message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists.
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = createViewModel();
        if(viewModel == null){
            // For MyFragment extends BaseFragment<MyBinding, MyVM>, types[1] is MyVM. If that
            // argument is missing or not a BaseViewModel subtype, a plain BaseViewModel is
            // requested instead.
            Type type = getClass().getGenericSuperclass();
            Class modelClass = BaseViewModel.class;
            if (type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                if (types.length > 1 && types[1] instanceof Class
                        && BaseViewModel.class.isAssignableFrom((Class<?>) types[1])) {
                    modelClass = (Class) types[1];
                }
            }
            viewModel = (VM) getViewModel(this, modelClass);
        }
        binding.setVariable(0, viewModel);
        // attach the binding to this fragment's lifecycle
        binding.setLifecycleOwner(this);
        // binding lifecycle in life
        getLifecycle().addObserver(viewModel);
        // Observers are registered first, then initData runs, then initView, which is the reverse
        // of BaseActivity's hook order.
        observeViewModel();
        initData();
        initView();
    }

    public <T extends ViewModel> T getViewModel(Fragment fragment, Class<T> viewModelClass) {
        // The provider is scoped to the given fragment, so repeated calls return the same instance
        // while that fragment lives.
        return new ViewModelProvider(fragment).get(viewModelClass);
    }

    public void navigateTo(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openContainer(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String title) {
        // An empty title replaces any showing dialog with a new spinner built from getContext. A
        // titled call reuses loadingDialog, creating it from getActivity if absent.
        if (TextUtils.isEmpty(title)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Context context = getContext();
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setStyle(ProgressDialog.Style.SPIN_INDETERMINATE);
            dialog.dialog.setCancelable(true);
            dialog.dialog.setOnCancelListener(null);
            dialog.animateSpeed = 2;
            dialog.dimAmount = 0.5f;
            dialog.show();
            loadingDialog = dialog;
        } else {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getActivity());
            }
            loadingDialog.setLabel(title);
            boolean isShowing = loadingDialog.isShowing();
            if (!isShowing) {
                loadingDialog.show();
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
