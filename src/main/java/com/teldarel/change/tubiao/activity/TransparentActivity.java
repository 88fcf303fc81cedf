/*
 * Launch trampoline for home-screen shortcuts. It reads the "id" extra, finds the IconModel whose
 * uid matches, and starts that app's main activity through an explicit MAIN/LAUNCHER intent. If no
 * model matches, MainActivity opens instead. Every path ends by finishing this activity, so it
 * never stays visible.
 */
package com.teldarel.change.tubiao.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.teldarel.change.tubiao.MainActivity;
import com.teldarel.change.tubiao.entity.IconModel;

import org.litepal.LitePal;

public class TransparentActivity extends Activity {

    private static final String TAG = "TransparentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String uid = "";
        if (intent != null) {
            boolean isShortcut = intent.getBooleanExtra("isShortcut", false);
            String name = intent.getStringExtra("name");
            uid = intent.getStringExtra("id");
            Log.d(TAG, "onCreate: isShortcut = " + isShortcut + "，name = " + name + "，uid = " + uid);
        }
        // findFirst returns null when no row has this uid, which leads to the MainActivity branch
        // below.
        IconModel model = LitePal.where("uid = ?", uid).findFirst(IconModel.class);
        if (model == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // ACTION_MAIN with CATEGORY_LAUNCHER plus an explicit component starts the target as the
        // launcher would, using the package and activity name stored in the model.
        Intent in = new Intent(Intent.ACTION_MAIN);
        in.addCategory(Intent.CATEGORY_LAUNCHER);
        //找到APP包名与类名，设置到ComponentName
        ComponentName cn = new ComponentName(model.getPackage(), model.getMainAct());
        in.setComponent(cn);
        //启动目标APP的主Activity
        try {
            startActivity(in);
        } catch (ActivityNotFoundException e) {
            // The stored app is gone or renamed its activity: MainActivity opens, as for an unknown uid.
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing after either start keeps this invisible screen off the back stack, so Back
        // from the launched app does not return to it.
        finish();
    }
}
