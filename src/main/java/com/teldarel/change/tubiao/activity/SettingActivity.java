/*
 * Settings screen: a top bar whose back button finishes the activity, and three rows that open the
 * privacy rule, the policy rule or the feedback screen. Their clicks reach viewClick through the
 * listeners that SettingActivity_ViewBinding installs.
 */
package com.teldarel.change.tubiao.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends AdActivity {

    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("个人中心");
        topBar.addLeftImageButton(R.mipmap.ic_back_black, R.id.top_bar_left_image)
                .setOnClickListener(v -> finish());
    }

    @OnClick({
            R.id.feedback
            , R.id.layoutPrivacy
            , R.id.policy
    })
    public void viewClick(View view) {
        // The privacy row passes 0 to showRule and the policy row passes 1, so the same
        // PrivacyActivity entry point serves both rows and only the integer differs.
        switch (view.getId()) {
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(mActivity, 0);
                break;
            case R.id.feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.showRule(mActivity, 1);
                break;
        }
    }
}
