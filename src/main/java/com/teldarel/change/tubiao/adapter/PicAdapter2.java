/*
 * Uses the same binding as PicAdapter but with the item_image_2 row layout. Each string is loaded
 * with Glide into the image view, with ic_empty shown while loading.
 */
package com.teldarel.change.tubiao.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

public class PicAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {

    public PicAdapter2(List<String> data) {
        super(R.layout.item_image_2, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(getContext()).load(item).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
    }
}
