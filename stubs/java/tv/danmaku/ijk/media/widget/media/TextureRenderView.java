// Stand-in for the ijkplayer sample widgets' TextureRenderView: a plain View that draws nothing (see PlainRenderView).
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;

public class TextureRenderView extends PlainRenderView {
    public TextureRenderView(Context context) {
        super(context);
    }

    public ISurfaceHolder getSurfaceHolder() {
        return this;
    }
}
