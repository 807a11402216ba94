package com.ralsario.app.yuesao.model.nativecalljs;

/**
 * Argument of the page's shareToWX: false shares to a WeChat session, true to Moments.
 */
public class ShareNCJParams {
    public boolean isTimeline;
}
