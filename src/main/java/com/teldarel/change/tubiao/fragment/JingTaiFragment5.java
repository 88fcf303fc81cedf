/*
 * Shows one category of static images in a three-column grid, chosen by the integer type passed to
 * getInstance. During init the category's JSON asset is parsed with Gson into models for the
 * adapter, and then the grid is set up. A tap keeps the tapped model in mItem and asks the base
 * AdFragment for a video ad. Once the ad closes, fragmentAdClose posts a task that opens
 * ShowActivity with that model's small URL and clears mItem; the ad close must follow a tap for
 * anything to open.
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

public class JingTaiFragment5 extends AdFragment {
    private HomeJintaiAdapter mAdapter;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Category number read from the arguments; values 1 to 5 choose an asset file in initData.
     */
    private int mType;

    /**
     * Model waiting for the ad to close; cleared after use, null when no tap is pending.
     */
    private JingTaiBiZhiModel mItem;

    /**
     * Puts type in the arguments Bundle under "type", which initData reads and which survives the
     * fragment being recreated.
     */
    public static JingTaiFragment5 getInstance(int type) {
        JingTaiFragment5 fragment=new JingTaiFragment5();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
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
        // Runs after super.init because it configures the bound list view.
        initData();
    }

    private void initData() {
        mType=getArguments().getInt("type");
        // Maps each type to an asset name; for example, type 1 reads json/冰凉夏日.json.
        switch (mType){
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
        list.setLayoutManager(new GridLayoutManager(getContext(),3));
        // The column count of 3 matches the layout manager; both spacings are 12dp converted to
        // pixels.
        list.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(),12),QMUIDisplayHelper.dp2px(getContext(),12)));
        list.setAdapter(mAdapter);
        // The tap stores the model and starts the ad; ShowActivity opens only after the ad closes.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mItem = mAdapter.getItem(position);
            showVideoAd();
        });
    }

    private List<JingTaiBiZhiModel> getData(String type){
        String content = AssetsUtils.getText(mActivity, "json/" + type + ".json");
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic element type, so Gson returns JingTaiBiZhiModel
        // objects.
        return gson.fromJson(content, new TypeToken<List<JingTaiBiZhiModel>>() {
        }.getType());
    }
    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        // Posting delays the launch until the ad-close callback has returned.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (mItem!=null) {
                    ShowActivity.show(getContext(),mItem.getSmallUrl());
                }
                // Always cleared, so an ad close with no new tap shows nothing.
                mItem=null;
            }
        });

    }
}
