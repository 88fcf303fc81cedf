/*
 * Opens a WebView screen whose int extra "type" picks the page. showRule starts the screen with
 * that extra, and init reads it back, sets the matching Chinese title and a back button, then
 * loads the HTML file from the app's assets.
 */
package com.teldarel.change.tubiao.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import butterknife.BindView;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows one of the two rule pages from assets: type 0 the privacy policy, 1 the user agreement.
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;

    public static void showRule(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // Any value other than 1 selects the privacy page. This includes a missing extra, which
        // reads as 0.
        boolean agreement = getIntent().getIntExtra("type", 0) == 1;
        topBar.setTitle(agreement ? "用户协议" : "隐私政策");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        webView.loadUrl("file:///android_asset/" + (agreement ? "agreement.html" : "privacy.html"));
    }
}
