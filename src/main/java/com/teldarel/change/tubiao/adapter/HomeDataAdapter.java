/*
 * Shows a list of drawable resource ids as images in item_pic rows, one image per row, with no
 * other binding.
 */
package com.teldarel.change.tubiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

//首页的数据适配器
public class HomeDataAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeDataAdapter(List<Integer> data) {
        super(R.layout.item_pic, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img, item);
    }
}
