/*
 * Base class for the app's fragments, following the same pattern as BaseActivity. onCreateView
 * inflates the subclass layout without attaching it. onViewCreated binds views before either init
 * hook runs, and onDestroyView unbinds them so fields do not outlive the view. mActivity, captured
 * in onAttach, is the context for every tip, which BaseActivity's static helpers build.
 * isVisibleToUser mirrors setUserVisibleHint.
 */
package com.teldarel.change.tubiao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Inflates getLayoutId, binds ButterKnife, then calls init and initKotlinWidget once the view
 * exists (Kotlin subclasses read synthetic views there). Tips work as in BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    /**
     * Starts as true, so a fragment whose host never calls setUserVisibleHint counts as visible.
     */
    protected boolean isVisibleToUser = true;
    private Unbinder unbinder;
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured on attach. The loading and tip methods below all use it as their dialog
        // context.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        init();
        initKotlinWidget();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated call harmless, whereas a binding's own unbind
        // throws when called twice.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    public void showLoading(String text) {
        hideLoading();
        loading = BaseActivity.tip(mActivity, QMUITipDialog.Builder.ICON_TYPE_LOADING, text, true);
    }

    public void showLoadingC(String text) {
        hideLoading();
        loading = BaseActivity.tip(mActivity, QMUITipDialog.Builder.ICON_TYPE_LOADING, text, false);
    }

    public void hideLoading() {
        if (loading != null) loading.dismiss();
        loading = null;
    }

    public void showSuccessTip(View view, String text) {
        BaseActivity.flash(mActivity, view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, text);
    }

    public void showErrorTip(View view, String text) {
        BaseActivity.flash(mActivity, view, QMUITipDialog.Builder.ICON_TYPE_FAIL, text);
    }

    public void showNormalTip(View view, String text) {
        BaseActivity.flash(mActivity, view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, text);
    }
}
