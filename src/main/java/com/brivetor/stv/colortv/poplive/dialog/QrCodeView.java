/*
 * Shows a full-screen dialog with the app's version and a QR code image whose address is read from
 * shared preferences. The constructor finds the views and takes the loading animation from the
 * spinner's background. It then starts the spinner, hands the image request to Fresco and sizes
 * the window. A Fresco controller listener stops the spinner once the final image is set or the
 * request fails. startLoading and stopLoading toggle the spinner's visibility and its animation
 * together, and act only when the state actually changes.
 */
package com.brivetor.stv.colortv.poplive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;

public class QrCodeView extends Dialog {

    private RelativeLayout backgroundLayout;
    private SimpleDraweeView qrCodeImage;
    private ImageView loadingImage;
    private TextView versionText;
    private AnimationDrawable loadingAnimation;
    /**
     * Static offsets, zero in this file, are shared by every instance and applied in
     * configureWindow.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;

    public QrCodeView(Context context){
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qrcode_view);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        qrCodeImage = (SimpleDraweeView) findViewById(R.id.iv_qrcode);
        loadingImage = (ImageView) findViewById(R.id.iv_qrcode_loading);
        backgroundLayout.setAlpha((float) 0.95);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText("Version: "+ AppUtil.getVersionName(context));
        // The cast requires the layout to give the loading image an AnimationDrawable background,
        // and it must be taken before startLoading uses it.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        startLoading();
        loadQrCode();
        configureWindow();
    }

    private void startLoading(){
        // The spinner starts only when it is hidden, so a second call does not restart the
        // animation; if the layout already shows it, nothing starts here.
        if (loadingImage.getVisibility() == View.GONE) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    private void stopLoading(){
        // This mirrors startLoading and acts only while the spinner is visible, so when both
        // listener callbacks run, the second call changes nothing.
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    private void loadQrCode(){
        BaseControllerListener controllerListener = new BaseControllerListener<Object>(){
            @Override
            public void onFinalImageSet(String id, Object image, Animatable animatable) {
                super.onFinalImageSet(id, image, animatable);
                stopLoading();
            }
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // Also hides the animation on failure, so the spinner does not stay up in that case.
                stopLoading();
            }
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }
        };
        SLog.log("QrCodeView","onLoadImging=>"+ (String) SharedPreferencesUtil.get(BaseApplication.mContext,"qr_code_img",""));
        // The address stored under "qr_code_img" is read a second time for parsing, with an empty
        // string as the default when nothing is stored.
        Uri uri = Uri.parse((String) SharedPreferencesUtil.get(BaseApplication.mContext,"qr_code_img",""));
        // Auto-play starts an animated image on its own once it is set. The listener is attached
        // before build, so it receives this request's callbacks.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(controllerListener).setAutoPlayAnimations(true).build();
        qrCodeImage.setController(controller);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.7f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
        // Match-parent width and height make the dialog cover the screen, and the transparent
        // window background lets the 0.95-alpha layout background show through.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }


}
