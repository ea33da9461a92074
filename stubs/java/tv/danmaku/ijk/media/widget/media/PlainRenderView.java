// Stand-in shared by the ijkplayer sample widgets' render views (TextureRenderView, SurfaceRenderView).
// A plain View that draws nothing: its "surface" exists while it is attached to a window. Creation is
// reported after attach (posted, as a real surface arrives after layout), size changes while it exists,
// destruction on detach. The view is its own surface holder; binding a player to it hands over nothing.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class PlainRenderView extends View implements IRenderView, IRenderView.ISurfaceHolder {
    private final List<IRenderCallback> mCallbacks = new ArrayList<>();
    private boolean mHasSurface;

    PlainRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * False for every render view here, SurfaceRenderView included; the sample's SurfaceRenderView
     * answers true and only its TextureRenderView false.
     */
    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    /**
     * Video size, aspect ratio and rotation are dropped here, so the view keeps whatever size its
     * layout gives; the sample render views measure themselves from these values and request a new
     * layout.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        mCallbacks.add(callback);
        if (mHasSurface) {
            callback.onSurfaceCreated(this, getWidth(), getHeight());
            callback.onSurfaceChanged(this, 0, getWidth(), getHeight());
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void bindToMediaPlayer(IMediaPlayer mp) {
    }

    @Override
    public IRenderView getRenderView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (mHasSurface || getWindowToken() == null) {
                    return;
                }
                mHasSurface = true;
                for (IRenderCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onSurfaceCreated(PlainRenderView.this, getWidth(), getHeight());
                    callback.onSurfaceChanged(PlainRenderView.this, 0, getWidth(), getHeight());
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mHasSurface) {
            for (IRenderCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onSurfaceChanged(this, 0, w, h);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHasSurface) {
            mHasSurface = false;
            for (IRenderCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onSurfaceDestroyed(this);
            }
        }
    }
}
