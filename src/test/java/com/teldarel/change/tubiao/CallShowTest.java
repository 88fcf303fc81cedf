/*
 * Robolectric tests for the incoming call show. Setting a show must first request the dialer role
 * and store the url only once the role is held. A ringing call handed to the app's InCallService
 * must open CallShowActivity with the caller's name from contacts and the number's region, and
 * then answer through telecom. Before each test a SecurityManager turns System.exit into an
 * exception so the JVM survives, and it is removed after each test. Contacts is an in-memory
 * SQLite provider registered under the contacts authority, so name lookups find rows.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.teldarel.change.tubiao.activity.CallShowActivity;
import com.teldarel.change.tubiao.activity.ShowEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallShowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** CallShowActivity.exitApp() ends the process: exiting throws here instead. */
    @Before
    public void keepJvm() {
        // All permission checks pass, so everything else runs as usual, and only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
    }

    @After
    public void allowExit() {
        // Restores normal exit handling so later tests are not affected.
        System.setSecurityManager(null);
    }

    @Test
    public void setShowAsksForDialerRoleThenStoresUrl() {
        // Every phone, call log and contacts permission is granted, so only the dialer role can
        // block the first tap.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.USE_SIP, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        String url = "https://example.com/show.jpg";
        ShowEditActivity.show(app, url, 0);
        Activity edit = start(next());
        tap(edit.getWindow().getDecorView(), "设为来电秀");
        // Without the role nothing is stored yet.
        assertEquals("", app.getSharedPreferences("myShow", 0).getString("showPath", ""));
        // The role request must be the activity started by that tap.
        Intent role = next();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, role.getAction());
        assertEquals(RoleManager.ROLE_DIALER, role.getStringExtra(Intent.EXTRA_ROLE_NAME));

        // Once the role is held, the same tap stores the url and reports success.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        tap(edit.getWindow().getDecorView(), "设为来电秀");
        assertEquals(url, app.getSharedPreferences("myShow", 0).getString("showPath", ""));
        assertNotNull(find(dialog(), "设置成功"));
        // No further activity is started, so the role request is not repeated.
        assertNull(next());
    }

    @Test
    public void ringingCallOpensCallShowWithNameAndRegionAndAnswers() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under the contacts authority sends resolver calls on ContactsContract URIs
        // to this provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // The number is stored with spaces and the call's handle has none, so the name appears
        // only if the app's lookup copes with that formatting.
        addContact("张三", "138 0013 8000");
        // What the system binds: the in-call UI service of this package.
        ServiceInfo si = app.getPackageManager().queryIntentServices(new Intent(InCallService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        // Checks the manifest entry the system needs before it binds an in-call UI: the bind
        // permission and the UI meta-data flag.
        assertEquals("android.permission.BIND_INCOMING_CALL_SERVICE", si.permission);
        assertTrue(si.metaData.getBoolean(TelecomManager.METADATA_IN_CALL_SERVICE_UI));
        // The service class is taken from the manifest entry and built through Robolectric.
        InCallService service = Robolectric.buildService(Class.forName(si.name).asSubclass(InCallService.class)).create().get();

        List<String> telecom = new ArrayList<>();
        // The proxy records each telecom command as its method name plus its first argument, such
        // as "answerCall c1", and returns null.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (p, m, a) -> { telecom.add(m.getName() + " " + a[0]); return null; });
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "c1"), ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(int.class, Call.STATE_RINGING), ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 30));
        // The details give the caller's number as a tel: handle, and the child and conferenceable
        // call id lists are empty.
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(new ParcelableCall.ParcelableCallBuilder()
                .setId("c1").setState(Call.STATE_RINGING).setHandle(Uri.fromParts("tel", "13800138000", null))
                .setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>()).createParcelableCall()));
        // Delivering the call the way the system does is expected to start the call show.
        service.onCallAdded(call);

        CallShowActivity show = start(next());
        TextView name = show.findViewById(R.id.tv_name);
        // The name lookup is asynchronous: up to 100 rounds of a 20 ms sleep and idle, about two
        // seconds.
        for (int i = 0; i < 100 && !"张三".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("张三", name.getText().toString());
        // Carrier and region text that the app derives from the number.
        assertEquals("中国移动 北京市", ((TextView) show.findViewById(R.id.tv_address)).getText().toString());
        // Nothing is answered before the button is tapped.
        assertFalse(telecom.contains("answerCall c1"));
        try {
            // The answer button answers the call and then exits the app; the exit throws the
            // SecurityException set up above, which proves exit was reached.
            show.findViewById(R.id.qtv_preview2).performClick();
            fail("the call show exits after answering");
        } catch (SecurityException expected) {
        }
        // The answer went to telecom with the call's id before the exit.
        assertTrue(telecom.contains("answerCall c1"));
        assertTrue(show.isFinishing());
    }

    /**
     * Inserts one phone row through the resolver, so it reaches the Contacts provider.
     */
    static void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        // DISPLAY_NAME and NUMBER are the "display_name" and "data1" columns, the two columns of
        // the phones table.
        v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    /** The contacts provider: phone rows, inserted and queried with SQLite as the system does. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database created in onCreate; its rows last as long as the provider.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (display_name TEXT, data1 TEXT)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every contacts URI reads the phones table with the caller's
            // projection, selection and order.
            return db.query("phones", projection, selection, args, null, null, order);
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Returns the uri with the new row id appended, as a provider's insert does.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, db.insert("phones", null, values)); }
        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
