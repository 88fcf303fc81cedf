/*
 * Robolectric tests of the first-start consent flow. Launching the app opens StartActivity and its
 * dialog: agreeing finishes it and leads through LauncherActivity to MainActivity, whose tab bar
 * must hold exactly four tabs with the listed titles, while refusing finishes it and starts
 * nothing. Each test gets a fresh Robolectric application, so both tests see the dialog on their
 * first launch.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.teldarel.change.tubiao.activity.LauncherActivity;
import com.teldarel.change.tubiao.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The launch intent for the app's own package, which these tests expect to open StartActivity.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstStartAsksConsentThenMainShowsFourTabs() {
        StartActivity start = start(launcher());
        tap(dialog(), "同意");
        assertTrue(start.isFinishing());
        Intent toLauncher = next();
        assertEquals(LauncherActivity.class.getName(), toLauncher.getComponent().getClassName());
        start(toLauncher);
        MainActivity main = start(next());
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"首页", "静态壁纸", "动态壁纸", "我的"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTab(i).getText().toString());

        // Still in the same test, the consent given above makes this launch finish at once with no
        // dialog and go straight to LauncherActivity.
        StartActivity again = start(launcher());
        assertTrue(again.isFinishing());
        assertNull(dialog());
        assertEquals(LauncherActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesWithoutOpeningAnything() {
        StartActivity start = start(launcher());
        tap(dialog(), "不同意");
        assertTrue(start.isFinishing());
        assertNull(next());
    }
}
