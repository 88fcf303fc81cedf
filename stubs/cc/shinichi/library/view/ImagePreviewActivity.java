// Stand-in for ImagePreview's viewer, which no registry here serves: the image full screen (Glide), with a
// close button and a download button (saves into the public Pictures folder) when asked.
package cc.shinichi.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_URL = "url", EXTRA_CLOSE = "showClose", EXTRA_DOWN = "showDown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The picture is only fitted to the screen, with no pinch zoom or drag, unlike the
        // library's viewer, which zooms and pans by gesture.
        ImageView image = new ImageView(this);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(url).into(image);
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (getIntent().getBooleanExtra(EXTRA_CLOSE, false)) addButton(buttons, "关闭", v -> finish());
        if (getIntent().getBooleanExtra(EXTRA_DOWN, false)) addButton(buttons, "下载", v -> download(url));
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    // Glide fetches (or takes from its cache) the file on a background thread; it is copied into Pictures.
    private void download(String url) {
        Context app = getApplicationContext();
        new Thread(() -> {
            String message;
            try {
                File source = Glide.with(app).asFile().load(url).submit().get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String name = Uri.parse(url).getLastPathSegment();
                File dest = new File(dir, name != null ? name : System.currentTimeMillis() + ".jpg");
                dir.mkdirs();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
                message = "已保存到" + dest.getPath();
            } catch (Exception e) {
                message = "保存失败";
            }
            String result = message;
            runOnUiThread(() -> Toast.makeText(app, result, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
