/*
 * Callback with one method, onBack, that takes no arguments and returns nothing.
 */
package com.teldarel.change.tubiao.view;

public interface AnyCallback {
    void onBack();
}
