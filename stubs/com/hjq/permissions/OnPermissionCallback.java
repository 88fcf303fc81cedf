// Stand-in for XXPermissions' callback, which no registry here serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    // all: every requested permission is granted; otherwise permissions is the granted part.
    void onGranted(List<String> permissions, boolean all);

    // never: the system will not ask again for at least one of them.
    default void onDenied(List<String> permissions, boolean never) {
    }
}
