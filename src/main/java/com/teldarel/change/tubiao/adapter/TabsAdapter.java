/*
 * Shows a list of tag strings as buttons where at most one is selected, with -1 standing for none.
 * Each tap changes clickPos, rebinds the affected rows so their background and text color follow
 * it, and reports the chosen tag, or null when the selection is cleared, to SetTabsClickListener.
 */
package com.teldarel.change.tubiao.adapter;

import android.graphics.Color;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

public class TabsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private SetTabsClickListener mSetTabsClickListener;
    /**
     * 点击位置（默认第一个标签被选中）
     */
    private int clickPos = 0;

    public TabsAdapter(List<String> data) {
        super(R.layout.item_tabs, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.setText(R.id.tab, item);
        Button tabs = helper.getView(R.id.tab);
        // Computed at bind time and captured by the click lambda below, so the lambda compares the
        // selection against this row's position.
        int adapterPosition = getItemPosition(item);
        if (clickPos == adapterPosition) {
            tabs.setBackgroundResource(R.mipmap.tabs_sel_bg);
            tabs.setTextColor(Color.WHITE);
        } else {
            tabs.setBackgroundResource(R.mipmap.tabs_nor_bg);
            tabs.setTextColor(Color.BLACK);
        }
        tabs.setOnClickListener(v -> {
            // Tapping the selected tab clears the selection and reports null.
            if (clickPos == adapterPosition) {
                clickPos = -1;
                notifyItemChanged(adapterPosition);
                if (mSetTabsClickListener != null) {
                    mSetTabsClickListener.click(null);//再次点击取消标签的选择
                }
            } else {
                // For example, with tab 2 selected, tapping tab 5 stores 2, selects 5, rebinds
                // rows 2 and 5, and reports tab 5's string; when nothing was selected, only the
                // tapped row is rebound.
                int preClickPos = clickPos;
                clickPos = adapterPosition;
                if (preClickPos != -1) notifyItemChanged(preClickPos);
                notifyItemChanged(clickPos);
                if (mSetTabsClickListener != null) {
                    mSetTabsClickListener.click(item);//回传点击的标签字符串
                }
            }
        });
    }

    /**
     * Without a listener, taps still change the selection but report nothing.
     */
    public void setSetTabsClickListener(SetTabsClickListener setTabsClickListener) {
        mSetTabsClickListener = setTabsClickListener;
    }

    public interface SetTabsClickListener {
        void click(String tab);
    }

}
