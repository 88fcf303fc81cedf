/*
 * Fragment counterpart of AdActivity. It is registered with EventBus from onCreate to onDestroy
 * and hands its host activity to AdManager. It stores its own class name in the shared
 * AdActivity.curVideoClass, so activities and fragments use one routing slot for video close
 * events. When the names match, fragmentAdClose runs; when ads are disabled, it runs at once.
 */
package com.teldarel.change.tubiao.ad;

import android.os.Bundle;

import com.teldarel.change.tubiao.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
    /**
     * Per instance; unlike AdActivity, this class has no static first-dialog skip, so its dialog
     * loader proceeds on its first call.
     */
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 入口1：视频广告
     */
    protected void showVideoAd() {
        showVideoAd1();
    }

    /**
     * 入口1：视频广告
     */
    protected void showVideoAd1() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        // A video started from a fragment overwrites any class name that an activity stored
        // earlier, because only one name is kept.
        AdActivity.curVideoClass = getClass().getName();
        if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
            //加载过节视频
            AdManager.getInstance().setActivity(getActivity()).showVideoAd();
            return;
        }

        AdManager.getInstance().setActivity(getActivity()).showVideoAd1();
    }

    private void loadDialogAd() {
        if (AdConfig.adDisable) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(getActivity()).loadDialogAdNew();
    }

    /**
     * 过节弹窗广告，仅在非工作状态时加载
     */
    protected void loadVacationDialog() {
        if (AdConfig.adDisable || AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(getActivity()).loadDialogAdNew();
    }

    /**
     * 视频广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Matching is by class name, so an activity and a fragment never match each other, and the
        // first matching subscriber clears the slot.
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    /**
     * 弹窗广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * No-op hook that subclasses override; it runs after a matched video close, or at once when
     * ads are disabled.
     */
    protected void fragmentAdClose() {
    }
}
