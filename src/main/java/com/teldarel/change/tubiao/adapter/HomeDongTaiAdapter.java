/*
 * Shows DongTaiBiZhiModel items as thumbnails in item_bizhi rows, loading each item's small URL
 * with Glide. The launcher icon is shown until the image arrives, and Glide replaces any earlier
 * load on a recycled view.
 */
package com.teldarel.change.tubiao.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.entity.DongTaiBiZhiModel;

import java.util.List;

public class HomeDongTaiAdapter extends BaseQuickAdapter<DongTaiBiZhiModel, BaseViewHolder> {

    public HomeDongTaiAdapter(List<DongTaiBiZhiModel> data) {
        super(R.layout.item_bizhi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DongTaiBiZhiModel item) {
        Glide.with(getContext()).load(item.getSmallUrl()).placeholder(R.mipmap.ic_launcher).into((ImageView) helper.findView(R.id.img));
    }
}
