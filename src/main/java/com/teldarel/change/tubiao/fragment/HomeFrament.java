/*
 * Shows three icon grids built from fixed model lists, and after a video ad sends the tapped item
 * to ThActivity. A tap records which grid (type 1, 2 or 3) and which position were chosen, then
 * calls showVideoAd. The fragmentAdClose override reads those two fields and asks
 * MyPermissionsUtils for MANAGE_EXTERNAL_STORAGE. Only inside the permission callback does it put
 * the chosen item into the intent and start it.
 */
package com.teldarel.change.tubiao.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.activity.ThActivity;
import com.teldarel.change.tubiao.ad.AdFragment;
import com.teldarel.change.tubiao.adapter.Home1Adapter;
import com.teldarel.change.tubiao.util.MyPermissionsUtils;
import com.teldarel.change.tubiao.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bg1)
    ImageView bg1;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.ivjx)
    ImageView ivjx;
    @BindView(R.id.ivjd)
    ImageView ivjd;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    /**
     * Grid of the last tap: 1, 2 or 3 for madapter1 to madapter3. It stays -1 until a tap, and -1
     * matches no case in fragmentAdClose, so nothing starts.
     */
    int type = -1;
    /**
     * Position within the grid named by type; it only has meaning together with type.
     */
    int pos = -1;
    /**
     * The adapters get their data when the fragment object is created, before any view exists;
     * init only attaches them.
     */
    Home1Adapter madapter1 = new Home1Adapter(R.layout.item_head, ThisUtils.getModel1());
    Home1Adapter madapter2 = new Home1Adapter(R.layout.item_qt, ThisUtils.getModel2());
    Home1Adapter madapter3 = new Home1Adapter(R.layout.item_qt, ThisUtils.getModel3());

    @Override
    protected void init() {
        topbar.addLeftTextButton("图标替换", R.id.qmui_topbar_item_left_back);
        // rv1 lays out its item_head cells three per row, while the other two grids show item_qt
        // cells two per row.
        rv1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv1.setAdapter(madapter1);
        rv2.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv2.setAdapter(madapter2);
        rv3.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv3.setAdapter(madapter3);


        // The three listeners differ only in the type they store. For example, tapping the fourth
        // cell of rv2 leaves pos 3 and type 2.
        madapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                pos = position;
                type = 1;
                showVideoAd();

            }
        });
        madapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                pos = position;
                type = 2;
                showVideoAd();

            }
        });
        madapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                pos = position;
                type = 3;
                showVideoAd();

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void fragmentAdClose() {
        // Posted to the top bar's queue, so the permission request and navigation run after the
        // current callback finishes.
        topbar.post(new Runnable() {
            @Override
            public void run() {

                // One explicit intent is built per close. It is filled and started only from
                // havePermission.
                Intent intent = new Intent();
                intent.setClass(mActivity, ThActivity.class);

                switch (type) {
                    case 1:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                // getItem(pos) reads the adapter that matches type, so pos must
                                // still index that adapter's list.
                                intent.putExtra("path", madapter1.getItem(pos));
                                startActivity(intent);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 2:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                intent.putExtra("path", madapter2.getItem(pos));
                                startActivity(intent);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 3:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                intent.putExtra("path", madapter3.getItem(pos));
                                startActivity(intent);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                }
            }
        });


    }

}
