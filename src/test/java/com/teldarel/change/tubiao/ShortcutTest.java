/*
 * Follows a pinned shortcut from creation to launch. install puts fake apps with launcher
 * activities in the shadow package manager; MainActivity's second row leads to ThActivity, and pin
 * picks an app in IconsActivity, hands the result back and taps the create button. The shortcut's
 * intent opens TransparentActivity, whose next started activity must be the chosen app, or
 * MainActivity when the id is unknown or the saved app cannot be opened. A new default EventBus
 * before each test keeps earlier tests' screens from receiving events.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldarel.change.tubiao.activity.IconsActivity;
import com.teldarel.change.tubiao.activity.ThActivity;
import com.teldarel.change.tubiao.activity.TransparentActivity;
import com.teldarel.change.tubiao.entity.IconModel;
import com.teldarel.change.tubiao.util.ThisUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Must run before any screen registers on the bus.
        newEventBus();
    }

    // An app with a launcher activity on the phone.
    static ComponentName install(String pkg, String label) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // The label set here is the text pin later looks for in the app list.
        p.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the MAIN/LAUNCHER filter a query for launchable activities would not find the
        // component.
        pm.addIntentFilterForActivity(main, f);
        return main;
    }

    // Picks the app shown as label in IconsActivity, types the name and taps qib1.
    private void pin(ThActivity th, String label, String name) throws Exception {
        th.findViewById(R.id.yyname).performClick();
        // The intent is kept so the IconsActivity result can be delivered under it.
        Intent pick = next();
        IconsActivity icons = start(pick);
        RecyclerView apps = icons.findViewById(R.id.recycler_icons2);
        // Waits up to 500 rounds of 10 ms for the list's adapter, which is set later than the
        // activity starts, idling each round.
        for (int i = 0; i < 500 && apps.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        ((View) find(laid(apps), label).getParent()).performClick();
        assertTrue(icons.isFinishing());
        // Returns the chosen app to ThActivity as the system would.
        shadowOf(th).receiveResult(pick, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        idle();
        ((EditText) th.findViewById(R.id.name)).setText(name);
        th.findViewById(R.id.qib1).performClick();
        idle();
    }

    @Test
    public void pinnedShortcutOpensChosenAppAndSameNameUpdates() throws Exception {
        ComponentName notes = install("com.example.notes", "Notes");
        ComponentName maps = install("com.example.maps", "Maps");
        MainActivity main = start(new Intent(app, MainActivity.class));
        // Row 1 is tapped after layout, which creates the holder; the started intent opens
        // ThActivity.
        laid((RecyclerView) main.findViewById(R.id.rv1)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Intent toTh = next();
        ThActivity th = start(toTh);
        // The image must come from the resource at index 1 of getModel1, the same row that was
        // tapped.
        assertEquals((int) ThisUtils.getModel1().get(1),
                shadowOf(((ImageView) th.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());

        pin(th, "Notes", "记事");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        ShortcutManager sm = app.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> pinned = sm.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("记事", pinned.get(0).getShortLabel().toString());
        // The shortcut's intent opens TransparentActivity, which in turn starts the chosen app's
        // main activity.
        assertTrue(start(pinned.get(0).getIntent()) instanceof TransparentActivity);
        assertEquals(notes, next().getComponent());

        // A new ThActivity from the same intent, reusing the name with another app: the shortcut
        // is updated, still one pinned and one saved IconModel row.
        pin(start(toTh), "Maps", "记事");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        pinned = sm.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(1, LitePal.findAll(IconModel.class).size());
        start(pinned.get(0).getIntent());
        assertEquals(maps, next().getComponent());
    }

    @Test
    public void unknownUidOrRemovedAppOpensMain() {
        // The id travels as a string; no IconModel has uid 7, so the fallback to MainActivity is
        // taken.
        Activity t = start(new Intent(app, TransparentActivity.class).putExtra("id", "7"));
        assertTrue(t.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        IconModel gone = new IconModel();
        gone.setUid(8);
        gone.setPackage("com.example.gone");
        gone.setMainAct("com.example.gone.Main");
        gone.save();
        // With activity checks on, starting a component that does not resolve throws, as
        // com.example.gone is never installed; TransparentActivity must still finish and open
        // MainActivity.
        shadowOf(app).checkActivities(true);
        t = start(new Intent(app, TransparentActivity.class).putExtra("id", "8"));
        assertTrue(t.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
