// Stand-in for the modified ijkplayer's IjkMediaRecorder (records a live stream for time-shift).
// Only the callback interfaces the app implements; nothing records.
package tv.danmaku.ijk.media.player;

public class IjkMediaRecorder {
    public interface OnRecordCallBack {
        boolean onRecordBegin(String patchUrl);

        boolean onRecordError(int errorType);

        boolean onRecordComplete();

        void onRecordStop(int sec);

        boolean upDataRecordTitleTime(int sec);

        void onRecordResponse(int code);
    }

    public interface OnRecordTsDeleteListener {
        void onRecordTsDelete(int sec);
    }
}
