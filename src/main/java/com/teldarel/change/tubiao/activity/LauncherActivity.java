package com.teldarel.change.tubiao.activity;

import android.content.Intent;

import com.teldarel.change.tubiao.MainActivity;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.base.BaseActivity;

/**
 * Launch screen between StartActivity and MainActivity; no splash ad is shown.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
