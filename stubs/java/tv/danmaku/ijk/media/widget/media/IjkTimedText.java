// Stand-in for the modified ijkplayer's timed text (subtitle) holder, kept by the fork in widget.media.
package tv.danmaku.ijk.media.widget.media;

public class IjkTimedText {
    private final String mText;

    public IjkTimedText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
