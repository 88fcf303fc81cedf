/*
 * Checks single screens and the ThisUtils helpers. host places a fragment alone in a bare
 * FragmentActivity; the fragment is then driven with Robo's text taps, and its adapters are
 * compared with data the test reads from the app's assets or writes itself. Pagers and
 * RecyclerViews make children only in a layout pass, so those checks go through Robo.laid first.
 * The theme test works on files in the app's cache, and the icon test builds a small zip for
 * ThisUtils.getIcons.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.teldarel.change.tubiao.activity.ThemeGuidanceActivity;
import com.teldarel.change.tubiao.entity.DongTaiBiZhiModel;
import com.teldarel.change.tubiao.entity.IconModel;
import com.teldarel.change.tubiao.fragment.Main2Fragment;
import com.teldarel.change.tubiao.fragment.Main2TabFragment;
import com.teldarel.change.tubiao.fragment.ShowFragment;
import com.teldarel.change.tubiao.util.AssetsUtils;
import com.teldarel.change.tubiao.util.ThisUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Kept so a test can recreate the host after host() has returned.
     */
    private ActivityController<FragmentActivity> hostActivity;

    private View host(Fragment f) {
        hostActivity = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = hostActivity.get();
        // commitNow runs the fragment to its view at once, so the views exist before the decor
        // view is returned.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a.getWindow().getDecorView();
    }

    @Test
    public void showFragmentStitchButtonFillsPager() {
        View root = host(new ShowFragment());
        tap(root, "史迪奇");
        List<String> urls = new ArrayList<>();
        // The expected URLs come from the same asset file, so only the pages the pager has built
        // after layout are checked, and each must play one of them.
        for (DongTaiBiZhiModel m : new Gson().fromJson(AssetsUtils.getText(app, "json/史迪奇.json"), DongTaiBiZhiModel[].class)) {
            urls.add(m.getMovUrl());
        }
        ViewPager pager = laid((ViewPager) root.findViewById(R.id.vvp_main1));
        assertEquals(urls.size(), pager.getAdapter().getCount());
        // Without the layout pass the pager has no children, and the loop below would check
        // nothing.
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoView v = pager.getChildAt(i).findViewById(R.id.video_view);
            assertTrue(urls.contains(shadowOf(v).getVideoPath()));
        }
    }

    @Test
    public void main2SecondTabListsMsZombieRows() {
        View root = host(new Main2Fragment());
        // Tapping the tab's label must move the pager to index 1.
        tap(root, "动态壁纸");
        ViewPager pager = root.findViewById(R.id.qvp_main2);
        assertEquals(1, pager.getCurrentItem());
        // requireView below throws unless getItem(1) gives back the tab that is attached and
        // shown.
        Main2TabFragment tab = (Main2TabFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals(2, tab.getType());
        RecyclerView list = laid((RecyclerView) tab.requireView().findViewById(R.id.recycler_main2_tab));
        assertEquals(3, list.getAdapter().getItemCount());
        for (String title : new String[]{"僵尸来袭", "花园保卫战", "午夜狂欢"}) assertNotNull(find(list, title));

        // The system recreates the screen, e.g. on rotation: the restored tabs keep their types.
        hostActivity.recreate();
        idle();
        Fragment main2 = hostActivity.get().getSupportFragmentManager().getFragments().get(0);
        HashSet<Integer> types = new HashSet<>();
        // The restored child fragments are compared as a set of types, so their order is not
        // checked and any duplicate would make the set smaller than {1, 2}.
        for (Fragment f : main2.getChildFragmentManager().getFragments()) types.add(((Main2TabFragment) f).getType());
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), types);
    }

    @Test
    public void themeGuidanceTitles() {
        Intent i = new Intent(app, ThemeGuidanceActivity.class);
        ThemeGuidanceActivity help = start(i);
        assertEquals("帮助", ((QMUITopBarLayout) help.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        // putExtra changes i itself, so the second start uses the same intent with isApply true.
        ThemeGuidanceActivity applied = start(i.putExtra("isApply", true));
        assertEquals("应用成功", ((QMUITopBarLayout) applied.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
    }

    @Test
    public void createThemeCopiesOnceAndGetIconsSortsZip() throws Exception {
        // The first call for a name returns 2 and a repeat returns 1; the three files checked
        // below must exist after it.
        assertEquals(2, ThisUtils.createTheme(app, "t1"));
        assertEquals(1, ThisUtils.createTheme(app, "t1"));
        for (String name : new String[]{"theme.hwt", "icons", "description.xml"}) {
            assertTrue(name, new File(App.getContext().getCacheThemeFile(), "t1/" + name).isFile());
        }

        File zip = new File(app.getCacheDir(), "icons.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry plus four PNG entries; the assertions below expect the browser
            // icon in list 0, the mask and border as the two frame titles in list 1, and other.png
            // in neither.
            out.putNextEntry(new ZipEntry("dir/"));
            for (String name : new String[]{"com.android.browser.png", "icon_mask.png", "icon_border.png", "other.png"}) {
                out.putNextEntry(new ZipEntry(name));
                // The PNG is written straight into the open entry; the next putNextEntry closes
                // it.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ArrayList<ArrayList<IconModel>> icons = ThisUtils.getIcons(app, zip.getPath());
        assertEquals(1, icons.get(0).size());
        assertEquals("浏览器", icons.get(0).get(0).getTitle());
        assertNotNull(icons.get(0).get(0).getIcon());
        HashSet<String> frames = new HashSet<>();
        for (IconModel m : icons.get(1)) frames.add(m.getTitle());
        assertEquals(new HashSet<>(Arrays.asList("第三方应用-蒙版", "第三方应用-遮罩")), frames);
    }
}
