/*
 * Runs the app as a scripted session, not as a test. run sets up the phone's services, opens the
 * launcher intent, then carries out each semicolon-separated step from the steps property. After
 * every step, settle moves time on, builds and finishes activities, and prints and draws the
 * screen. stack keeps the app's own activities with the top last; pending keeps requests for a
 * result that went to other packages until a back, grant or dialer step answers them. Screenshots
 * go to target/screens numbered by shots; toasts and pinned shortcuts are printed only when new.
 */
package com.teldarel.change.tubiao;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.internal.telecom.IInCallAdapter;
import com.example.media.MediaHost;
import com.sun.net.httpserver.HttpServer;
import com.teldarel.change.tubiao.call.PhoneCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * README "Start the app": the launcher, the system and the phone around the app, driven by -Dsteps.
 * Not a test of the app; only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Thrown from checkExit so System.exit unwinds the stack instead of ending the JVM; run treats
     * it anywhere in a cause chain as the end of the session.
     */
    static class Exited extends SecurityException {
    }

    /** An activity the system started (or a system page), for whom. */
    static class Screen {
        /**
         * Left null for pages of other packages, which are only held in pending.
         */
        ActivityController<? extends Activity> c;
        Activity caller;
        /**
         * The intent and request code; a code of -1 means no result is wanted.
         */
        IntentForResult r;
        /**
         * Keeps stop and restart from being applied twice to the same screen.
         */
        boolean stopped;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final PackageManager pm = app.getPackageManager();
    private final RoleManager roles = app.getSystemService(RoleManager.class);
    private final List<Screen> stack = new ArrayList<>(), pending = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    /**
     * Threads alive before the app starts, which busy ignores.
     */
    private final Set<Thread> system = new HashSet<>();
    private Activity last;
    private InCallService service;
    /**
     * shots numbers the screenshots; toasts counts the toasts already printed.
     */
    private int shots, toasts;
    /**
     * The last printed list; "[]" equals an empty list's toString, so nothing prints until a
     * shortcut is pinned.
     */
    private String shortcuts = "[]";

    /** A layout preview's host: the fragment the intent names, alone. */
    public static class Preview extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // On recreation the fragment manager restores the fragment itself, so adding it again
            // would put in a second copy.
            if (state == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, getSupportFragmentManager()
                        .getFragmentFactory().instantiate(getClassLoader(), getIntent().getStringExtra("fragment"))).commitNow();
            }
        }
    }

    @Test
    public void run() throws Throwable {
        // Every permission check passes; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) {
                System.out.println("app exited");
                throw new Exited();
            }
        });
        File[] old = new File("target/screens").listFiles();
        // listFiles gives null when the folder does not exist yet, which the loop allows for.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // The network: the wallpaper host stand-in, set as the phone's HTTP proxy.
        HttpServer media = MediaHost.start();
        // Java's standard proxy properties send the app's HTTP through the local media server.
        System.setProperty("http.proxyHost", media.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(media.getAddress().getPort()));
        // The phone: all-files access off until the user allows it, the public folders in shared storage (Robolectric
        // keeps them apart), a media index, contacts, and the host of fragment previews.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), pkg, AppOpsManager.MODE_DEFAULT);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Robolectric.setupContentProvider(PickerTest.Media.class, MediaStore.AUTHORITY);
        Robolectric.buildContentProvider(CallShowTest.Contacts.class).create(ContactsContract.AUTHORITY);
        // open keeps only components that resolve inside the app's package, so Preview must be
        // known to the package manager.
        shadowOf(pm).addActivityIfNotPresent(new ComponentName(pkg, Preview.class.getName()));
        // Taken before any app code runs, so every thread the app starts later counts for busy.
        system.addAll(Thread.getAllStackTraces().keySet());
        ShadowChoreographer.setPaused(true); // frames come as the clock reaches them, and do not move it on
        try {
            // Request code -1 and no caller: the launch wants no result.
            open(new IntentForResult(pm.getLaunchIntentForPackage(pkg), -1), null);
            settle();
            // Steps are split on ';' and blank ones skipped, e.g.
            // -Dsteps="tap:OK;type:@id/name=Bob;back".
            for (String s : System.getProperty("steps", "").split(";")) {
                if (s.isBlank()) continue;
                System.out.println("> " + s.trim());
                step(s.trim());
                settle();
            }
        } catch (Throwable t) {
            for (Throwable c = t; c != null; c = c.getCause()) if (c instanceof Exited) return; // the process ended
            throw t;
        } finally {
            System.setSecurityManager(null);
            media.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void step(String s) throws Exception {
        // arg is everything after the first ':'; with no colon indexOf gives -1 and arg is the
        // whole step.
        String arg = s.substring(s.indexOf(':') + 1);
        // Split on the first '=' only, so "type:@id/name=a=b" gives "@id/name" and "a=b".
        String[] kv = arg.split("=", 2);
        // The command is the part before the first colon.
        switch (s.replaceAll(":.*", "")) {
            case "tap":
                tap(find(arg));
                break;
            case "type":
                // Steps that read kv[1] need an '='; without one the index is out of bounds.
                TextView t = (TextView) find(kv[0]);
                // Focus is taken first, as when a person types into the field.
                t.requestFocus();
                t.setText(kv[1]);
                break;
            case "back": // a system page, else the top dialog, else the screen
                // Waiting system pages are answered first; if there were any, the back goes no
                // further.
                if (answer()) break;
                List<Dialog> ds = dialogs();
                if (ds.isEmpty()) top().onBackPressed();
                else ds.get(ds.size() - 1).onBackPressed();
                break;
            case "grant":
                // Grants all permissions the manifest requests plus all-files access, so answer
                // then reports them as granted.
                shadowOf(app).grantPermissions(pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
                app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
                answer();
                break;
            case "dialer":
                shadowOf(roles).addHeldRole(RoleManager.ROLE_DIALER);
                shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(pkg);
                answer();
                break;
            case "start": // am start -n
                String[] a = arg.split(",");
                // Tried first as relative to the package, then as a full class name if that does
                // not resolve.
                Intent i = new Intent().setClassName(pkg, pkg + "." + a[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (pm.resolveActivity(i, 0) == null) i.setClassName(pkg, a[0]);
                for (int k = 1; k < a.length; k++) {
                    kv = a[k].split("=", 2);
                    // Extras after the first comma: i: int, b: boolean, l: a list split on '|'
                    // (l:a|b gives [a, b]), else a string.
                    if (kv[1].startsWith("i:")) i.putExtra(kv[0], Integer.parseInt(kv[1].substring(2)));
                    else if (kv[1].startsWith("b:")) i.putExtra(kv[0], Boolean.parseBoolean(kv[1].substring(2)));
                    else if (kv[1].startsWith("l:")) i.putStringArrayListExtra(kv[0], new ArrayList<>(List.of(kv[1].substring(2).split("\\|"))));
                    else i.putExtra(kv[0], kv[1]);
                }
                open(new IntentForResult(i, -1), null);
                break;
            case "fragment":
                // A name not starting with the package is taken as relative to it.
                String f = arg.startsWith(pkg) ? arg : pkg + "." + arg;
                open(new IntentForResult(new Intent(app, Preview.class).putExtra("fragment", f), -1), null);
                break;
            case "install":
                ShortcutTest.install(kv[0], kv[1]);
                break;
            case "shortcut": // a tap on the home screen's pinned shortcut
                for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
                    // The first shortcut whose label matches exactly is opened from a copy of its
                    // intent, and return skips the error below.
                    if (arg.contentEquals(info.getShortLabel())) {
                        open(new IntentForResult(new Intent(info.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1), null);
                        return;
                    }
                }
                throw new AssertionError("no pinned shortcut " + arg);
            case "media": // KIND=PATH[,MILLISECONDS]: a file in the phone's storage, added to the media index
                String[] m = kv[1].split(",");
                // image and video pick their own index; any other kind goes to audio.
                Uri index = kv[0].equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : kv[0].equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), m[0]);
                file.getParentFile().mkdirs();
                // The file's bytes come from MediaHost.png for that name, so the picker has a
                // decodable image at the indexed path.
                Files.write(file.toPath(), MediaHost.png(m[0]));
                ContentValues row = new ContentValues();
                row.put(MediaStore.MediaColumns.DATA, file.getPath());
                // DURATION is the optional milliseconds after the comma, else 0.
                row.put(MediaStore.MediaColumns.DURATION, m.length > 1 ? Long.parseLong(m[1]) : 0);
                app.getContentResolver().insert(index, row);
                break;
            case "contact":
                CallShowTest.addContact(kv[0], kv[1]);
                break;
            case "call":
                call(arg);
                break;
            case "hangup":
                // The most recent call is ended; with no open calls remove(-1) throws.
                Call c = calls.remove(calls.size() - 1);
                shadowOf(c).setState(Call.STATE_DISCONNECTED);
                shadowOf(c).triggerStateChanged(Call.STATE_DISCONNECTED);
                // The state change is sent before the call leaves the service, the order Telecom
                // uses.
                shadowOf(service).removeCall(c);
                service.onCallRemoved(c);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + s);
        }
    }

    // Telecom binds the default phone app's InCallService and adds a ringing call; what the app asks of it is printed.
    private void call(String number) {
        // Without the dialer role the call is only printed, since the app would never see it.
        if (!roles.isRoleHeld(RoleManager.ROLE_DIALER)) {
            System.out.println("system: the call from " + number + " rings in the system phone app (the app is not the default one)");
            return;
        }
        // The service is built and bound once, then reused for every later call.
        if (service == null) {
            Intent bind = new Intent(InCallService.SERVICE_INTERFACE).setClassName(pkg, PhoneCallService.class.getName());
            service = Robolectric.buildService(PhoneCallService.class, bind).create().get();
            service.onBind(bind);
        }
        // Each request the app makes of Telecom prints its method name and returns null.
        IInCallAdapter telecom = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (p, m, args) -> {
                    System.out.println("phone: " + m.getName());
                    return null;
                });
        // The hidden Call constructor is fed the service's Phone; the id is numbered by how many
        // calls are open.
        Call call = ReflectionHelpers.callConstructor(Call.class, from(Phone.class, ReflectionHelpers.getField(service, "mPhone")),
                from(String.class, "TC@" + calls.size()), from(InCallAdapter.class, new InCallAdapter(telecom)),
                from(String.class, pkg), from(int.class, 30));
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING).setState(Call.STATE_RINGING).build());
        shadowOf(call).setState(Call.STATE_RINGING);
        calls.add(call);
        // Added to the shadow's list before onCallAdded, so the app finds it in the service's
        // calls.
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
    }

    // The system pages opened for a result (permission dialog, role request, settings) return to the app.
    private boolean answer() {
        boolean any = !pending.isEmpty();
        for (Screen p : pending) {
            Intent in = p.r.intent, data = new Intent();
            String[] names = in.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Permission results are read at answer time, so a grant step before it reports them
            // as granted; without names both arrays are empty.
            int[] granted = new int[names == null ? 0 : names.length];
            for (int k = 0; k < granted.length; k++) granted[k] = app.checkSelfPermission(names[k]);
            data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
            // A permission page always counts as OK and a role request only once the role is held;
            // every other page, such as the all-files settings page, gets RESULT_CANCELED.
            boolean ok = names != null || RoleManager.ACTION_REQUEST_ROLE.equals(in.getAction()) && roles.isRoleHeld(RoleManager.ROLE_DIALER);
            // The original intent goes back so the caller can match its request code.
            shadowOf(p.caller).receiveResult(in, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
        pending.clear();
        return any;
    }

    // Lets time pass, starts what the app started and closes what it finished, then shows the screen.
    private void settle() throws Exception {
        // At most 100 rounds, ending early after five quiet rounds in a row.
        for (int i = 0, quiet = 0; i < 100 && quiet < 5; i++) {
            boolean busy = busy(); // the clock stands while background work runs, as a person waits for it
            // The clock moves 100 ms only when no background work is running.
            if (!busy) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = false;
            // Intents drained here are opened with the current top as their caller.
            for (IntentForResult r; last != null && (r = shadowOf(last).getNextStartedActivityForResult()) != null; changed = true) {
                open(r, top());
            }
            // Walked from the top down so removing by index leaves the unvisited entries in place;
            // only the top one is paused, the others were paused when covered.
            for (int k = stack.size() - 1; k >= 0; k--) {
                Screen s = stack.get(k);
                if (!s.c.get().isFinishing()) continue;
                if (k == stack.size() - 1) s.c.pause();
                stop(s);
                s.c.destroy();
                stack.remove(k);
                // A result is delivered only when one was asked for and a caller exists.
                if (s.r.requestCode >= 0 && s.caller != null) {
                    shadowOf(s.caller).receiveResult(s.r.intent, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
                }
                changed = true;
            }
            Screen s = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (s != null && s.stopped) {
                // A screen left on top after removals is brought back through restart and resume
                // and shown again.
                s.c.restart().resume().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                s.stopped = false;
            }
            Thread.sleep(30); // background threads
            // Any change, running work or pending looper message resets the quiet count.
            quiet = changed || busy || !shadowOf(getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Starts at the count already printed, so only new toasts appear.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("   toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        List<String> pinned = new ArrayList<>();
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            pinned.add(info.getShortLabel() + " (" + info.getId() + ")");
        }
        // The assignment in the print updates shortcuts, so the same list is not printed twice.
        if (!pinned.toString().equals(shortcuts)) System.out.println("   launcher: pinned shortcuts " + (shortcuts = pinned.toString()));
        show();
    }

    // Background work under way: a new thread that runs (or waits on the network) in code other than the JDK's.
    private boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // Counts only threads started after the snapshot that are RUNNABLE, and of those only
            // ones with a frame outside java, jdk or sun.
            if (system.contains(t.getKey()) || t.getKey().getState() != Thread.State.RUNNABLE) continue;
            for (StackTraceElement e : t.getValue()) if (!e.getClassName().matches("(java|jdk|sun)\\..*")) return true;
        }
        return false;
    }

    private void open(IntentForResult r, Activity caller) throws Exception {
        // Pages outside the app are only printed; they wait in pending only when a result is
        // wanted and a caller exists.
        ComponentName cn = r.intent.resolveActivity(pm);
        Screen s = new Screen(), below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        s.caller = caller;
        s.r = r;
        if (cn == null || !cn.getPackageName().equals(pkg)) {
            String[] names = r.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("system: " + (cn != null ? "opens " + cn.getPackageName() + "/" + cn.getClassName()
                    : r.intent.getAction() != null ? r.intent.getAction() : r.intent)
                    + (names != null ? " " + String.join(", ", names) : ""));
            if (r.requestCode >= 0 && caller != null) pending.add(s);
            return;
        }
        // The same class already on top with a launch mode other than standard receives the intent
        // instead of a new instance; only the top screen is checked.
        if (below != null && below.c.get().getClass().getName().equals(cn.getClassName())
                && pm.getActivityInfo(cn, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            below.c.newIntent(r.intent);
            return;
        }
        // Same order as the system: the old top is paused, the new one set up, then the old one
        // stopped.
        if (below != null) below.c.pause();
        s.c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), r.intent).setup();
        stack.add(s);
        // settle reads started intents through the shadow of this activity.
        last = s.c.get();
        if (below != null) stop(below);
    }

    private static void stop(Screen s) {
        // The hidden decor view keeps a covered screen out of views() and out of sight.
        if (!s.stopped) s.c.stop().get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        s.stopped = true;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    private List<Dialog> dialogs() {
        List<Dialog> ds = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top()) ds.add(d);
        }
        return ds;
    }

    // Window roots of the current screen, the top dialog first.
    private List<View> roots() {
        List<View> roots = new ArrayList<>(List.of(top().getWindow().getDecorView()));
        for (Dialog d : dialogs()) roots.add(0, d.getWindow().getDecorView());
        return roots;
    }

    private static List<View> views(View v, List<View> out) {
        // A view not shown hides its whole subtree, so the subtree is skipped.
        if (!v.isShown()) return out;
        if (v.getGlobalVisibleRect(new Rect()) || v instanceof WebView) out.add(v); // Robolectric's WebView has no size
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    // What the view shows, as accessibility reads it.
    private static String text(View v) {
        if (v instanceof WebView) return "web: " + page(shadowOf((WebView) v).getLastLoadedUrl());
        AccessibilityNodeInfo n = v.createAccessibilityNodeInfo();
        // Falls back to the content description; null when both are empty.
        CharSequence t = TextUtils.isEmpty(n.getText()) ? n.getContentDescription() : n.getText();
        return TextUtils.isEmpty(t) ? null : t.toString();
    }

    // A page's address, with its title when it is one of the app's assets (Robolectric's WebView loads nothing).
    private static String page(String url) {
        String assets = "file:///android_asset/";
        if (url == null || !url.startsWith(assets)) return url;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(assets.length()))) {
            // The first title only, matched non-greedily.
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? url + ", title " + m.group(1) : url;
        } catch (IOException e) {
            return url + ", " + e;
        }
    }

    private View find(String what) {
        // An "@id/" name unknown to the resources gives 0, and the whole string is then matched as
        // text.
        int id = what.startsWith("@id/") ? app.getResources().getIdentifier(what.substring(4), "id", pkg) : 0;
        for (View root : roots()) {
            for (View v : views(root, new ArrayList<>())) {
                // The first match wins, searching dialogs before the screen and each tree
                // depth-first.
                if (id != 0 ? v.getId() == id : what.equals(text(v))) return v;
            }
        }
        throw new AssertionError("nothing on screen shows " + what);
    }

    // A finger down and up on the visible part of the view.
    private static void tap(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        // Dispatched at the root so hit-testing and touch handling run as for a real finger, with
        // the up 50 ms after the down at the same centre.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    // Prints the texts of the screen and its dialogs and draws them as the window manager places them.
    private void show() throws Exception {
        Activity a = top();
        if (a == null) {
            System.out.println("== no screen of the app is open");
            return;
        }
        // shots goes up before printing, so the printed number matches the file name below.
        System.out.printf("== %02d %s%n", ++shots, a.getClass().getName());
        View decor = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        List<View> roots = roots();
        // Walked backwards so the screen is drawn first and the top dialog last, on top of it.
        for (int k = roots.size() - 1; k >= 0; k--) {
            View root = roots.get(k);
            List<String> texts = new ArrayList<>();
            for (View v : views(root, new ArrayList<>())) if (text(v) != null) texts.add(text(v).replace('\n', ' '));
            System.out.println((root == decor ? "   screen: " : "   dialog: ") + String.join(" | ", texts));
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim behind a dialog: a dimAmount of 0.5 gives alpha (int) 127.5, that is
                // 127.
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            Rect at = new Rect();
            // Gravity 0 is treated as centre; for example a 600 px wide dialog in a 720 px bitmap
            // lands at left 60, shifted by lp.x and lp.y.
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        // Shot 3 of ThActivity, for example, is written as 03-ThActivity.png.
        File f = new File("target/screens", String.format("%02d-%s.png", shots, a.getClass().getSimpleName()));
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
