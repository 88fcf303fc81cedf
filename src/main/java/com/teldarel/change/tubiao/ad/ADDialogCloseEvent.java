package com.teldarel.change.tubiao.ad;

/**
 * Marker event with no fields; AdActivity and AdFragment receive it on the main thread and clear
 * their dialog flag.
 */
public class ADDialogCloseEvent {
    //弹窗广告关闭事件
}
