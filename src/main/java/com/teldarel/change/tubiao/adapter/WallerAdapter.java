/*
 * Shows a list of DataModel items, one image per row, loaded with Glide from each item's getImg
 * value into the row's image view.
 */
package com.teldarel.change.tubiao.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.entity.DataModel;

import java.util.List;

public class WallerAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public WallerAdapter(List<DataModel> data) {
        super(R.layout.item_wallpaer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        // The launcher icon is shown as a placeholder while the image loads.
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_launcher).into((ImageView) helper.findView(R.id.img));
    }
}
