/*
 * Settings screen with three rows, wired by ButterKnife @OnClick to viewClick, which open
 * PrivacyActivity with rule 0 or 1, or FeedbackActivity.
 */
package com.teldarel.change.tubiao.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.activity.FeedbackActivity;
import com.teldarel.change.tubiao.activity.PrivacyActivity;
import com.teldarel.change.tubiao.ad.AdFragment;

public class SettingFragment extends AdFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    /**
     * Nothing to set up here; the click handling is attached by the ButterKnife binding.
     */
    @Override
    protected void init() {

    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View v){
        // layoutPrivacy and policy both open PrivacyActivity.showRule and differ only in the index
        // passed, 0 or 1.
        switch (v.getId()) {
            case R.id.layoutPrivacy:
                //隐私政策
                PrivacyActivity.showRule(getContext(), 0);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), 1);
                break;

        }
    }
}
