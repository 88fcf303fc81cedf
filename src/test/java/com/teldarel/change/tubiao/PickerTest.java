/*
 * Drives the media and icon pickers as a user would. Before each test a fake media provider is
 * registered and given three image rows. A BlankFragment in a plain host activity opens the
 * picker, and the intent it started is built into a real activity through Robo.start. Every tap
 * ends with a main-looper idle, so posted work has run before the next assertion. confirm passes
 * the picker's result back to the host under the original intent, and the dialogs checked at the
 * end depend on that step.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teldarel.change.tubiao.activity.IconsPickerActivity;
import com.teldarel.change.tubiao.activity.PickerMediaActivity;
import com.teldarel.change.tubiao.fragment.BlankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by confirm, so confirm only works after open has run in the same test.
     */
    private AppCompatActivity host;
    /**
     * The intent the host started; confirm delivers the picker's result under it so the host can
     * match the request.
     */
    private Intent pick;

    /** The phone's media index: rows inserted through the resolver, read back from the same URI in the asked columns. */
    public static class Media extends ContentProvider {
        /**
         * Rows are keyed by the exact Uri they were inserted under, so a query on any other Uri
         * gets an empty cursor.
         */
        private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the asked columns, so projection must not be null.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows.getOrDefault(uri, List.of())) {
                Object[] row = new Object[projection.length];
                // A column the row never set reads as null: the rows from setUp hold only DATA, so
                // asking for DATA and DURATION gives the path and null.
                for (int i = 0; i < row.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert appends, so rows keep insertion order and duplicates stay; the
            // collection Uri is returned instead of a per-row one.
            rows.computeIfAbsent(uri, k -> new ArrayList<>()).add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneHasThreePictures() {
        // Registered under the MediaStore authority before any insert, so the resolver sends
        // EXTERNAL_CONTENT_URI to this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // The rows go in as a, b, c; the single-choice test relies on adapter position 1 being
        // b.jpg.
        for (String name : new String[]{"a", "b", "c"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/" + name + ".jpg");
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    /** BlankFragment in a host activity; its button opens the picker, which is started as the system would. */
    private PickerMediaActivity open(String button) {
        // setup() takes the activity through create, start and resume, so a fragment can be
        // committed to it at once.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's button exist before the tap below searches for it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlankFragment()).commitNow();
        // tap matches the whole text and throws AssertionError when no view shows it.
        tap(host.getWindow().getDecorView(), button);
        pick = next();
        // start builds the activity class named by the intent's component and idles once.
        return start(pick);
    }

    /**
     * A RecyclerView creates no item views before a layout pass, so
     * findViewHolderForAdapterPosition would give null without this exact 1080x1920 layout.
     */
    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Waits for MediaUtils' loader thread, then lays the grid out. */
    private static RecyclerView grid(Activity a) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.recycler_picker_media);
        // At most 300 rounds of 10 ms, about three seconds, idling each round so results the
        // loader posts to the main thread are applied; on timeout it falls through and the
        // callers' count assertions fail.
        for (int i = 0; i < 300 && rv.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        layout(a);
        return rv;
    }

    private static void tapItem(RecyclerView rv, int position) {
        // The position must already be laid out, or the holder is null and this throws.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void confirm(PickerMediaActivity picker) {
        tap(picker.getWindow().getDecorView(), "确定");
        // Tapping the confirm button with a selection has to finish the picker before its result
        // code and intent can be read.
        assertTrue(picker.isFinishing());
        // Hands the picker's result to the host as the system would on return, keyed to pick.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void twoOfThreePicturesWithMaxNineReachTheListener() throws Exception {
        PickerMediaActivity picker = open("选择多张图片（最多9张）");
        RecyclerView rv = grid(picker);
        assertEquals(3, rv.getAdapter().getItemCount());
        tapItem(rv, 0);
        tapItem(rv, 2);
        confirm(picker);
        assertNotNull(find(dialog(), "选择了2张图片"));
    }

    @Test
    public void confirmWithNothingSelectedAsksForAPicture() throws Exception {
        PickerMediaActivity picker = open("选择多张图片（最多9张）");
        grid(picker);
        tap(picker.getWindow().getDecorView(), "确定");
        assertNotNull(find(dialog(), "请选择图片"));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withMaxOneASecondTapMovesTheSelection() throws Exception {
        PickerMediaActivity picker = open("选择图片");
        RecyclerView rv = grid(picker);
        tapItem(rv, 0);
        tapItem(rv, 1);
        confirm(picker);
        assertNotNull(find(dialog(), "/sdcard/DCIM/b.jpg"));
    }

    @Test
    public void tappedIconReturnsAPngPath() throws Exception {
        IconsPickerActivity icons = start(new Intent(app, IconsPickerActivity.class));
        layout(icons);
        // The icon grid fragment's root view is the RecyclerView itself.
        RecyclerView rv = (RecyclerView) icons.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(24, rv.getAdapter().getItemCount());
        tapItem(rv, 0);
        assertTrue(icons.isFinishing());
        String path = shadowOf(icons).getResultIntent().getStringExtra("iconPath");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            // read may return fewer bytes than asked, so the count is checked before the header is
            // compared.
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void iconGridStillAnswersAfterTheSystemRecreatesIt() {
        // recreate() destroys the activity and rebuilds it from saved state, so the grid tapped
        // here is the restored fragment, not the first one.
        IconsPickerActivity icons = Robolectric.buildActivity(IconsPickerActivity.class).setup().recreate().get();
        layout(icons);
        tapItem((RecyclerView) icons.getSupportFragmentManager().getFragments().get(0).getView(), 1);
        assertTrue(icons.isFinishing());
        assertNotNull(shadowOf(icons).getResultIntent().getStringExtra("iconPath"));
    }

    @Test
    public void withoutStorageAccessTheEmptyViewOffersToGrantIt() throws Exception {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_ERRORED on the all-files op makes the picker start the settings request on opening,
        // which next() collects below.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PickerMediaActivity picker = open("选择多张图片（最多9张）");
        Intent ask = next();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        // Cancelling the settings request leaves the picker on its empty view, whose grant button
        // is tapped next.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        tap(picker.getWindow().getDecorView(), "去授权");
        Intent settings = next();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The op is allowed before RESULT_OK arrives, so the picker's recheck finds access and
        // loads the three rows.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(picker).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(3, grid(picker).getAdapter().getItemCount());
    }
}
