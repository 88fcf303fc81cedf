/*
 * Binds each integer, taken as a drawable resource id, into the image view of a login_item_mine
 * row, with no text, click handling or state of its own.
 */
package com.teldarel.change.tubiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}
