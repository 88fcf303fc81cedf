/*
 * Tracks one selected row for single-choice list adapters. Subclasses read baseCheckPosition while
 * binding rows. Callers move it with updateCheckPosition, which redraws only the old and new rows,
 * and can replace the selected item's data through updateCheckData.
 */
package com.teldarel.change.tubiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

//带有点击更新item的adapter
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    //单选选中的位置
    protected int baseCheckPosition;
    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
    /**
     * Returns true only when the selection moved. Tapping the current row, or a position past the
     * last item, changes nothing and returns false.
     */
    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            //点击的位置相同，不做处理
            return false;
        } else if (position > getItemCount() - 1) {
            //点击的位置大于列表内数据
            return false;
        } else {
            //刷新点击前和点击后的item
            final int oldPosition = baseCheckPosition;
            baseCheckPosition = position;
            // Both rows are redrawn so the old one drops its highlight and the new one gains it.
            notifyItemChanged(oldPosition);
            notifyItemChanged(baseCheckPosition);
            return true;
        }
    }
    public void updateCheckData(T t) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, t);
        }
    }
    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }
}
