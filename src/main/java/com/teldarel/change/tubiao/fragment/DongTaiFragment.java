/*
 * Fills three fixed three-item grids from bundled JSON assets and puts every tap behind a video
 * ad. A tap only records what was chosen and calls showVideoAd. The fragmentAdClose override later
 * reads that record and opens either MoreActivity or ShowActivity. The pending choice sits in two
 * fields shared by all three grids and the three More buttons, and both fields are cleared once
 * acted on.
 */
package com.teldarel.change.tubiao.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.activity.MoreActivity;
import com.teldarel.change.tubiao.activity.ShowActivity;
import com.teldarel.change.tubiao.ad.AdFragment;
import com.teldarel.change.tubiao.adapter.HomeDongTaiAdapter;
import com.teldarel.change.tubiao.decoration.GridSpaceItemDecoration;
import com.teldarel.change.tubiao.entity.DongTaiBiZhiModel;
import com.teldarel.change.tubiao.util.AssetsUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class DongTaiFragment extends AdFragment {

    /**
     * Set by onClick to the tapped More button. fragmentAdClose checks it before mItem, so a
     * pending More tap wins when both are set.
     */
    private View mView;
    /**
     * Wallpaper picked in any of the three grids; its movie URL is opened after the ad closes.
     */
    private DongTaiBiZhiModel mItem;

    @BindView(R.id.newList)
    RecyclerView newList;

    @BindView(R.id.starsList)
    RecyclerView starsList;

    @BindView(R.id.carList)
    RecyclerView carList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dongtai;
    }

    @Override
    protected void init() {
        super.init();
        initNew();
        initStars();
        initCar();
    }

    @OnClick({R.id.newMore, R.id.starsMore, R.id.carMore})
    public void onClick(View view) {
        mView = view;
        showVideoAd();
    }

    private void initCar() {
        // Loads json/太空人.json, and subList keeps the first three entries. The asset must hold at
        // least three entries, or subList throws IndexOutOfBoundsException.
        List<DongTaiBiZhiModel> data = getData("太空人");
        data = data.subList(0, 3);
        HomeDongTaiAdapter adapter = new HomeDongTaiAdapter(data);
        carList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The first argument is the same 3 as the grid's span count. The two 12 dp gaps go through
        // dp2px, e.g. 36 px each on a screen with density 3.
        carList.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 12)));
        carList.setAdapter(adapter);
        // All three grids install this same kind of listener, so whichever grid was tapped last
        // decides mItem.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mItem = adapter.getItem(position);
            showVideoAd();
        });
    }

    private void initStars() {
        List<DongTaiBiZhiModel> data = getData("古风");
        data = data.subList(0, 3);
        HomeDongTaiAdapter adapter = new HomeDongTaiAdapter(data);
        starsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        starsList.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 12)));
        starsList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mItem = adapter.getItem(position);
            showVideoAd();
        });
    }

    private void initNew() {
        List<DongTaiBiZhiModel> data = getData("精选");
        data = data.subList(0, 3);
        HomeDongTaiAdapter adapter = new HomeDongTaiAdapter(data);
        newList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        newList.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 12)));
        newList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mItem = adapter.getItem(position);
            showVideoAd();
        });
    }

    /**
     * Reads the asset at json/<name>.json through AssetsUtils and parses it with Gson. The
     * anonymous TypeToken subclass keeps the List element type, so each entry becomes a
     * DongTaiBiZhiModel rather than a generic map.
     */
    private List<DongTaiBiZhiModel> getData(String json) {
        String jsonStr = AssetsUtils.getText(mActivity, "json/" + json + ".json");
        Gson gson = new Gson();

        return gson.fromJson(jsonStr, new TypeToken<List<DongTaiBiZhiModel>>() {
        }.getType());
    }

    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        // Posting defers navigation to the list's message queue, so it runs after the current
        // callback returns.
        newList.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    // Each More button opens MoreActivity with the same asset name its grid was
                    // filled from, plus 1 as the last argument. For example, starsMore maps to 古风,
                    // just as initStars loads json/古风.json.
                    switch (mView.getId()) {
                        case R.id.newMore:
                            MoreActivity.start(getContext(), "精选", 1);
                            break;
                        case R.id.starsMore:
                            MoreActivity.start(getContext(), "古风", 1);
                            break;
                        case R.id.carMore:
                            MoreActivity.start(getContext(), "太空人", 1);
                            break;
                    }
                } else if (mItem != null) {
                    ShowActivity.show(getContext(), mItem.getMovUrl());
                }
                // Both fields are cleared after every close, so a later ad close with no new tap
                // opens nothing.
                mItem = null;
                mView = null;
            }
        });
    }
}
