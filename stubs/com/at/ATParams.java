/* Stand-in for the AT Internet media-tag parameters of the older versions (no registry serves them):
 * the enums their video tags pass. */
package com.at;

public class ATParams {
    public enum mediaType { mediaTypeVideo, mediaTypeAudio }
    public enum mediaAction { Play, Pause, Stop, Refresh }
    public enum mediaSource { sourceInt, sourceExt }
    public enum mediaExtension { mp4, mp3, flv }
}
