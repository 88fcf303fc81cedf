/*
 * Shows one row of six images per item, where each item is a list of image URLs loaded with Glide
 * and a placeholder until each image loads. Tapping any of the six images calls the
 * ImgClickListener with the image's index in the row and the row's adapter position.
 */
package com.teldarel.change.tubiao.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

public class Tab2Adapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
    private ImgClickListener imgClickListener;

    public Tab2Adapter(@Nullable List<List<String>> data, ImgClickListener imgClickListener) {
        super(R.layout.item_tab2, data);
        this.imgClickListener = imgClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        // Each item must hold at least six URLs, because indexes 0 to 5 are read without checks.
        Glide.with(getContext()).load(item.get(0)).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
        Glide.with(getContext()).load(item.get(1)).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img2));
        Glide.with(getContext()).load(item.get(2)).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img3));
        Glide.with(getContext()).load(item.get(3)).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img4));
        Glide.with(getContext()).load(item.get(4)).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img5));
        Glide.with(getContext()).load(item.get(5)).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img6));
        // The adapter position is read when the tap happens, not when the row is bound, so it
        // stays right after rows move; the listener passed to the constructor must not be null,
        // since it is called without a check.
        helper.findView(R.id.img).setOnClickListener(v -> imgClickListener.imgClick(0, helper.getAdapterPosition()));
        helper.findView(R.id.img2).setOnClickListener(v -> imgClickListener.imgClick(1, helper.getAdapterPosition()));
        helper.findView(R.id.img3).setOnClickListener(v -> imgClickListener.imgClick(2, helper.getAdapterPosition()));
        helper.findView(R.id.img4).setOnClickListener(v -> imgClickListener.imgClick(3, helper.getAdapterPosition()));
        helper.findView(R.id.img5).setOnClickListener(v -> imgClickListener.imgClick(4, helper.getAdapterPosition()));
        helper.findView(R.id.img6).setOnClickListener(v -> imgClickListener.imgClick(5, helper.getAdapterPosition()));
    }

    /**
     * imgPosition is 0 to 5, matching img to img6 in the row layout.
     */
    public interface ImgClickListener {
        void imgClick(int imgPosition, int adapterPosition);
    }
}
