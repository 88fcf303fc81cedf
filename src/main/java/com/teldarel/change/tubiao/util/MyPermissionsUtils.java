package com.teldarel.change.tubiao.util;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions and goes on only when all of them are granted.
 */
public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(callback(activity, listener));
    }

    public static void requestPermissionsTurn(Fragment fragment, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(fragment).permission(permissions).request(callback(fragment.requireActivity(), listener));
    }

    /**
     * A partial grant is followed by onDenied for the rest, which tells the user. When the system
     * will not ask again, the app's settings page opens.
     */
    private static OnPermissionCallback callback(Activity activity, HavePermissionListener listener) {
        return new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    listener.havePermission();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Toast.makeText(activity, never ? "权限被永久拒绝，请在设置中手动授予" : "未授予权限，无法继续操作", Toast.LENGTH_SHORT).show();
                if (never) {
                    XXPermissions.startPermissionActivity(activity, permissions.toArray(new String[0]));
                }
            }
        };
    }
}
