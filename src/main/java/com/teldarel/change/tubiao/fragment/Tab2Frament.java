/*
 * Shows a vertical list of image groups built from PicModel's list of image strings, seven per
 * group. Tapping an image records its index and its group's list, then asks the base AdFragment
 * for a video ad. When the ad closes, fragmentAdClose opens a full-screen ImagePreview of that
 * image with close and download buttons, then resets the index. clickPos and item are the state
 * shared between the tap and the ad close; a clickPos of -1 means no tap is pending.
 */
package com.teldarel.change.tubiao.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.ad.AdFragment;
import com.teldarel.change.tubiao.adapter.Tab2Adapter;
import com.teldarel.change.tubiao.entity.PicModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Filled once, when the fragment object is constructed, and grouped in init.
     */
    private List<String> dataModelList = PicModel.getData();

    private Tab2Adapter adapter1;
    /**
     * The tapped group's image list; clickPos indexes into it.
     */
    private List<String> item;
    /**
     * Index within item of the tapped image; -1 means none, and it is reset after every ad close.
     */
    private int clickPos=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }


    @Override
    protected void init() {
        topBar.setTitle("静态壁纸");
        // The listener receives the image index within its group and the group's position; item is
        // set to that group so clickPos indexes into it.
        adapter1 = new Tab2Adapter(getData(dataModelList), new Tab2Adapter.ImgClickListener() {
            @Override
            public void imgClick(int imagePos,int groupPos) {
                clickPos=imagePos;
               item= adapter1.getItem(groupPos);
                showVideoAd();
            }
        });
        list1.setLayoutManager(new LinearLayoutManager(requireContext()));
        list1.setAdapter(adapter1);
    }


    // 每 7 张图片分为一组，不足一组的剩余图片丢弃
    private List<List<String>> getData(List<String> dataModelList) {
        List<List<String>> group = new ArrayList<>();
        List<String> items = new ArrayList<>();
        // size counts the items added since the last group minus one. After the seventh item it is
        // 6, so size > 5 closes the group. For example, 16 images give two groups of seven, and
        // the last two stay in items and are never added.
        int size = 0;
        for (int i = 0; i < dataModelList.size(); i++) {
            items.add(dataModelList.get(i));
            if (size > 5) {
                if (items.size()<7){
                    break;
                }
                group.add(items);
                items = new ArrayList<>();
                size = 0;
            } else {
                size++;
            }
        }
        return group;
    }
    @Override
    protected void fragmentAdClose() {
        list1.post(new Runnable() {
            @Override
            public void run() {
                // Guarded so an ad close that no image tap preceded opens no preview.
                if (clickPos!=-1) {
                    ImagePreview.getInstance()
                            // 上下文
                            .setContext(requireContext())

                            // 设置要预览的图片
                            .setImage(item.get(clickPos))

                            // 显示关闭按钮
                            .setShowCloseButton(true)

                            // 显示下载按钮
                            .setShowDownButton(true)

                            // 开启预览
                            .start();

                }

                // Reset after each ad close, so the next preview needs a new tap.
                clickPos=-1;
            }
        });
    }

}
