package com.ralsario.app.yuesao.services.share.callback;

/** Receives the share target chosen in the share dialog. */
public interface ShareCallback {
    void shareToSession();

    void shareToTimeline();

    interface ShareActivityCallback extends ShareCallback {
    }
}
