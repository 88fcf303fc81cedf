/*
 * Base for screens that show ads through the AdManager singleton. Each instance is registered with
 * EventBus from onCreate until onDestroy, so it receives ad-close events. A video request stores
 * the requesting class name in static curVideoClass; when ADCloseEvent arrives, only a subscriber
 * whose class name matches runs adCloseCallBack. If AdConfig.adDisable is set, the callback runs
 * at once and no ad is requested. A non-working AdConfig.vacation state switches to the holiday
 * video and allows vacation dialogs.
 */
package com.teldarel.change.tubiao.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.teldarel.change.tubiao.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    protected boolean isShowDialog = false;
    /**
     * Static, so the first-dialog skip happens once per process across all AdActivity subclasses,
     * not once per screen.
     */
    private static boolean isFirstDialog = true;

    /**
     * Shared with AdFragment; it holds a class name, not an instance, so any live object of that
     * class counts as the requester.
     */
    public static String curVideoClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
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
            adCloseCallBack();
            return;
        }
        // Recorded before the ad starts so that adClose can recognise this screen when the close
        // event comes back.
        curVideoClass = getClass().getName();
        if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
            //加载过节视频
            AdManager.getInstance().setActivity(this).showVideoAd();
            return;
        }
        AdManager.getInstance().setActivity(this).showVideoAd1();
    }

    /**
     * 弹窗广告，第一次调用时跳过
     */
    private void loadDialogAd() {
        // The flag is cleared even when ads are disabled, so the first call is used up whichever
        // way it returns.
        if (AdConfig.adDisable || isFirstDialog) {
            isFirstDialog = false;
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /**
     * 过节弹窗广告，仅在非工作状态时加载
     */
    protected void loadVacationDialog() {
        if (AdConfig.adDisable || AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /**
     * 底部Banner
     */
    private void showBannerAd(ViewGroup bannerContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerContainer);
    }

    /**
     * 中部Banner
     */
    private void showMidBannerAd(ViewGroup bannerContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerMiddle(bannerContainer);
    }

    /**
     * 先加载过节弹窗，再显示中部banner
     */
    private void showSecondPageAd_BigBanner(ViewGroup bannerContainer) {
        loadVacationDialog();
        showMidBannerAd(bannerContainer);
    }


    /**
     * 先加载过节弹窗，再显示底部banner
     */
    protected void showSecondPage_SmallBanner(ViewGroup bannerContainer) {
        loadVacationDialog();
        showBannerAd(bannerContainer);
    }

    /**
     * 视频广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // EventBus delivers to subscribers one at a time on the main thread, so if two instances
        // of the same class are registered, only the first sees a match; it resets curVideoClass
        // to null first.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    /**
     * No-op hook for subclasses to continue after a video. It also runs directly when ads are
     * disabled, so the flow continues without an ad.
     */
    protected void adCloseCallBack() {

    }

    /**
     * 弹窗广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        // Only clears the flag that the dialog loaders set; no other work happens on dialog close.
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

}
