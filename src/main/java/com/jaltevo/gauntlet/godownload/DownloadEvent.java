/*
 * Abstract base for download events; the int constructor ignores its argument.
 */
package com.jaltevo.gauntlet.godownload;

/**
 * 다운로드 이벤트 정의
 */
public abstract class DownloadEvent {
    public DownloadEvent() {
    }

    public DownloadEvent(int marker) {
        this();
    }
}
