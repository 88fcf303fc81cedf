/*
 * Binds each integer in the list, taken as a drawable resource id, into the image view of
 * whichever row layout the caller passes in.
 */
package com.teldarel.change.tubiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

public class Home1Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public Home1Adapter(Integer layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img, item);
    }
}
