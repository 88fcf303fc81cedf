/*
 * Lets the user pick up to maxCheckSize media items from a grid. The adapter is its own item click
 * listener: onItemClick edits checkModels and redraws the touched rows. convert then draws each
 * row's check box from that list, plus an audio icon or a Glide thumbnail, and a duration label
 * for non-image items. A Listener is told when a tap would go past the limit.
 */
package com.teldarel.change.tubiao.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener{

    /**
     * Holds the selected items in the order they were picked. Membership is tested with contains,
     * so it depends on MediaModel equality.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    private final int maxCheckSize;//最大可选数
    private Listener mListener;

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 imageView2 = helper.getView(R.id.qiv2_item);
        // flag 1: audio
        if (item.getFlag() == 1) {
            imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView2.setImageResource(R.drawable.icon_audio);
        } else {
            imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(imageView2);
        }
        CheckBox checkBox = helper.getView(R.id.cb_item);
        checkBox.clearFocus();
        // Each bind resets the check box from the selection list, because a recycled view would
        // otherwise keep another row's state.
        checkBox.setChecked(checkModels.contains(item));

        TextView textView = helper.getView(R.id.tv_item);
        // flag 0: image, no duration shown
        if (item.getFlag() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDuration());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        if (checkModels.contains(model)) {
            checkModels.remove(model);
            notifyItemChanged(position);
        } else {
            // With a limit of one, a new tap swaps the choice. If A is checked and B is tapped,
            // A's row is found, cleared and redrawn, then B is added and redrawn.
            if (maxCheckSize == 1 && checkModels.size() == maxCheckSize) {
                final int oldPosition = getItemPosition(checkModels.get(0));
                checkModels.clear();
                notifyItemChanged(oldPosition);
                checkModels.add(model);
                notifyItemChanged(position);
            } else {
                // At the limit, for example three chosen out of three, the tap is ignored and only
                // the listener is told. With a limit of zero, every tap on an unchecked item lands
                // here.
                if (checkModels.size() == maxCheckSize) {
                    if (mListener != null) {
                        mListener.maxPickerPrompt();
                    }
                } else {
                    checkModels.add(model);
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes show up on the next bind.
     */
    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void maxPickerPrompt();
    }
}
