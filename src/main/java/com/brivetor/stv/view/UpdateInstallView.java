/*
 * Shows a dialog with a version name and release notes and lets the user install a downloaded APK
 * or close it. The constructor sets the content, window geometry, views and text in that order.
 * Clicks on the two buttons either start the system installer or dismiss the dialog, and D-pad
 * keys move focus and a highlight background between them.
 */
package com.brivetor.stv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.utils.SLog;
import com.library_upgrade.R;

import java.io.File;
import java.io.IOException;

public class UpdateInstallView extends Dialog implements View.OnClickListener {

    /**
     * Shared by every instance and applied as the window's x and y offsets in setupWindow; both
     * are 0, so the dialog sits exactly at the centre.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;
    private TextView cancelButton, installButton;
    private Context mContext;
    private String apkPath;
    private TextView versionView;
    private TextView tipView;
    private String mVersionName;
    private String releaseNotes;

    public UpdateInstallView(Context context, String apkPath, String releaseNotes, String versionName) {
        super(context);
        // The no-title feature must be requested before content is set, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_upgrade);
        // Fields are assigned before initData runs, because it reads releaseNotes and
        // mVersionName.
        this.apkPath = apkPath;
        this.mContext = context;
        this.mVersionName = versionName;
        this.releaseNotes = releaseNotes;
        setupWindow();
        initViews();
        initData();
    }

    private void initData() {
        StringBuffer notes = new StringBuffer();
        // The notes are split on semicolons, and each piece is followed by a blank line; for
        // example, "Fix A;Fix B" becomes two paragraphs. Notes that are null, empty or have no
        // semicolon add nothing.
        if (!TextUtils.isEmpty(releaseNotes) && releaseNotes.contains(";")) {
            String[] releaseNote = releaseNotes.split("\\;");
            for (int i = 0; i < releaseNote.length; i++) {
                notes.append(releaseNote[i] + "\n\n");
            }
        }
        tipView.setText("Version:\n" + mVersionName + "\n\n" + notes.toString());

    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.bt_upgrade_cancel);
        installButton = (TextView) findViewById(R.id.bt_upgrade_install);
        versionView = (TextView) findViewById(R.id.tv_version);
        tipView = (TextView) findViewById(R.id.tv_tip);

        // The install button starts focused, so a remote's OK key installs unless the user first
        // moves to cancel.
        installButton.setFocusable(true);
        installButton.requestFocus();
        installButton.requestFocusFromTouch();

        cancelButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }


    /**
     * @description MethodName: setupWindow
     * <p>Description: 设置Dialog的位置大小</p>
     * <p>Parameters ( )</p>
     * <p>Return: void<p>
     */

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.0f);// 0f~1f;此值越大，背景越暗
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;// 设置窗口宽度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置窗口高度为包裹内容
        lp.alpha = 1f;// 设置透明度为1
        window.setAttributes(lp);
    }

    /**
     * Opens the APK through an ACTION_VIEW intent with the package-archive MIME type, which the
     * system installer handles. NEW_TASK is added because the context may not be an Activity, and
     * the dialog is dismissed right after the installer is started.
     */
    private void installApk() throws IOException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        UpdateInstallView.this.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_upgrade_install) {
            try {
                installApk();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.bt_upgrade_cancel) {
            UpdateInstallView.this.dismiss();
        }

    }

    /**
     * Left and right move focus and the highlight background between the two buttons, then let the
     * superclass see the key. Left while cancel has focus, or right while install has focus, is
     * consumed, so focus stays in place. Up is consumed while either button is focused, and all
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!cancelButton.hasFocus()) {
                    if (installButton.hasFocus()) {
                        // The highlight is removed from the old button before it is set on the new
                        // one, so only one button shows it.
                        installButton.setBackgroundDrawable(null);
                        cancelButton.setBackgroundResource(R.drawable.update_install);
                        cancelButton.requestFocus();
                        cancelButton.requestFocusFromTouch();
                        SLog.k("UpdateInstallView", "kEYcODE=>" + keyCode);
                    }
                    break;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!installButton.hasFocus()) {
                    if (cancelButton.hasFocus()) {
                        cancelButton.setBackgroundDrawable(null);
                        installButton.setBackgroundResource(R.drawable.update_install);
                        installButton.requestFocus();
                        installButton.requestFocusFromTouch();
                        SLog.k("UpdateInstallView", "kEYcODE=>" + keyCode);
                    }
                    break;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (cancelButton.hasFocus() || installButton.hasFocus()) {
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
