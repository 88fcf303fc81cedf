/*
 * Shows each WallpaperModel as a titled row with five thumbnail previews that Glide loads from the
 * item's URL list. The first URL decides the mode: video lists are shown through their small GIF
 * previews, and other lists load the URLs directly.
 */
package com.teldarel.change.tubiao.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.entity.WallpaperModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class Main2TabAdapter extends BaseQuickAdapter<WallpaperModel, BaseViewHolder> {

    public Main2TabAdapter(List<WallpaperModel> data) {
        super(R.layout.item_main2_tab_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WallpaperModel item) {
        helper.setText(R.id.tv_item, item.getTitle());
        QMUIRadiusImageView2 img1 = helper.getView(R.id.qiv2_item1);
        QMUIRadiusImageView2 img2 = helper.getView(R.id.qiv2_item2);
        QMUIRadiusImageView2 img3 = helper.getView(R.id.qiv2_item3);
        QMUIRadiusImageView2 img4 = helper.getView(R.id.qiv2_item4);
        QMUIRadiusImageView2 img5 = helper.getView(R.id.qiv2_item5);

        // Only the first entry is checked, so all five entries are handled the same way. The list
        // must hold at least five URLs because indices 0 to 4 are read without a size check.
        if (item.getData().get(0).endsWith(".mp4")) {
            // For example, a URL ending in clip.mp4 becomes clip_small.gif. String.replace swaps
            // every occurrence of .mp4 in the string, not just the suffix.
            Glide.with(getContext()).load(item.getData().get(0).replace(".mp4", "_small.gif")).into(img1);
            Glide.with(getContext()).load(item.getData().get(1).replace(".mp4", "_small.gif")).into(img2);
            Glide.with(getContext()).load(item.getData().get(2).replace(".mp4", "_small.gif")).into(img3);
            Glide.with(getContext()).load(item.getData().get(3).replace(".mp4", "_small.gif")).into(img4);
            Glide.with(getContext()).load(item.getData().get(4).replace(".mp4", "_small.gif")).into(img5);
        } else {
            Glide.with(getContext()).load(item.getData().get(0)).into(img1);
            Glide.with(getContext()).load(item.getData().get(1)).into(img2);
            Glide.with(getContext()).load(item.getData().get(2)).into(img3);
            Glide.with(getContext()).load(item.getData().get(3)).into(img4);
            Glide.with(getContext()).load(item.getData().get(4)).into(img5);
        }
    }
}
