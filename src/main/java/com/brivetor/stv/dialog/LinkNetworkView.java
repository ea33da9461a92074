/*
 * Full-screen dialog with a half-transparent centre panel and one button. The button opens the
 * system settings screen and then closes the dialog. The constructor sets up the window and then
 * binds the views, and touching outside the panel does not cancel the dialog.
 */
package com.brivetor.stv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib_base.R;

public class LinkNetworkView extends Dialog implements View.OnClickListener {
    private final String TAG = "LinkNetworkView";
    private Button okButton;
    private RelativeLayout centerLayout;
    private TextView titleView;
    private Context mContext;

    public LinkNetworkView(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.link_network_view);
        mContext = context;
        // Both helpers work on the window and layout that already exist, so they run after
        // setContentView.
        initWindow();
        initViews();
    }

    private void initViews() {
        centerLayout = (RelativeLayout) findViewById(R.id.rl_center);
        // Only this panel is faded to half opacity. The window itself keeps alpha 1.0 in
        // initWindow.
        centerLayout.setAlpha(0.5f);


        titleView = (TextView) findViewById(R.id.tv_title);

        okButton = (Button) findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // A transparent background with zero dim leaves whatever is behind the dialog fully
        // visible around the panel.
        window.setDimAmount(0f);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        params.windowAnimations = R.style.dialogWindowAnim;        // 添加动画
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            Intent intent = new Intent("android.settings.SETTINGS");
            // NEW_TASK lets the settings screen start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
                // The dialog closes only after startActivity returns. If it throws, the dialog
                // stays open and the error is only printed.
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
