/*
 * Supplies a ViewPager with a fixed list of pre-built fragments and optional tab titles. A null
 * fragment list is replaced by an empty one, so the pager shows no pages. Titles are used only
 * when their count matches the fragment count.
 */
package com.teldarel.change.tubiao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.teldarel.change.tubiao.base.BaseFragment;

import java.util.ArrayList;

/**
 * 自定义碎片适配器类
 * 继承了FragmentPagerAdapter类，
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    /**
     * FragmentAdapter的构造函数
     * @param fm 传人的fm对象
     * @param fragments 传人的碎片的集合列表
     */
    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;
    }

    /**
     * 获取要返回的Fragment
     * @param position fragment所在的位置
     * @return 指定位置的Fragment
     */
    @Override
    public Fragment getItem(int position) {

        // Returns the stored instance rather than creating a new fragment, so each page is the
        // object the caller built.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or mismatched titles fall back to the base adapter, which returns null, so the
        // pages show no title.
        if (titles == null || titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
