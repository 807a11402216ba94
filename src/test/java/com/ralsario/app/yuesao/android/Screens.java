/*
 * Static helpers shared by the Robolectric tests. They advance the paused main looper and pop the
 * intents the application started. They also search a window's view tree depth-first for the first
 * shown CustomWebView. lastUrl runs pending looper tasks before reading the shadow's last loaded
 * URL, so loads posted to the main thread are included.
 */
package com.ralsario.app.yuesao.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test support: runs the main looper and finds what the app's screens hold. */
public final class Screens {
    private Screens() {
    }

    public static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first visible CustomWebView under the activity's window. */
    public static CustomWebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static CustomWebView find(View view) {
        // isShown also requires every ancestor to be visible. A web view on a hidden tab is
        // therefore skipped, and the search goes on to later siblings.
        if (view instanceof CustomWebView && view.isShown()) {
            return (CustomWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String lastUrl(WebView webView) {
        idle(0);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
