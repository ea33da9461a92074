// Stand-in for the ijkplayer sample widgets' FileMediaDataSource (a local file as an IMediaDataSource).
// The stand-in players open URLs only: preparing this source reports an error.
package tv.danmaku.ijk.media.widget.media;

import java.io.File;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    /**
     * The file is ignored and nothing is thrown; the sample's constructor opens it and throws
     * IOException when it cannot.
     */
    public FileMediaDataSource(File file) {
    }
}
