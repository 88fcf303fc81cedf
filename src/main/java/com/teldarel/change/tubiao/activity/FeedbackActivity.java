/*
 * Shows a feedback form with two text fields, a top bar whose back button closes the screen, and a
 * small banner. Tapping submit shows a short confirmation toast, clears both fields and closes the
 * activity.
 */
package com.teldarel.change.tubiao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity {
    @BindView(R.id.banner_view)
    FrameLayout bannerView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent1)
    EditText etContent1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        showSecondPage_SmallBanner(bannerView);
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        // Only btnSubmit is wired to this method; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.btnSubmit:
                Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                etContent.setText("");
                etContent1.setText("");
                finish();
                break;
            default:
                break;
        }
    }
}
