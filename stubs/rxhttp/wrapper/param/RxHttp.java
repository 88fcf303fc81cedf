// Stand-in for RxHttp, which no registry here serves: GET downloads over HttpURLConnection on Schedulers.io().
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RxHttp {
    private static int connectTimeout, readTimeout;
    private final String url;

    private RxHttp(String url) {
        this.url = url;
    }

    // Set-up (util.RxHttpManager): timeouts in milliseconds for every later request; 0 waits without limit.
    public static void setTimeout(int connectMillis, int readMillis) {
        connectTimeout = connectMillis;
        readTimeout = readMillis;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    // Emits destPath once the whole body is there; an HTTP error status or I/O failure goes to onError and leaves no file.
    public Observable<String> asDownload(String destPath) {
        return Observable.<String>create(emitter -> {
            File dest = new File(destPath), part = new File(destPath + ".part");
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(connectTimeout);
                c.setReadTimeout(readTimeout);
                try {
                    if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
                    File dir = dest.getParentFile();
                    if (dir != null) dir.mkdirs();
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; !emitter.isDisposed() && (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    }
                    if (emitter.isDisposed() || !part.renameTo(dest)) throw new IOException("download not completed: " + url);
                } finally {
                    c.disconnect();
                }
                emitter.onNext(destPath);
                emitter.onComplete();
            } catch (Exception e) {
                part.delete();
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
