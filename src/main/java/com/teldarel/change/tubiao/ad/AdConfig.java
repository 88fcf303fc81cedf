/*
 * Process-wide static settings that the ad code reads: app and slot IDs with getters and setters,
 * the global disable switch, counters and limits, and the vacation state. AdActivity and
 * AdFragment check adDisable before every ad request. The vacation value decides which video
 * method they call and whether vacation dialogs load.
 */
package com.teldarel.change.tubiao.ad;

public class AdConfig {
    /**
     * Holds "1" until setAdAppId replaces it.
     */
    private static String AD_APP_ID = "1";//项目广告AppID
    public static final String AD_LOG_TAG = "广告TAG";

    public static String UmengId = "YOUR_UMENG_APP_KEY";

    /**
     * Each slot ID stays empty until its setter is called, so ad requests made before then carry
     * no slot ID.
     */
    private static String SplashCodeId = "";//开屏
    private static String VideoCodeId = "";//激励视频
    private static String DialogCodeId = "";//弹窗
    private static String BannerCodeId = "";//banner 横幅
    private static String BannerCodeId_600x150 = "";//banner 600x150

    /**
     * When true, video requests in AdActivity and AdFragment skip AdManager and call their close
     * hook directly; dialog and banner loads simply return.
     */
    public static boolean adDisable = false;

    public static int rewardAmount = 8;

    public static int dialogAdAmount = 6;//弹窗广告请求最大数量

    public static int showDialogAdCount = 0;//当前显示弹窗广告总数，默认0次

    public static int showVideoCount = 0;//当前显示视频广告总数，默认0次

    public static final int VACATION_WORKING = 0;//工作中
    public static final int VACATION_OFF_WORK = 1;//下班中
    public static final int VACATION_HOLIDAY = 2;//假期中

    /**
     * The ad classes only test this against VACATION_WORKING: either of the other two values
     * selects the holiday video and lets loadVacationDialog proceed.
     */
    public static int vacation = VACATION_WORKING;//当前假期状态，0=工作中，1=下班中，2=假期中

    public static boolean isShowAd = true;

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String id) {
        AD_APP_ID = id;
    }

    public static void setSplashCodeId(String adSplashCodeId) {
        SplashCodeId = adSplashCodeId;
    }

    public static void setVideoCodeId(String adReward) {
        VideoCodeId = adReward;
    }

    public static void setDialogCodeId(String interAdapter) {
        DialogCodeId = interAdapter;
    }

    public static void setBannerCodeId(String adBannerID) {
        BannerCodeId = adBannerID;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }
}
