/*
 * Robolectric tests for browsing and saving wallpapers. They cover opening a live wallpaper from
 * the main screen and from its full list, downloading a clip from a local HTTP server and sharing
 * it, a download that fails, and the collection viewer's start page, empty list and playback
 * reload. The tests drive activities through the Robo helpers. Results that arrive asynchronously
 * are awaited by poll, which keeps idling the main looper, and setUp calls newEventBus before each
 * test.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;
import com.teldarel.change.tubiao.activity.CollectShowActivity;
import com.teldarel.change.tubiao.activity.MoreActivity;
import com.teldarel.change.tubiao.activity.ShowActivity;
import com.teldarel.change.tubiao.adapter.HomeDongTaiAdapter;
import com.teldarel.change.tubiao.util.AssetsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The application Robolectric creates for each test, used for intents, assets and the download
     * path.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        newEventBus();
    }

    // Runs the main looper until what() gives a value, for at most about five seconds.
    private static <T> T poll(Supplier<T> what) throws InterruptedException {
        // 100 rounds with a 50 ms sleep bound the wait to about five seconds plus idle time; a
        // timeout returns null, so the caller's assertNotNull fails.
        for (int i = 0; i < 100; i++) {
            idle();
            T v = what.get();
            if (v != null) return v;
            Thread.sleep(50);
        }
        return null;
    }

    private static View tip(String text) throws InterruptedException {
        // Download results appear as dialog text only after network I/O, so the lookup is retried.
        return poll(() -> find(dialog(), text));
    }

    private View download(String url) {
        // The test expects the download to be saved under the last path segment of this url.
        ShowActivity show = start(new Intent(app, ShowActivity.class).putExtra("url", url));
        show.findViewById(R.id.qtv_download).performClick();
        // The decor view is returned so a second download tap and the share tap can reach the same
        // screen.
        return show.getWindow().getDecorView();
    }

    @Test
    public void liveWallpaperOpensShowAndMoreListsItsWholeJson() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        idle();
        // The expected items are read from the asset itself, so the test does not hard-code the
        // list.
        JsonArray json = JsonParser.parseString(AssetsUtils.getText(app, "json/精选.json")).getAsJsonArray();
        ((RecyclerView) main.findViewById(R.id.newList)).getChildAt(1).performClick();
        idle();
        Intent show = next();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        // Child 1 must open the url of item 1 of the JSON.
        assertEquals(json.get(1).getAsJsonObject().get("movUrl").getAsString(), show.getStringExtra("url"));

        main.findViewById(R.id.newMore).performClick();
        idle();
        MoreActivity more = start(next());
        assertEquals("精选", ((QMUITopBarLayout) more.findViewById(R.id.topBar)).getTitleView().getText().toString());
        RecyclerView grid = more.findViewById(R.id.list);
        HomeDongTaiAdapter adapter = (HomeDongTaiAdapter) grid.getAdapter();
        // The full list must hold every entry of the JSON, in the same order.
        assertEquals(json.size(), adapter.getItemCount());
        for (int i = 0; i < json.size(); i++)
            assertEquals(json.get(i).getAsJsonObject().get("movUrl").getAsString(), adapter.getItem(i).getMovUrl());
        grid.getChildAt(json.size() - 1).performClick();
        idle();
        // The last grid item must open with its own url.
        assertEquals(adapter.getItem(json.size() - 1).getMovUrl(), next().getStringExtra("url"));
    }

    @Test
    public void downloadSavesOnceAndShareOffersTheFile() throws Exception {
        byte[] body = "clip".getBytes();
        // Port 0 lets the system pick a free port; every path returns the same four bytes, which
        // are later compared with the saved file.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            View root = download("http://127.0.0.1:" + server.getAddress().getPort() + "/live/clip.mp4");
            // The first tap downloads, and success is shown as dialog text.
            assertNotNull(tip("下载成功~"));
            File file = new File(((App) app).getDownloadPath(), "clip.mp4");
            // The saved file must hold exactly the bytes the server sent.
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            // A second tap on a url that has already been saved must report "already downloaded"
            // instead of fetching again.
            root.findViewById(R.id.qtv_download).performClick();
            assertNotNull(tip("已下载！"));

            // On a device Download lies under the storage root that file_paths.xml shares; Robolectric keeps them apart.
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
            // Taps the share button (分享).
            tap(root, "分享");
            // The chooser is started asynchronously, so poll waits until next yields it.
            Intent chooser = poll(Robo::next);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The file URI is in the ACTION_SEND intent that the chooser wraps.
            Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.teldarel.change.tubiao.fileprovider", uri.getAuthority());
            assertEquals(file.getName(), uri.getLastPathSegment());
        } finally {
            // Stops the server at once, whether or not the asserts passed.
            server.stop(0);
        }
    }

    @Test
    public void unreachableDownloadFailsAndLeavesNoFile() throws Exception {
        int port;
        // Binding and then closing a socket gives a port that had no listener left, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        download("http://127.0.0.1:" + port + "/live/gone.mp4");
        assertNotNull(tip("下载失败！"));
        // A failed download must not leave a partial file behind.
        assertFalse(new File(((App) app).getDownloadPath(), "gone.mp4").exists());
    }

    @Test
    public void collectShowOpensAtPositionAndClosesOnEmptyList() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://media.example.com/a.mp4",
                "https://media.example.com/b.jpg", "https://media.example.com/c.mp4"));
        // The same intent is used twice: the first start gets a copy with three urls, and the
        // second gets the original with an empty list.
        Intent intent = new Intent(app, CollectShowActivity.class).putExtra("position", 2);
        CollectShowActivity shows = start(new Intent(intent).putStringArrayListExtra("data", urls));
        assertFalse(shows.isFinishing());
        // Position 2 opens the pager on the third url.
        assertEquals(2, ((ViewPager) shows.findViewById(R.id.vvp_show)).getCurrentItem());
        CollectShowActivity empty = start(intent.putStringArrayListExtra("data", new ArrayList<>()));
        // An empty list makes the activity finish straight away.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void collectShowReloadsPlaybackAfterAPauseThatFollowsAShare() {
        // setup runs create, start and resume, so playback of the single url has already begun.
        ActivityController<CollectShowActivity> c = Robolectric.buildActivity(CollectShowActivity.class, new Intent(app, CollectShowActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("https://media.example.com/a.mp4")))).setup();
        View progress = c.get().findViewById(R.id.progress_bar);
        progress.setVisibility(View.GONE);
        c.get().setShare(true); // the share sheet covers the screen
        // The first pause after a share is taken as the share sheet covering the screen, so
        // resuming must leave the progress bar hidden.
        c.pause().resume();
        assertEquals(View.GONE, progress.getVisibility());
        // A second pause no longer follows a share, so resuming reloads playback and shows the
        // progress bar again.
        c.pause().resume();
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
