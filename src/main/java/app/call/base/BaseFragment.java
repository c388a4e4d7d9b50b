package app.call.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

/**
 * Base for the app's fragments and popup pages. The same hooks as BaseBindingActivity run in the
 * same order: restoreState with the arguments, then the content from getLayoutId or
 * createBinding, then initView and initData. Clicks go through the throttle to widgetClick.
 * Not generic: nearly all subclasses extend it raw, which would erase the generic findView.
 */
public abstract class BaseFragment extends Fragment
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * The host, set in onAttach.
     */
    public Context context;
    /**
     * The inflated content; findView looks ids up in it.
     */
    public View rootView;
    /**
     * Starts at 0, so the first click always passes the interval check.
     */
    public long lastClickTime = 0L;
    private static final long CLICK_INTERVAL = 1000L;

    public int getLayoutId() {
        return 0;
    }

    /**
     * Supplies the content when getLayoutId returns 0.
     */
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return null;
    }

    public void restoreState(@Nullable Bundle arguments) {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void widgetClick(View view) {
    }

    public <T extends View> T findView(int id) {
        // Throws if rootView is still null, that is, before onCreateView, or when neither
        // getLayoutId nor createBinding gave content.
        return rootView.findViewById(id);
    }

    public void openActivity(Context context, Class<?> pClass) {
        openActivity(context, pClass, null);
    }

    public void openActivity(Context context, Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Allows at most one click per 1000 ms and records the accepted time.
     */
    public final boolean isClickAllowed() {
        // Rejects any click within 1000 ms of the last accepted one, the boundary included: last
        // accepted at 5000, a click at 6000 is dropped and one at 6001 passes.
        if (System.currentTimeMillis() - lastClickTime <= CLICK_INTERVAL) {
            return false;
        }
        // Only accepted clicks move the mark, so fast repeated taps get one through per second
        // rather than being blocked for good.
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            widgetClick(v);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * restoreState is skipped when the fragment has no arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            restoreState(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getLayoutId wins over createBinding. When both give nothing, the view is null, so
        // onViewCreated, and with it initView and initData, never runs.
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ViewBinding binding = createBinding(inflater, container, false);
            if (binding != null) {
                rootView = binding.getRoot();
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, so initView and initData run again whenever the view is rebuilt
        // for the same fragment.
        initView();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
