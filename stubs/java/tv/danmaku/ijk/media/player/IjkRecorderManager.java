// Stand-in for the modified ijkplayer's IjkRecorderManager (the app-wide owner of the time-shift recording).
// Nothing records here: it keeps the time-shift flag, and stopping has nothing to stop.
package tv.danmaku.ijk.media.player;

import android.content.Context;

public class IjkRecorderManager {
    private static IjkRecorderManager sInstance;
    private boolean mTimeShift;

    public static synchronized IjkRecorderManager getInstans(Context context) {
        if (sInstance == null) {
            sInstance = new IjkRecorderManager();
        }
        return sInstance;
    }

    public void setmTimeShift(boolean timeShift) {
        mTimeShift = timeShift;
    }

    public void stopCurrentRecording() {
    }
}
