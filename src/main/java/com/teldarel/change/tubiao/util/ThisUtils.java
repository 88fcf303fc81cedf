/*
 * Static helpers for a theme and icon app. Several getters fill a static list or map on first use
 * and return that same shared instance on later calls. Other methods read images and text from
 * disk and from theme zip files, and copy template assets into a per-theme cache folder. They also
 * split a theme zip's images into named icons and frame images, and list launchable installed apps
 * as system apps and user apps. setShow saves a chosen path only once the app is the default phone
 * app and the permission request has run its action.
 */
package com.teldarel.change.tubiao.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.teldarel.change.tubiao.App;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.call.PhoneCallManager;
import com.teldarel.change.tubiao.entity.IconModel;
import com.teldarel.change.tubiao.view.AnyCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ThisUtils {

    /**
     * Filled once by getStickers; colors is filled the same way by getColors.
     */
    private static final ArrayList<Integer> stickers = new ArrayList<>();
    private static final ArrayList<Integer> colors = new ArrayList<>();

    /**
     * Builds a new list on every call, unlike the cached getters below, so a caller may change the
     * result freely. It always holds 15 mipmap ids in order.
     */
    public static List<Integer> getHomePic() {
        List<Integer> pic = new ArrayList<>();
        pic.add(R.mipmap.pic01);
        pic.add(R.mipmap.pic02);
        pic.add(R.mipmap.pic03);
        pic.add(R.mipmap.pic04);
        pic.add(R.mipmap.pic05);
        pic.add(R.mipmap.pic06);
        pic.add(R.mipmap.pic07);
        pic.add(R.mipmap.pic08);
        pic.add(R.mipmap.pic09);
        pic.add(R.mipmap.pic10);
        pic.add(R.mipmap.pic11);
        pic.add(R.mipmap.pic12);
        pic.add(R.mipmap.pic13);
        pic.add(R.mipmap.pic14);
        pic.add(R.mipmap.pic15);
        return pic;
    }

    /**
     * Returns the shared static list, not a copy. If a caller adds or removes items, every later
     * caller sees the change. If the list is ever emptied, the next call refills it with the same
     * 21 ids.
     */
    public static ArrayList<Integer> getStickers() {
        if (stickers.isEmpty()) {
            stickers.add(R.mipmap.ic_sticker01);
            stickers.add(R.mipmap.ic_sticker02);
            stickers.add(R.mipmap.ic_sticker03);
            stickers.add(R.mipmap.ic_sticker04);
            stickers.add(R.mipmap.ic_sticker05);
            stickers.add(R.mipmap.ic_sticker06);
            stickers.add(R.mipmap.ic_sticker07);
            stickers.add(R.mipmap.ic_sticker08);
            stickers.add(R.mipmap.ic_sticker09);
            stickers.add(R.mipmap.ic_sticker10);
            stickers.add(R.mipmap.ic_sticker11);
            stickers.add(R.mipmap.ic_sticker12);
            stickers.add(R.mipmap.ic_sticker13);
            stickers.add(R.mipmap.ic_sticker14);
            stickers.add(R.mipmap.ic_sticker15);
            stickers.add(R.mipmap.ic_sticker16);
            stickers.add(R.mipmap.ic_sticker17);
            stickers.add(R.mipmap.ic_sticker18);
            stickers.add(R.mipmap.ic_sticker19);
            stickers.add(R.mipmap.ic_sticker20);
            stickers.add(R.mipmap.ic_sticker21);
        }
        return stickers;
    }

    /**
     * Returns the shared static list of 15 ARGB ints: the platform white and black first, then the
     * parsed hex values in the listed order. Color.parseColor would throw on a malformed string,
     * so the literals must stay valid "#RRGGBB" strings.
     */
    public static ArrayList<Integer> getColors() {
        if (colors.isEmpty()) {
            colors.add(Color.WHITE);
            colors.add(Color.BLACK);
            colors.add(Color.parseColor("#BA2619"));
            colors.add(Color.parseColor("#EE8341"));
            colors.add(Color.parseColor("#F6CA44"));
            colors.add(Color.parseColor("#84B135"));
            colors.add(Color.parseColor("#44807B"));
            colors.add(Color.parseColor("#7A9DCC"));
            colors.add(Color.parseColor("#9261CB"));
            colors.add(Color.parseColor("#DFDFDF"));
            colors.add(Color.parseColor("#D0D0D0"));
            colors.add(Color.parseColor("#A7A7A7"));
            colors.add(Color.parseColor("#797979"));
            colors.add(Color.parseColor("#585858"));
            colors.add(Color.parseColor("#3B3B3B"));
        }
        return colors;
    }

    /**
     * Has two exits. If the device cannot change its default phone app, it shows a dialog that
     * cannot be cancelled and returns, and nothing is saved. Otherwise it requests the listed
     * permissions and hands over the lambda as the action to run.
     */
    public static void setShow(Activity activity, String url, AnyCallback callback) {
        if (!PhoneCallManager.getInstance().isEnableToChangeDefaultPhoneCallApp()) {
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setMessage("手机不支持修改！无法设置")
                    .addAction("知道了", (dialog, index) -> dialog.dismiss())
                    .show();
            return;
        }
        MyPermissionsUtils.requestPermissionsTurn(activity, () -> {
            // The url is stored only when this app is already the default phone app. Otherwise the
            // default-app request is started and the url is dropped, so the caller must call
            // setShow again afterwards to save it.
            if (PhoneCallManager.getInstance().isDefaultPhoneCallApp()) {
                // Writes to the preferences file SP_SHOW under key SP_SHOW_PATH. The callback runs
                // only after this write and only on this branch.
                new SharedPreferencesUtils(activity, SP_SHOW).putValue(SP_SHOW_PATH, url);
                if (callback != null) {
                    callback.onBack();
                }
            } else {
                PhoneCallManager.getInstance().setDefaultPhoneCallApp(activity);
            }
        }, new String[]{
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.USE_SIP,
                Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS});
    }

    /**
     * Opens the archive twice. The ZipInputStream lists entry names in order, and the ZipFile
     * reads the bytes of a chosen entry. regExp is compared with equals, so it matches one exact
     * entry path, not a pattern.
     */
    public static Bitmap readZipImg(String zipPath, String regExp) {
        Bitmap icon = null;
        try (ZipFile zipFile = new ZipFile(zipPath);
             InputStream in = new BufferedInputStream(new FileInputStream(zipPath));
             ZipInputStream inZip = new ZipInputStream(in)) {
            ZipEntry zipEntry;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // The loop does not break on a match. If two entries share the name, the bitmap
                // from the last one is returned.
                if (zipEntry.getName().equals(regExp)) {
                    icon = BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry));
                }
            }
            inZip.closeEntry();
            return icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a missing or corrupt archive. It returns null,
        // or a bitmap decoded before the failure. A null result also means no entry had the name.
        return icon;
    }

    /**
     * Reads the file as UTF-8 and adds "\n" after every line, including the last. For example, a
     * file holding "a\r\nb" becomes "a\nb\n". A missing or unreadable file gives an empty string,
     * or the text read before the error.
     */
    public static String getString(String pathName) {
        StringBuilder content = new StringBuilder();
        try (FileInputStream is = new FileInputStream(pathName);
             InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                content.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Copies three template assets in order: theme file, icons, description. It goes on to the
     * next step only while the current one returns non-zero (1 = already present, 2 = copied).
     * Trace: fresh folder gives 2,2,2 and returns 2; all present gives 1,1,1 and returns 1;
     * present, then a failed copy gives 1,0 and stops with 0.
     */
    public static int createTheme(Context context, String filename) {
        int result = copyAssets(context, filename, 1);
        if (result != 0) {
            result = copyAssets(context, filename, 2);
            if (result != 0) {
                result = copyAssets(context, filename, 3);
            }
        }
        return result;
    }

    /**
     * Return codes: 1 if the target file already exists, 2 after a full copy, 0 on any failure. An
     * existing file is never overwritten, so an outdated copy stays until it is deleted.
     * currentType 1 and 2 pick specific assets, and any other value falls through to the
     * description asset.
     */
    private static int copyAssets(Context context, String filename, int currentType) {
        String rootPath = App.getContext().getCacheThemeFile().getAbsolutePath();
        // filename becomes a folder under the app's theme cache directory. mkdirs also creates any
        // missing parent folders, so a name containing "/" gives nested folders.
        File theme = new File(rootPath + "/" + filename);
        if (!theme.exists()) {
            theme.mkdirs();
        }
        String mThemePath = theme.getAbsolutePath() + "/";
        String outFile;
        String assetsFile;
        if (currentType == 1) {
            outFile = mThemePath + "theme.hwt";
            assetsFile = "theme/default.hwt";
        } else if (currentType == 2) {
            outFile = mThemePath + "icons";
            assetsFile = "theme/icons";
        } else {
            outFile = mThemePath + "description.xml";
            assetsFile = "theme/description.xml";
        }
        File filesDir = new File(outFile);
        if (filesDir.exists()) {
            return 1;
        }
        try (//读取assets
             InputStream is = context.getAssets().open(assetsFile);
             //写入rootPath
             FileOutputStream fos = new FileOutputStream(filesDir)) {
            // Copies in 1024-byte chunks. read returns -1 only at the end of the asset, and each
            // write uses the actual byteCount, so a short final chunk is not padded.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so that a later call copies again instead of returning 1.
            filesDir.delete();
        }
        return 0;
    }

    /**
     * Returns [named icons, frame images] when the whole archive is read. If an exception occurs,
     * the outer list comes back empty, because both inner lists are added only after the loop
     * ends. Callers must check the size before using index 0 or 1.
     */
    public static ArrayList<ArrayList<IconModel>> getIcons(Context context, String zipPath) {
        ArrayList<ArrayList<IconModel>> icons = new ArrayList<>();
        ArrayList<IconModel> currentIcons = new ArrayList<>();
        ArrayList<IconModel> frameIcons = new ArrayList<>();
        Map<String, Bitmap> appList = new HashMap<>();
        try (ZipFile zipFile = new ZipFile(zipPath);
             InputStream in = new BufferedInputStream(new FileInputStream(zipPath));
             ZipInputStream inZip = new ZipInputStream(in)) {
            ZipEntry zipEntry;
            // Directory entries are skipped. Every file entry is decoded into a bitmap, even one
            // that ends up in no returned list.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // 排除目录
                if (!zipEntry.isDirectory()) {
                    String entryName = zipEntry.getName();
                    IconModel iconModel = new IconModel();
                    // Three exact root-level names are grouped as frame images, each with a fixed
                    // title. A name in a subfolder, such as "x/icon_mask.png", does not match
                    // here.
                    if (entryName.equals("icon_background_01.png")) {
                        iconModel.setName(entryName);
                        iconModel.setTitle("第三方应用-底板");
                        iconModel.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        frameIcons.add(iconModel);
                    } else if (entryName.equals("icon_border.png")) {
                        iconModel.setName(entryName);
                        iconModel.setTitle("第三方应用-遮罩");
                        iconModel.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        frameIcons.add(iconModel);
                    } else if (entryName.equals("icon_mask.png")) {
                        iconModel.setName(entryName);
                        iconModel.setTitle("第三方应用-蒙版");
                        iconModel.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        frameIcons.add(iconModel);
                    } else if (getIcons().containsKey(entryName)) {
                        iconModel.setName(entryName);
                        iconModel.setTitle(getIcons().get(entryName));
                        iconModel.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        currentIcons.add(iconModel);
                    } else {
                        // Entries matching none of the names above are decoded into this local map
                        // keyed by entry name. The map is not part of the returned value.
                        appList.put(entryName, BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                    }
                }
            }
            inZip.closeEntry();
            icons.add(currentIcons);
            icons.add(frameIcons);
            return icons;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icons;
    }

    /**
     * Maps icon file names (mostly a package or activity name plus ".png") to display titles.
     * Several keys share a title, so titles are not unique. It is filled lazily by getIcons()
     * through addIcons.
     */
    private static final Map<String, String> icons = new HashMap<>();

    private static Map<String, String> getIcons() {
        if (icons.isEmpty()) {
            addIcons();
        }
        return icons;
    }

    private static void addIcons() {
        icons.put("com.android.browser.png", "浏览器");
        icons.put("com.android.calculator2.png", "计算器");
        icons.put("com.android.calendar.png", "日历");
        icons.put("com.android.contacts.activities.DialtactsActivity.png", "拨号");
        icons.put("com.android.contacts.png", "联系人");
        icons.put("com.android.deskclock.png", "时钟");
        icons.put("com.android.documentsui.png", "下载");
        icons.put("com.android.email.png", "电子邮件");
        icons.put("com.android.gallery3d.png", "图库");
        icons.put("com.android.hwmirror.png", "镜子");
        icons.put("com.android.mediacenter.png", "音乐");
        icons.put("com.android.mms.png", "短信");
        icons.put("com.android.settings.png", "设置");
        icons.put("com.android.soundrecorder.png", "录音机");
        icons.put("com.android.stk.png", "SIM卡应用");
        icons.put("com.android.stk.StkLauncherActivity.png", "SIM卡应用1");
        icons.put("com.android.stk.StkLauncherActivity2.png", "SIM卡应用2");
        icons.put("com.android.systemui.flashlight.FlashlightActivity.png", "手电筒");
        icons.put("com.example.android.notepad.png", "备忘录");
        icons.put("com.hicloud.android.clone.png", "手机克隆");
        icons.put("com.huawei.accountagent.png", "云服务");
        icons.put("com.huawei.android.findmyphone.png", "查找我的手机");
        icons.put("com.huawei.android.FMRadio.png", "收音机");
        icons.put("com.huawei.android.hwouc.png", "系统更新");
        icons.put("com.huawei.android.remotecontroller.png", "智能遥控");
        icons.put("com.huawei.android.thememanager.png", "主题");
        icons.put("com.huawei.android.tips.png", "玩机技巧");
        icons.put("com.huawei.android.totemweather.png", "天气");
        icons.put("com.huawei.android.totemweatherapp.png", "天气");
        icons.put("com.huawei.appmarket.png", "应用市场");
        icons.put("com.huawei.bone.png", "华为穿戴");
        icons.put("com.huawei.browser.png", "浏览器");
        icons.put("com.huawei.calculator.png", "华为计算器");
        icons.put("com.huawei.calendar.png", "华为日历");
        icons.put("com.huawei.camera.png", "相机");
        icons.put("com.huawei.compass.png", "指南针");
        icons.put("com.huawei.contacts.png", "华为联系人");
        icons.put("com.huawei.deskclock.png", "华为时钟");
        icons.put("com.huawei.email.png", "华为电子邮件");
        icons.put("com.huawei.fans.png", "花粉俱乐部");
        icons.put("com.huawei.filemanager.png", "文件管理");
        icons.put("com.huawei.gameassistant.png", "游戏助手");
        icons.put("com.huawei.gamebox.global.png", "游戏盒子");
        icons.put("com.huawei.gamebox.png", "游戏盒子");
        icons.put("com.huawei.gamecenter.png", "游戏中心");
        icons.put("com.huawei.health.png", "运动健康");
        icons.put("com.huawei.hidisk.png", "文件管理");
        icons.put("com.huawei.himovie.overseas.png", "华为视频");
        icons.put("com.huawei.himovie.png", "视频");
        icons.put("com.huawei.hiskytone.png", "天际通");
        icons.put("com.huawei.hnreader.png", "荣耀阅读");
        icons.put("com.huawei.honorclub.android.png", "荣耀俱乐部");
        icons.put("com.huawei.hwireader.png", "华为阅读");
        icons.put("com.huawei.hwread.al.png", "阅读");
        icons.put("com.huawei.hwread.dz.png", "阅读");
        icons.put("com.huawei.KoBackup.png", "备份");
        icons.put("com.huawei.lives.png", "生活服务");
        icons.put("com.huawei.meetime.png", "畅连");
        icons.put("com.huawei.mirror.png", "镜子");
        icons.put("com.huawei.music.png", "华为音乐");
        icons.put("com.huawei.mycenter.png", "会员中心");
        icons.put("com.huawei.notepad.png", "华为备忘录");
        icons.put("com.huawei.phoneservice.png", "会员服务");
        icons.put("com.huawei.photos.png", "华为图库");
        icons.put("com.huawei.smarthome.png", "智能家居");
        icons.put("com.huawei.soundrecorder.png", "华为录音机");
        icons.put("com.huawei.stylus.mpenzone.png", "手写笔应用专区");
        icons.put("com.huawei.systemmanager.png", "手机管家");
        icons.put("com.huawei.thermometer.png", "温度计");
        icons.put("com.huawei.tipsove.png", "玩机技巧");
        icons.put("com.huawei.trustspace.png", "支付保护中心");
        icons.put("com.huawei.welinknow.png", "Link Now");
        icons.put("com.huawei.vassistant.png", "语音助手");
        icons.put("com.huawei.vdrive.png", "驾驶模式");
        icons.put("com.huawei.wallet.png", "钱包");
        icons.put("com.vmall.client.png", "华为商城");
        icons.put("huawei.com.android.manager.png", "安卓");
        icons.put("icon_shortcut.png", "快捷方式图标背板");
        icons.put("icon_shortcut_arrow.png", "快捷方式图标遮罩");
        icons.put("icon_shortcut_mask.png", "快捷方式图标蒙版");
        icons.put("portal_ring_inner_holo.png", "文件夹");
    }

    /**
     * Three shared lists of mipmap ids, filled together by loadModel.
     */
    private static final ArrayList<Integer> model1 = new ArrayList<>();
    private static final ArrayList<Integer> model2 = new ArrayList<>();
    private static final ArrayList<Integer> model3 = new ArrayList<>();

    /**
     * Each getter checks only its own list. When that list is empty, loadModel clears and refills
     * all three, so all three are always rebuilt together.
     */
    public static ArrayList<Integer> getModel1() {
        if (model1.isEmpty()) {
            loadModel();
        }
        return model1;
    }

    public static ArrayList<Integer> getModel2() {
        if (model2.isEmpty()) {
            loadModel();
        }
        return model2;
    }

    public static ArrayList<Integer> getModel3() {
        if (model3.isEmpty()) {
            loadModel();
        }
        return model3;
    }

    /**
     * Looks up ids by resource name at runtime. For example, model1 at i = 3 uses "%02d" to give
     * "icon_rm03". getIdentifier returns 0 when no mipmap has that name, so a missing image
     * becomes a 0 entry and is not skipped. Counts are 3, 10 and 10.
     */
    private static void loadModel() {
        model1.clear();
        model2.clear();
        model3.clear();
        for (int i = 1; i <= 3; i++) {
            model1.add(App.getContext().getResources().getIdentifier(String.format(Locale.CHINA, "icon_rm%02d", i), "mipmap", App.getContext().getPackageName()));
        }
        for (int i = 1; i <= 10; i++) {
            model2.add(App.getContext().getResources().getIdentifier(String.format(Locale.CHINA, "icon_jx%02d", i), "mipmap", App.getContext().getPackageName()));
        }
        for (int i = 1; i <= 10; i++) {
            model3.add(App.getContext().getResources().getIdentifier(String.format(Locale.CHINA, "icon_jd%02d", i), "mipmap", App.getContext().getPackageName()));
        }
    }

    /**
     * Preference file name and key used by setShow to store the selected path.
     */
    public static final String SP_SHOW = "myShow",
            SP_SHOW_PATH = "showPath";

    /**
     * Fixed fragments of a theme description XML. The header ends with the opening root element
     * and XML_END closes it. Lines use "\r\n" breaks and four-space indents.
     */
    public static final String XML_TOP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
            "<HwTheme>";
    public static final String XML_CENTER1 = "    <screen>FHD</screen>\r\n" +
            "    ";
    public static final String XML_CENTER2 = "    <font>Default</font>\r\n" +
            "    <font-cn>默认</font-cn>\r\n" +
            "    ";
    public static final String XML_END = "\r\n" +
            "</HwTheme>";
    /**
     * Opening and closing tag pairs for the description's fields. For example, TITLE + "Blue" +
     * TITLE_ gives "<title>Blue</title>".
     */
    public static final String TITLE = "<title>";
    public static final String TITLE_ = "</title>";
    public static final String TITLE_CN = "<title-cn>";
    public static final String TITLE_CN_ = "</title-cn>";
    public static final String DESIGNER = "<designer>";
    public static final String DESIGNER_ = "</designer>";
    public static final String AUTHOR = "<author>";
    public static final String AUTHOR_ = "</author>";
    public static final String BRIEFINFO = "<briefinfo>";
    public static final String BRIEFINFO_ = "</briefinfo>";
    public static final String VERSION = "<version>";
    public static final String VERSION_ = "</version>";

    /**
     * 获取应用列表信息（系统应用、非系统应用）
     */
    public static ArrayList<ArrayList<IconModel>> getPkgListNew() {
        // Returns [system apps, user apps] and keeps only packages that have a launcher activity.
        // If any Throwable is raised, for example while loading an icon or label, the outer list
        // comes back empty, because the inner lists are added only after the loop.
        ArrayList<ArrayList<IconModel>> appLists = new ArrayList<>();
        ArrayList<IconModel> appList = new ArrayList<>();
        ArrayList<IconModel> appList2 = new ArrayList<>();
        try {
            PackageManager pManager = App.getContext().getPackageManager();
            @SuppressLint("WrongConstant") List<PackageInfo> pkgAppsList = pManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            for (PackageInfo pkgApp : pkgAppsList) {
                ApplicationInfo info = pkgApp.applicationInfo;
                String packageName = pkgApp.packageName;
                //获取应用图标
                Drawable icon = pManager.getApplicationIcon(info);
                //获取应用名称
                String appLabel = pManager.getApplicationLabel(info).toString();
                //获取应用的MainActivity类路径
                String mainAct = null;
                // The launcher query is the same for every package and is run again on each pass
                // of the outer loop. Its results are then scanned for the package being handled.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> resolves = pManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                for (int i = 0; i < resolves.size(); i++) {
                    ResolveInfo resolveInfo = resolves.get(i);
                    String pkg = resolveInfo.activityInfo.packageName;
                    // Takes the first launcher activity that belongs to this package. If a package
                    // has several, the rest are ignored. If it has none, mainAct stays null and
                    // the package is dropped below.
                    if (pkg.equals(packageName)) {
                        mainAct = resolveInfo.activityInfo.name;
                        break;
                    }
                }
                IconModel pkgModel = new IconModel();
                pkgModel.setIcon(ImageUtils.toBitmap(icon));
                pkgModel.setPackage(packageName);
                pkgModel.setTitle(appLabel);
                pkgModel.setMainAct(mainAct);
                // Both branches apply the same filter, an empty or null main activity, and differ
                // only in which list gets the model.
                if (isSystemApp(pkgApp)) {
                    if (!TextUtils.isEmpty(pkgModel.getMainAct())) {
                        appList.add(pkgModel);
                    }
                } else {
                    if (!TextUtils.isEmpty(pkgModel.getMainAct())) {
                        appList2.add(pkgModel);
                    }
                }
            }
            appLists.add(appList);
            appLists.add(appList2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appLists;
    }

    /**
     * 判断一个App应用程序是否为系统应用程序
     *
     * @param packageInfo 需要判断的应用程序的信息
     * @return 如果App是系统应用程序，则返回true，否则返回false
     */
    private static boolean isSystemApp(PackageInfo packageInfo) {
        // FLAG_SYSTEM is bit 0 of the flags, so comparing the masked value with 1 tests whether
        // that bit is set. Updated system apps also count as system apps through the second flag.
        boolean isSysApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        boolean isSysUpd = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        return isSysApp || isSysUpd;
    }

}
