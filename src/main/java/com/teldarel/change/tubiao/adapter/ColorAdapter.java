/*
 * Shows the colours from ThisUtils.getColors as swatches, with the first one selected at start,
 * and draws a 1 dp border only on the selected swatch.
 */
package com.teldarel.change.tubiao.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.util.ThisUtils;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public ColorAdapter() {
        super(R.layout.item_color, ThisUtils.getColors());
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        QMUIFrameLayout qfl = helper.getView(R.id.qfl_item);
        qfl.setBackgroundColor(item);
        // The row index comes from looking the colour value up in the data list, not from the
        // holder's position.
        if (getItemPosition(item) == baseCheckPosition) {
            // A white swatch gets a red border instead of a white one so that the selection stays
            // visible.
            if (item == Color.WHITE) {
                qfl.setBorderColor(Color.RED);
            } else {
                qfl.setBorderColor(Color.WHITE);
            }
            qfl.setBorderWidth(QMUIDisplayHelper.dpToPx(1));
        } else {
            qfl.setBorderWidth(0);
        }
    }
}
