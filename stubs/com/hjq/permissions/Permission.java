// Stand-in for XXPermissions' Permission names, which no registry here serves: the platform permission strings.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    public static final class Group {
        // All-files access on Android 11+, read and write external storage below (see XXPermissions).
        public static final String[] STORAGE = {MANAGE_EXTERNAL_STORAGE};
    }
}
