/*
 * Shows a single prompt in the top-right corner of the screen that leads the user to the system
 * settings screen. getInstance builds the dialog once from the static context held by
 * BaseApplication. The constructor sets the content view before configureWindow and initViews,
 * because both read the window and the inflated views. The bottom area takes focus at start so a
 * remote's OK key reaches it, and clicking it opens settings and dismisses the dialog.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.colortv.poplive.R;

public class NetWorkChangeView extends Dialog {

    private Context mContext;
    private RelativeLayout backgroundLayout;
    private TextView titleView;
    private RelativeLayout bottomLayout;
    private static NetWorkChangeView instance;
    private static int offsetX = 0;
    private static int offsetY = 0;

    /**
     * The first call creates the dialog and every later call returns that same object, so its
     * views and click handler are built only once.
     */
    public static NetWorkChangeView getInstance(){
        if (instance == null) {
            instance = new NetWorkChangeView(BaseApplication.mContext);
        }
        return instance;
    }

    private NetWorkChangeView(Context context){
        super(context, android.R.style.Theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.net_work_change_view);
        this.mContext = context;
        configureWindow();
        initViews();
    }

    private void initViews(){
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        backgroundLayout.setAlpha((float) 0.9);
        titleView = (TextView) findViewById(R.id.tv_title);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bom);
        bottomLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.settings.SETTINGS");
                // The new-task flag is needed because mContext may not be an activity, and
                // starting an activity from a non-activity context without it throws. The dialog
                // is dismissed only after a successful start; if starting fails, it stays up and
                // the stack trace is printed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bottomLayout.setClickable(true);
        bottomLayout.setSelected(true);
        bottomLayout.setFocusable(true);
        bottomLayout.requestFocus();
        bottomLayout.requestFocusFromTouch();
    }


    private void configureWindow() {
        Window window = getWindow();
        // A system alert window type lets the dialog be drawn above other application windows.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.7f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With right and top gravity, x and y count inward from the right and top edges, so the
        // dialog sits 15 pixels from each.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.x = 15;
        layoutParams.y = 15;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f;
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }

}
