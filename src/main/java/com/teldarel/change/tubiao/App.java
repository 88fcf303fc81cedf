/*
 * Sets up process-wide services once the app starts and offers storage paths and activity tracking
 * to the rest of the code. onCreate stores the instance in a static field and registers lifecycle
 * callbacks that add each created activity to a shared list and remove it on destroy.
 * finishAllActivities then walks that list to close every live screen. The path helpers pick the
 * external cache directory when one exists, falling back to internal storage, and build named
 * folders under it or under public media directories, creating them as needed.
 */
package com.teldarel.change.tubiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.teldarel.change.tubiao.ad.AdConfig;
import com.teldarel.change.tubiao.util.FileUtils;
import com.teldarel.change.tubiao.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Set in onCreate, so getContext returns null if called before the application object has been
     * created.
     */
    private static App context;

    /**
     * Filled and emptied only by the lifecycle callbacks below and by finishAllActivities.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the services below start, so any of them that calls App.getContext
        // during setup gets this instance.
        context = this;
        // Registered first so every activity created afterwards is tracked in the activities list.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        RxFFmpegInvoke.getInstance().setDebug(BuildConfig.DEBUG);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files are
        // loadable by the time the service setup runs.
        MultiDex.install(this);
    }

    private final ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    /**
     * Prefers the external cache directory, for example the app's cache folder on shared storage;
     * if that is null or absent, such as when shared storage is unmounted, the internal cache
     * directory is used instead.
     */
    public String getCachePath() {
        File externalCacheDir = getExternalCacheDir();
        String cachePath;
        if (externalCacheDir != null && externalCacheDir.exists()) {
            cachePath = externalCacheDir.getAbsolutePath();
        } else {
            cachePath = getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    public String getImgPath() {
        // Builds the public Pictures directory path plus the app name as a subfolder; the path is
        // returned whether or not folder creation succeeded, the outcome only being printed.
        String s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(s));
        return s;
    }

    public String getVideoPath() {
        String s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(s));
        return s;
    }

    public String getDownloadPath() {
        String s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(s));
        return s;
    }

    /**
     * Finishes each tracked activity that is not already finishing, then empties the list so later
     * destroy callbacks find nothing to remove.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public File getCacheThemeFile() {
        // A theme folder inside the cache path; mkdirs is tried when the path is missing or is a
        // plain file, and the File is returned regardless of the result.
        File file = new File(getCachePath() + "/theme");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getCacheThemeFile: result="+result);
        return file;
    }
    public File getHuaweiThemeFile() {
        // Points at a fixed folder under the external storage root rather than the app cache.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Huawei/Themes");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getHuaweiThemeFile: result="+result);
        return file;
    }

    public String getCacheTempPath() {
        // Same create-if-needed steps as the theme folder, but returns the absolute path string.
        File file = new File(getCachePath() + "/temp");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getCacheTempPath: result="+result);
        return file.getAbsolutePath();
    }
}
