package com.teldarel.change.tubiao.adapter;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldarel.change.tubiao.R;

import java.util.List;

/**
 * With type 0, each string is shown as text. Any other type treats the string as a font asset path
 * and previews it, with item 0 in the default typeface.
 */
public class StyleAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder>{
    private final int type;

    public StyleAdapter(List<String> source) {
        this(source, 0);
    }

    public StyleAdapter(List<String> source, int type) {
        super(R.layout.item_txt_style, source);
        this.type = type;
        // The first item starts out selected.
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        TextView view = baseViewHolder.getView(R.id.tv_item);
        int curPos = getItemPosition(s);
        if (type == 0) {
            view.setText(s);
        }else{
            // The row's current font; a font that loads after the row was rebound is not applied.
            view.setTag(s);
            if (curPos == 0) {
                view.setTypeface(Typeface.DEFAULT);
            }else{
                // 在后台线程加载字体，再回到主线程设置
                new Thread(()-> {
                    // The font is read off the main thread. A handler on the main looper then
                    // applies it to the view, if the view still shows this item.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), s);
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            if (s.equals(view.getTag())) view.setTypeface(typeface);
                        }
                    };
                    handler.sendEmptyMessage(0);
                }).start();
            }
        }
        view.setSelected(curPos == baseCheckPosition);
    }
}
