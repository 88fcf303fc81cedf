/*
 * Shows a consent dialog until the user agrees. Agreement is stored as "1" under a key in the
 * "privacy" preferences, and later calls return false without showing anything. The listener
 * learns which button was tapped; refusing stores nothing, so the dialog returns on the next call.
 */
package com.teldarel.change.tubiao.view;

import android.app.Activity;

import com.teldarel.change.tubiao.util.SharedPreferencesUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Asks once for consent to the privacy policy and the user agreement; the answer "同意" is kept.
 */
public class PrivacyDialog {
    private static final String SP_NAME = "privacy";
    private static final String SP_AGREE = "agree";

    /**
     * Returns false and shows nothing when the user has already agreed.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(activity, SP_NAME);
        // Any other stored value, the empty default included, counts as not yet agreed.
        if ("1".equals(sp.getValue(SP_AGREE, ""))) {
            return false;
        }
        // Back and outside taps cannot close the dialog, so it ends only through one of its two
        // actions.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("隐私政策和用户协议")
                .setMessage("欢迎使用！使用前请阅读《隐私政策》和《用户协议》：来电秀需要读取通讯录以显示来电人姓名、"
                        + "读取通话状态以显示来电画面，下载壁纸和选择图片视频需要存储权限。全文可在“我的”页面查看。"
                        + "点击“同意”即表示您已阅读并同意以上内容。")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    listener.onNegtiveClick();
                })
                .addAction("同意", (dialog, index) -> {
                    // Stored before dismiss and the callback, so the listener already finds the
                    // agreement recorded.
                    sp.putValue(SP_AGREE, "1");
                    dialog.dismiss();
                    listener.onPositiveClick();
                })
                .show();
        // True means the dialog is on screen and the caller should wait for the listener.
        return true;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        /**
         * Called after the user declines; nothing is stored.
         */
        void onNegtiveClick();
    }
}
