// Stand-in for XXPermissions, which no registry here serves: reads grant state from the platform and asks
// the system through a headless androidx Fragment (all-files access through its settings page on Android 11+).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    public static final int REQUEST_CODE = 1025;
    private static boolean scopedStorage;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    // The app declares that it has adapted to scoped storage; kept, nothing here depends on it.
    public static void setScopedStorage(boolean adapted) {
        scopedStorage = adapted;
    }

    /**
     * Names are appended exactly as given, so a name passed twice stays in the list twice.
     * XXPermissions itself, in debug builds, also checks that each name is declared in the
     * manifest, and this stub does not.
     */
    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    // context must be a FragmentActivity unless everything is granted already.
    public void request(OnPermissionCallback callback) {
        // With no names added, isGranted has nothing to check and returns true, so the callback
        // gets onGranted with an empty list and true. XXPermissions itself does not report an
        // empty request as granted, and in debug builds it throws instead.
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(name) && Build.VERSION.SDK_INT >= 30) {
                if (!allFilesAccess()) return false;
            } else {
                for (String p : platform(name)) {
                    if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
                }
            }
        }
        return true;
    }

    // Opens the all-files access page (Android 11+, when asked for) or the app's details page.
    public static void startPermissionActivity(Activity activity, String... names) {
        boolean allFiles = Build.VERSION.SDK_INT >= 30 && Arrays.asList(names).contains(Permission.MANAGE_EXTERNAL_STORAGE);
        activity.startActivityForResult(settings(activity, allFiles), REQUEST_CODE);
    }

    private static Intent settings(Context context, boolean allFiles) {
        return new Intent(allFiles ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    // Same as Environment.isExternalStorageManager(), which reads the primary storage dir (unset under Robolectric).
    private static boolean allFilesAccess() {
        return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }

    // The runtime permissions behind a name: all-files access is none on Android 11+, read/write storage below.
    private static String[] platform(String name) {
        if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(name)) return new String[]{name};
        return Build.VERSION.SDK_INT >= 30 ? new String[0]
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    // Robolectric: grant with shadowOf(app).grantPermissions(..), all-files access (allowed by default) with AppOpsManager.setMode(OPSTR_MANAGE_EXTERNAL_STORAGE, ..);
    // answer with activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, ..) / shadowOf(activity).receiveResult(..).
    public static class PermissionFragment extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;
        private int step;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            next();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            next();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            next();
        }

        private void next() {
            if (callback == null) { // re-created by the system: the caller is gone
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Context c = requireContext();
            if (step == 0) {
                step = 1;
                if (Build.VERSION.SDK_INT >= 30 && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) && !allFilesAccess()) {
                    startActivityForResult(settings(c, true), REQUEST_CODE);
                    return;
                }
            }
            if (step == 1) {
                step = 2;
                List<String> ask = new ArrayList<>();
                for (String name : permissions) {
                    for (String p : platform(name)) {
                        if (!isGranted(c, p) && !ask.contains(p)) ask.add(p);
                    }
                }
                if (!ask.isEmpty()) {
                    requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
                    return;
                }
            }
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (String name : permissions) {
                if (isGranted(c, name)) {
                    granted.add(name);
                    continue;
                }
                denied.add(name);
                for (String p : platform(name)) {
                    never |= !isGranted(c, p) && !shouldShowRequestPermissionRationale(p);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) callback.onGranted(granted, false);
            callback.onDenied(denied, never);
        }
    }
}
