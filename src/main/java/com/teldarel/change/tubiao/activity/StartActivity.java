/*
 * Entry screen that shows a privacy dialog before the app proper starts. Accepting opens
 * LauncherActivity; declining only finishes this screen. When showPrivacy returns false,
 * LauncherActivity starts at once. The private loadData scrapes image links from a web page on a
 * background thread and stores each one as a DataModel tagged with one category.
 */
package com.teldarel.change.tubiao.activity;

import android.content.Intent;
import android.util.Log;

import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.base.BaseActivity;
import com.teldarel.change.tubiao.entity.DataModel;
import com.teldarel.change.tubiao.view.PrivacyDialog;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StartActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // Both dialog callbacks and the fallback finish this activity, so it never stays on the
        // back stack.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        })) {
            startActivity(new Intent(StartActivity.this, LauncherActivity.class));
            finish();
        }

    }

    private void loadData() {
        // Jsoup's connect().get() performs blocking network I/O, which Android forbids on the main
        // thread, hence the separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type = "体育";
                try {
                    Document doc = Jsoup.connect("https://www.bizhizj.com/ty/").get();
                    Elements waterfalls = doc.getElementsByClass("waterfall");
                    // Only the first element with class "waterfall" is read; each anchor inside it
                    // yields one saved record.
                    Elements links = waterfalls.get(0).getElementsByTag("a");
                    for (Element e : links) {
                        Element link = e.getElementsByTag("a").get(0);
                        // Each anchor needs at least one descendant of class "item1", because
                        // get(0) reads the first match.
                        Element item = link.getElementsByClass("item1").get(0);
                        String src = item.getElementsByTag("img").attr("src");
                        Log.d("TAG", "src: " + src);
                        DataModel model = new DataModel();
                        model.setImg(src);
                        model.setClassify(type);
                        // Each found image src is saved as its own row with the fixed category, so
                        // running this twice stores duplicate rows.
                        model.save();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
