/*
 * Shows each sticker from ThisUtils.getStickers in a list row, with each Integer used as a
 * drawable resource id for the row's image.
 */
package com.teldarel.change.tubiao.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.util.ThisUtils;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter() {
        super(R.layout.item_sticker, ThisUtils.getStickers());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Integer sticker) {
        // The resource id is set directly, with no image loading library.
        baseViewHolder.setImageResource(R.id.iv_item, sticker);
    }
}
