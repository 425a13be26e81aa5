/*
 * A shared base for the app's screens: it inflates the layout given to the constructor, creates
 * toast, loading and media helpers, and then runs the getIntentData and initView hooks that
 * subclasses override. Each created instance joins a static list so finishAll can close them
 * together. Dialogs and popup windows shown through BaseDialog and BasePopupWindow register here,
 * so onDestroy can dismiss any still open, drop pending handler messages and detach the presenter.
 */
package com.bridatix.common.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bridatix.common.R;
import com.bridatix.common.util.LoadingUtil;
import com.bridatix.common.util.MediaManager;
import com.bridatix.common.util.StatusBarUtil;
import com.bridatix.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import selviria.ad.mvp.BaseView;

public class BaseActivity<T extends selviria.ad.mvp.BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Static, so one list is shared by every instance and outlives any one of them; the first
     * addToStack call creates it.
     */
    private static List<BaseActivity> activities;
    protected T presenter;
    protected int layoutId = -1;
    protected Message message;
    protected boolean immersive = false;
    protected BaseActivity self = this;
    public LoadingUtil loadingUtil;
    public ToastUtil toastUtil;
    protected MediaManager localMediaLoader;
    private List<Dialog> dialogs;
    private List<PopupWindow> popupWindows;
    private boolean permissionGranted = false;

    public BaseActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    public BaseActivity(int layoutId, boolean immersive) {

        this.layoutId = layoutId;
        this.immersive = immersive;
    }

    /**
     * A Handler built without a Looper attaches to the thread that constructs the activity.
     * Exceptions from onHandleMessage are caught and printed so a subclass error does not end in a
     * crash; onDestroy drops pending messages.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                onHandleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected void onHandleMessage(Message msg) {

    }

    public MediaManager getLocalMediaLoader() {
        return localMediaLoader;
    }

    public T getPresenter() {
        return presenter;
    }

    // 是否设置状态栏样式
    protected boolean needsStatusBar() {
        return true;
    }

    /**
     * Style is applied only when needsStatusBar returns true and this returns false, so a subclass
     * can opt out through either override.
     */
    protected boolean isStatusBarSkipped() {
        return false;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtil.initStatusBar(this);
        applyStatusBarStyle();
    }

    private void applyStatusBarStyle() {
        if (!needsStatusBar()) {
            return;
        }

        if (isStatusBarSkipped()) {
            return;
        }
        if (StatusBarUtil.supportsStatusBarColor()) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.colorPrimary));
        } else {
            StatusBarUtil.applyDefaultStatusBar(getWindow());
        }
    }

    /**
     * Order matters: the layout is set before initView so its views can be found, and the toast
     * and loading helpers exist before getIntentData and initView so both hooks may use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);
        addToStack();

        toastUtil = new ToastUtil(getApplicationContext());
        loadingUtil = new LoadingUtil(this);//加载动画
        localMediaLoader = MediaManager.getInstance(getApplicationContext());
        getIntentData();
        initView();
        // The keyboard pans the window instead of resizing it, and stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void getIntentData() {

    }

    public void initView() {

    }

    /**
     * Returns true when the presenter is missing, after showing a long toast, so callers carry on
     * only when it returns false.
     */
    protected boolean checkPresenter() {
        if (presenter == null) {
            onToast(" 当前无法进行操作  mPresenter = null ", false);
            return true;
        }
        return false;
    }


    protected void addToStack() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(this);
    }

    protected void removeFromStack() {
        if (activities == null || activities.size() == 0) return;
        activities.remove(this);
    }

    /**
     * Calls finish on every listed activity, this one included, then empties the list; finish only
     * schedules destruction, so each later onDestroy finds the list empty and removeFromStack
     * returns early.
     */
    protected void finishAll() {
        if (activities != null && activities.size() != 0) {
            for (BaseActivity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
        }
    }

    @Override
    public void onError(String error) {
        if (toastUtil != null) {
            toastUtil.showShort(error);
        }
    }

    /**
     * LoadingUtil.setMessage also shows the dialog when it is not already showing, so this one
     * call both sets the text and displays it.
     */
    @Override
    public void showLoading(String msg) {
        if (loadingUtil != null) {
            loadingUtil.setMessage(msg);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingUtil != null) {
            loadingUtil.dismiss();
        }
    }

    @Override
    public void onToast(String msg, boolean isShort) {
        if (toastUtil != null) {
            if (isShort) {
                toastUtil.showShort(msg);
            } else {
                toastUtil.showLong(msg);
            }
        }
    }

    /**
     * BaseDialog.show calls this; dialogs shown after finishing has begun are not recorded, and
     * any exception is printed rather than thrown.
     */
    public void addDialog(Dialog dialog) {
        try {
            if (!isFinishing()) {
                if (dialogs == null) {
                    dialogs = new ArrayList<>();
                }
                dialogs.add(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDialog(Dialog dialog) {
        try {
            if (dialogs != null)
                dialogs.remove(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPopupWindow(PopupWindow popupWindow) {
        if (popupWindows == null) {
            popupWindows = new ArrayList<>();
        }
        popupWindows.add(popupWindow);
    }


    /**
     * Clearing the handler first stops delayed messages from reaching a destroyed screen; the
     * presenter is detached so it no longer calls this view, and the activity leaves the shared
     * list last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialogs != null && dialogs.size() != 0) {
            // dismiss() removes the dialog from the list, so iterate over a copy
            for (Dialog dialog : new ArrayList<>(dialogs)) {
                dialog.dismiss();
            }
        }
        if (popupWindows != null && popupWindows.size() != 0) {
            // BasePopupWindow.dismiss does not remove itself from this list, so the list does not
            // change while it is iterated here.
            for (PopupWindow popupWindow : popupWindows) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
        if (presenter != null) {
            presenter.detachView();
        }
        removeFromStack();
    }

    protected void requestPermissions() {
        // The grant library asks for the manifest permissions not yet held; onDenied runs per
        // denied permission and shows the warning toast each time, and onGranted sets
        // permissionGranted.
        com.anthonycr.grant.PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(BaseActivity.this, new com.anthonycr.grant.PermissionsResultAction() {
            @Override
            public void onDenied(String permission) {
                permissionGranted = false;
                toastUtil.showShort(getResources().getString(R.string.permission_warning));
            }

            @Override
            public void onGranted() {
                permissionGranted = true;
            }
        });

    }

}
