// Stand-in for the ijkplayer sample widgets' Settings (the player preferences screen's values).
// Both switches read as off, their default in the sample app.
package tv.danmaku.ijk.media.widget.preference;

import android.content.Context;

public class Settings {
    public Settings(Context context) {
    }

    /**
     * Fixed whatever is stored; the sample Settings reads both switches from the default
     * SharedPreferences.
     */
    public boolean getUsingMediaDataSource() {
        return false;
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        return false;
    }
}
