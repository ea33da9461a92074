// Stand-in for the ijkplayer sample widgets' SurfaceRenderView: a plain View that draws nothing (see PlainRenderView).
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;

public class SurfaceRenderView extends PlainRenderView {
    public SurfaceRenderView(Context context) {
        super(context);
    }
}
