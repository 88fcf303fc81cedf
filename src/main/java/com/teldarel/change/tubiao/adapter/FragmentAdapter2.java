/*
 * Feeds a ViewPager2 from a caller-built list of fragments and can link a TabLayout to it. The
 * constructors take either an activity or a parent fragment as the host, and store the fragment
 * list and optional titles as given. setupWithViewPager labels tabs from the titles only when
 * their count equals the fragment count; otherwise the tabs stay blank.
 */
package com.teldarel.change.tubiao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.teldarel.change.tubiao.base.BaseFragment;

import java.util.ArrayList;

/**
 * 自定义碎片适配器类
 * 继承了FragmentStateAdapter类，
 */
public class FragmentAdapter2 extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance for the position rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void setupWithViewPager(TabLayout tabs, ViewPager2 viewPager) {
        // The third argument turns on auto refresh, so tabs are rebuilt when the adapter's data
        // changes. The title field is read each time a tab is configured.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabs, viewPager, true, (tab, position) -> {
            if (titles != null && titles.size() == fragments.size()) {
                tab.setText(titles.get(position));
            }
        });
        // Attaching requires the ViewPager2 to already hold its adapter.
        tabLayoutMediator.attach();
    }
}
