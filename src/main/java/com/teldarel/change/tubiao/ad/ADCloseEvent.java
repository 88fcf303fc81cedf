package com.teldarel.change.tubiao.ad;

/**
 * Marker event with no fields; AdActivity and AdFragment receive it on the main thread when a
 * video ad closes.
 */
public class ADCloseEvent {
    //视频关闭事件
}
