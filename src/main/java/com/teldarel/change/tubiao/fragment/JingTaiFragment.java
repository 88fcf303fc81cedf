/*
 * Shows one wallpaper category as a three-column grid and picks the category's JSON asset from the
 * type passed to getInstance. A tap stores the item and calls showVideoAd. The fragmentAdClose
 * override then opens ShowActivity with the item's small URL and clears the choice.
 */
package com.teldarel.change.tubiao.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.activity.ShowActivity;
import com.teldarel.change.tubiao.ad.AdFragment;
import com.teldarel.change.tubiao.adapter.HomeJintaiAdapter;
import com.teldarel.change.tubiao.decoration.GridSpaceItemDecoration;
import com.teldarel.change.tubiao.entity.JingTaiBiZhiModel;
import com.teldarel.change.tubiao.util.AssetsUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class JingTaiFragment extends AdFragment {
    private int mType;
    private HomeJintaiAdapter mAdapter;
    private JingTaiBiZhiModel mItem;

    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Keeping the type in the arguments bundle lets it survive fragment recreation, where plain
     * fields are lost. Create instances only this way, because initData reads getArguments()
     * without a null check.
     */
    public static JingTaiFragment getInstance(int type){
        JingTaiFragment fragment = new JingTaiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jingtai;
    }

    @Override
    protected void init() {
        super.init();
        initData();
    }

    private void initData() {
        mType = getArguments().getInt("type");
        // Only types 1 to 5 pick an asset, e.g. 4 loads json/黄昏.json. mAdapter is used
        // unconditionally after the switch, so the type must be one of these five.
        switch (mType) {
            case 1:
                mAdapter = new HomeJintaiAdapter(getData("冰凉夏日"));
                break;
            case 2:
                mAdapter = new HomeJintaiAdapter(getData("动物萌宠"));
                break;
            case 3:
                mAdapter = new HomeJintaiAdapter(getData("黑暗少女风"));
                break;
            case 4:
                mAdapter = new HomeJintaiAdapter(getData("黄昏"));
                break;
            case 5:
                mAdapter = new HomeJintaiAdapter(getData("手绘插画"));
                break;
        }

        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 12)));
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(((adapter, view, position) -> {
            mItem = mAdapter.getItem(position);
            showVideoAd();
        }));
    }

    /**
     * Gson parses the asset text, and the TypeToken keeps the element type, so entries become
     * JingTaiBiZhiModel objects.
     */
    private List<JingTaiBiZhiModel> getData(String json) {
        String jsonStr = AssetsUtils.getText(mActivity, "json/" + json + ".json");
        Gson gson = new Gson();

        return gson.fromJson(jsonStr, new TypeToken<List<JingTaiBiZhiModel>>() {
        }.getType());
    }

    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        // Deferred to the list's message queue. mItem is cleared either way, so a later close with
        // no new tap shows nothing.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (mItem != null) {
                    ShowActivity.show(getContext(), mItem.getSmallUrl());
                }
                mItem = null;
            }
        });
    }
}
