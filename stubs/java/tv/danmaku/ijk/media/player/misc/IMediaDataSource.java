// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IMediaDataSource (a custom source of media bytes).
// The stand-in players open URLs only, so nothing here is read.
package tv.danmaku.ijk.media.player.misc;

/**
 * No readAt, getSize or close is declared here, unlike ijkplayer's interface.
 */
public interface IMediaDataSource {
}
