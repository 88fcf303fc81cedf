/*
 * Lists IconModel entries in item_icons rows, each with an image and a text label.
 */
package com.teldarel.change.tubiao.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.entity.IconModel;

import java.util.List;

public class IconsAdapter extends BaseQuickAdapter<IconModel, BaseViewHolder> {

    public IconsAdapter(List<IconModel> data) {
        super(R.layout.item_icons, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, IconModel item) {
        // A missing bitmap falls back to the bundled ic_qs image. Because both branches set an
        // image, a recycled row cannot keep the previous row's icon.
        if (item.getIcon() != null) {
            helper.setImageBitmap(R.id.iv_item, item.getIcon());
        } else {
            helper.setImageResource(R.id.iv_item, R.mipmap.ic_qs);
        }
        Log.i("8899", "convert: "+item.getName());
        // The title is shown when it is non-empty. A null or empty title falls back to the name.
        if (TextUtils.isEmpty(item.getTitle())){
            helper.setText(R.id.tv_item, item.getName());
        }else {
            helper.setText(R.id.tv_item, item.getTitle());
        }
    }
}
