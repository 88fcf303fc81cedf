/*
 * Hosts the app's main screen: a bottom tab bar tied to a pager of four fragments, with an
 * optional full-screen video ad and a banner. The base activity supplies the layout id through
 * getContentViewId and runs init, which builds the tabs first, then the pages, then the ads. Tabs
 * and pages are matched by position, so the order of addTab calls must follow the order of mPages.
 * Paging by swipe is turned off, so only tab taps change the visible page.
 */
package com.teldarel.change.tubiao;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.teldarel.change.tubiao.ad.AdActivity;
import com.teldarel.change.tubiao.ad.AdConfig;
import com.teldarel.change.tubiao.ad.AdManager;
import com.teldarel.change.tubiao.base.BaseFragment;
import com.teldarel.change.tubiao.fragment.HomeFrament;
import com.teldarel.change.tubiao.fragment.SettingFragment;
import com.teldarel.change.tubiao.fragment.Tab2Frament;
import com.teldarel.change.tubiao.fragment.Tab3Frament;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {
    private Map<String, Boolean> dialogMap = new HashMap<>();
    /**
     * The same list instances shown by the pager; filled once in initPages.
     */
    private ArrayList<BaseFragment> mPages;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.banner_view)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Applies a fade transition when this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    private void showDialogAd() {
        // When ads are disabled in AdConfig, neither the video ad nor the banner is requested.
        if (AdConfig.adDisable) return;
        // The activity is handed to the ad manager before loading so the ad has a host screen.
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        showSecondPage_SmallBanner(bannerView);
    }

    private void initTabs() {
        // One builder is reused for all four tabs: the typeface, icon scale and text size set once
        // here carry into every build call, and only the drawables and text are replaced per tab.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);

        // Both text sizes are 12sp converted to pixels for this display, so selected and
        // unselected labels stay the same size.
        builder.setSelectedIconScale(1.0f).setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12))
                .setDynamicChangeIconColor(false);
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("静态壁纸").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("动态壁纸").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab5 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                .setText("我的").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);


        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab5);

        // Refreshes the segment so the four tabs just added are drawn.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFrament());
        mPages.add(new Tab2Frament());
        mPages.add(new Tab3Frament());
        mPages.add(new SettingFragment());
        // The adapter is given the activity's own fragment manager.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs instead of taking titles from the
        // adapter, which defines none; tab i selects page i.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Serves the pre-built fragments in list order; getItem returns the existing instance at a
     * position instead of creating a new one.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(@NonNull FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
