package com.teldarel.change.tubiao.util;

import android.app.Application;

import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * Network set-up at start: 10 s to connect and 10 s per read for every request.
     */
    public static void init(Application application) {
        RxHttp.setTimeout(10000, 10000);
    }
}
