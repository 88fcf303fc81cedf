/*
 * Base class for the app's screens. Subclasses supply only a layout id and an init step, which
 * runs after views are bound, so init can use ButterKnife fields; onDestroy unbinds them. It
 * tracks at most one loading dialog. The package-private static tip and flash helpers build the
 * dialogs and are shared with BaseFragment. turnSystemPermissionBack is the hook for returning
 * from the XXPermissions settings page.
 */
package com.teldarel.change.tubiao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Sets the content view, binds ButterKnife, then calls init. Loading tips stay until hideLoading;
 * the other tips close themselves after 1.5 s.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned before init runs, so subclasses can pass it wherever an activity context is needed.
     */
    protected AppCompatActivity mActivity;
    private Unbinder unbinder;
    private QMUITipDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind looks views up in it. init runs last so it
        // can rely on both.
        setContentView(getContentViewId());
        mActivity = this;
        unbinder = ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the system settings page that XXPermissions.startPermissionActivity opened.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * Empty by default, so returning from the settings page does nothing unless a subclass
     * overrides this.
     */
    protected void turnSystemPermissionBack() {
    }

    public void showLoading(String text) {
        // Any loading dialog already shown is closed first, so none is left open without a
        // reference.
        hideLoading();
        loading = tip(this, QMUITipDialog.Builder.ICON_TYPE_LOADING, text, true);
    }

    public void showLoadingC(String text) {
        hideLoading();
        // Same as showLoading, except it passes false to create, so the user cannot cancel the
        // dialog.
        loading = tip(this, QMUITipDialog.Builder.ICON_TYPE_LOADING, text, false);
    }

    public void hideLoading() {
        if (loading != null) loading.dismiss();
        loading = null;
    }

    public void showSuccessTip(View view, String text) {
        flash(this, view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, text);
    }

    public void showErrorTip(View view, String text) {
        flash(this, view, QMUITipDialog.Builder.ICON_TYPE_FAIL, text);
    }

    public void showNormalTip(View view, String text) {
        flash(this, view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, text);
    }

    /**
     * The dialog is already showing when it is returned.
     */
    static QMUITipDialog tip(Context context, int iconType, String text, boolean cancelable) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context).setIconType(iconType).setTipWord(text).create(cancelable);
        dialog.show();
        return dialog;
    }

    static void flash(Context context, View view, int iconType, String text) {
        QMUITipDialog dialog = tip(context, iconType, text, true);
        // The dismiss runs through the given view's message queue after 1500 ms. No reference is
        // kept, so hideLoading cannot close these tips.
        view.postDelayed(dialog::dismiss, 1500);
    }
}
