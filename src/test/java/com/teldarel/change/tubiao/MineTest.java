/*
 * Robolectric tests for three flows that start on the main screen. Tapping an image in the picture
 * list opens the image viewer on the matching url. Submitting the feedback form thanks the user,
 * clears both fields and closes the form. The mine tab and the settings screen each open the
 * privacy and agreement pages with the right title and local HTML asset. tab starts MainActivity
 * and selects a tab by index, and setUp calls newEventBus before each test.
 */
package com.teldarel.change.tubiao;

import static com.teldarel.change.tubiao.Robo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.teldarel.change.tubiao.activity.FeedbackActivity;
import com.teldarel.change.tubiao.activity.PrivacyActivity;
import com.teldarel.change.tubiao.activity.SettingActivity;
import com.teldarel.change.tubiao.entity.PicModel;

import cc.shinichi.library.view.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        newEventBus();
    }

    /**
     * Starts a fresh MainActivity and idles so the selected tab's content is laid out before
     * lookups.
     */
    private MainActivity tab(int index) {
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(index);
        idle();
        return main;
    }

    @Test
    public void tappedImageOfRowTwoOpensTheViewerOnIt() {
        RecyclerView rows = tab(1).findViewById(R.id.list1);
        // Adapter position 1 is the second row, and img3 is its third image.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img3).performClick();
        idle();
        Intent viewer = next();
        assertEquals(ImagePreviewActivity.class.getName(), viewer.getComponent().getClassName());
        // The test expects row 1 to begin at index 7 of the picture data, so its third image maps
        // to index 7 + 2.
        assertEquals(PicModel.getData().get(7 + 2), viewer.getStringExtra(ImagePreviewActivity.EXTRA_URL));
    }

    @Test
    public void feedbackSubmitThanksClearsAndCloses() {
        tap(tab(3).getWindow().getDecorView(), "问题反馈");
        FeedbackActivity feedback = start(next());
        EditText content = feedback.findViewById(R.id.etContent), contact = feedback.findViewById(R.id.etContent1);
        content.setText("来电秀不显示");
        contact.setText("user@example.com");
        tap(feedback.getWindow().getDecorView(), "提交");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Both fields must be empty, so their joined text is "".
        assertEquals("", content.getText().toString() + contact.getText());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void eachRulePageOpensWithItsTitleAndPage() throws Exception {
        // The same two pages are checked from both the mine tab and the settings screen.
        View[] hosts = {tab(3).getWindow().getDecorView(),
                start(new Intent(app, SettingActivity.class)).getWindow().getDecorView()};
        String[][] pages = {{"隐私政策", "privacy.html"}, {"用户协议", "agreement.html"}};
        for (View host : hosts) {
            for (String[] page : pages) {
                tap(host, page[0]);
                PrivacyActivity rule = start(next());
                assertEquals(page[0], ((QMUITopBarLayout) rule.findViewById(R.id.top_bar)).getTitleView().getText().toString());
                // Each page is loaded from the app's assets by file name.
                assertEquals("file:///android_asset/" + page[1], shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadedUrl());
                // open throws when the asset is missing, so this shows the page file ships with
                // the app.
                app.getAssets().open(page[1]).close();
            }
        }
    }
}
