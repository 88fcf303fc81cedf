// Stand-in for RxFFmpeg, which no registry here serves (nor its native FFmpeg library): keeps the debug flag only.
package io.microshow.rxffmpeg;

public final class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
