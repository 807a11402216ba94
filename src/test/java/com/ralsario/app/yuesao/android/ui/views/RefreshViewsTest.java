/*
 * Robolectric tests with native graphics that lay out real views, render them into bitmaps and
 * check single pixels and progress values. The swipe-refresh test sizes the layout by hand so that
 * draw has something to render, then compares the centre of the top row while idle, while
 * refreshing and after refreshing stops. The progress-bar test opens a WebOneActivity on an H5 URL
 * and fires its chrome client's progress callback. Between steps both tests call the shared
 * Screens helper idle with a duration.
 */
package com.ralsario.app.yuesao.android.ui.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.ui.activity.WebOneActivity;
import com.ralsario.app.yuesao.android.ui.views.swiperefreshlayout.SwipeRefreshLayout;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.android.ui.widget.RalsarioLogoProgressBar;
import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.yuesao.yuesao58.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.ralsario.app.yuesao.android.Screens.app;
import static com.ralsario.app.yuesao.android.Screens.idle;
import static com.ralsario.app.yuesao.android.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefreshViewsTest {

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap, so the view must be
     * measured and laid out first; a zero width or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void swipeRefreshDrawsItsStripOnlyWhileRefreshing() {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(app());
        layout.addView(new TextView(app()));
        // An exact 400x600 size, so (200, 1) is the horizontal centre of the strip's first row.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 600);
        // A fully transparent ARGB pixel reads as 0, so 0 means nothing was drawn at that point.
        assertEquals("idle: the strip is empty", 0, draw(layout).getPixel(200, 1));

        layout.setRefreshing(true);
        idle(700);
        assertNotEquals("refreshing: bands grow from the centre", 0, draw(layout).getPixel(200, 1));
        layout.setRefreshing(false);
        assertEquals(0, draw(layout).getPixel(200, 1));
        assertEquals("the content is back at its resting top", 0, layout.getChildAt(1).getTop());
    }

    @Test
    public void logoProgressBarFillsThenHidesWhenThePageHasLoaded() {
        android.content.Intent intent = new android.content.Intent(app(), WebOneActivity.class)
                .putExtra("loadurl", BaseNetworkConstants.H5_SERVER_URL + "/h5/page.html");
        // setup() takes the activity through create, start and resume, so its views and web view
        // exist before findViewById.
        WebOneActivity page = Robolectric.buildActivity(WebOneActivity.class, intent).setup().get();
        RalsarioLogoProgressBar bar = (RalsarioLogoProgressBar) page.findViewById(R.id.pb);
        idle(900);
        // Worked number: 65% of the 21-to-101 span is 0.65 × 80 = 52, plus the 21 start gives 73,
        // checked within 0.5.
        assertEquals("the first stage stops at 65 of 100, drawn from 21 to 101", 73f, bar.getProgress(), 0.5f);
        CustomWebView web = webView(page);
        // Calls the web view's registered chrome client directly with 100, as a fully loaded page
        // would.
        shadowOf((WebView) web).getWebChromeClient().onProgressChanged(web, 100);
        idle(300);
        assertEquals(100f, bar.getProgress(), 0.5f);
        // A longer idle after reaching 100, then the bar must be GONE and the web view shown.
        idle(1500);
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(web.isShown());
    }
}
