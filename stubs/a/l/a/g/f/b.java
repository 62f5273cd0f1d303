// Stand-in: the copied download library's obfuscated cause of a download restarting from the
// beginning (a.l.a.g.f.b).
package a.l.a.g.f;

public enum b {
    INFO_DIRTY, FILE_NOT_EXIST, OUTPUT_STREAM_NOT_SUPPORT, RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED, RESPONSE_CREATED_RANGE_NOT_FROM_0, RESPONSE_RESET_RANGE_NOT_FROM_0,
    CONTENT_LENGTH_CHANGED
}
