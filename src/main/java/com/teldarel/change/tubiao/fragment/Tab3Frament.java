/*
 * Builds a six-tab screen: initTabs adds six QMUI tabs to the segment, and initPages puts six
 * fragments behind a non-swipeable ViewPager, then links the two. Tabs and pages are matched only
 * by the order they are added in, so the nth tab shows the nth page. The first page is
 * DongTaiFragment, and the rest are category fragments created with types 1 to 5.
 */
package com.teldarel.change.tubiao.fragment;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.ad.AdFragment;
import com.teldarel.change.tubiao.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class Tab3Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    private ArrayList<BaseFragment> mPages;

    @Override
    protected void init() {
        topbar.setTitle("来电秀");

        super.init();
        initTabs();
        initPages();
    }

    private void initTabs() {
        // One builder is reused for every tab, so the colors, bold typeface and text size set here
        // apply to all six; each later call only changes the text. The 16 sp size goes through
        // sp2px, giving 48 px at a font scale of 3.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f).setNormalColor(Color.parseColor("#5A6C88"))
                .setSelectColor(Color.parseColor("#FFFFFF"))
                .setTextSize(QMUIDisplayHelper.sp2px(getContext(), 16), QMUIDisplayHelper.sp2px(getContext(), 16))
                .setDynamicChangeIconColor(false);

        QMUITab tab1 = builder.setText("动态壁纸")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(getContext());

        QMUITab tab2 = builder.setText("冰凉夏日")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(getContext());

        QMUITab tab3 = builder.setText("动物萌宠")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(getContext());

        QMUITab tab4 = builder.setText("黑暗少女风")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(getContext());

        QMUITab tab5 = builder.setText("黄昏")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(getContext());

        QMUITab tab6 = builder.setText("手绘插画")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(getContext());


        // This add order must match the page order in initPages. For example, the second tab,
        // 冰凉夏日, pairs with JingTaiFragment type 1, which loads that same asset.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        tabSegment.addTab(tab5);
        tabSegment.addTab(tab6);
        // notifyDataChanged makes the segment redraw with the tabs just added.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new DongTaiFragment());
        mPages.add(JingTaiFragment.getInstance(1));
        mPages.add(JingTaiFragment2.getInstance(2));
        mPages.add(JingTaiFragment3.getInstance(3));
        mPages.add(JingTaiFragment4.getInstance(4));
        mPages.add(JingTaiFragment5.getInstance(5));


        // Using the child fragment manager makes the pages children of this fragment, so they
        // follow its lifecycle.
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), mPages));
        // With swiping off, pages change only through tab selection.
        viewPager.setSwipeable(false);

        // false keeps the tabs built in initTabs instead of replacing them with adapter titles,
        // and PageAdapter defines no getPageTitle.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    /**
     * Serves fragments from the given list by position. It holds the caller's list itself, so
     * later changes to mPages show up here.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }


        @Override
        public int getCount() {
            return list.size();
        }
    }
}
