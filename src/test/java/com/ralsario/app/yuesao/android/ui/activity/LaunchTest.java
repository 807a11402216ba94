/*
 * Robolectric tests of how the app starts. The launcher activity opens the splash, which after two
 * seconds opens the guide or home depending on the stored guide_version. A deep link opens a web
 * page once home exists. splashThenNext builds each activity from the intent the previous one
 * started. It advances the main looper in two steps around the two-second mark.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.valradex.aloha.framework.storage.sp.SPDataHelper;
import com.yuesao.yuesao58.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralsario.app.yuesao.android.Screens.app;
import static com.ralsario.app.yuesao.android.Screens.idle;
import static com.ralsario.app.yuesao.android.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent splashThenNext() {
        Robolectric.buildActivity(QuickStartActivity.class).setup();
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        // 1900 ms then 200 ms bracket the delay: nothing is started at 1.9 s, and the next screen
        // has been started by 2.1 s.
        idle(1900);
        assertNull("the splash lasts 2 s", nextStarted());
        idle(200);
        return nextStarted();
    }

    @Test
    public void firstStartShowsGuideThenHomeAndLaterStartsGoHome() {
        // Resetting the stored guide version to 0 makes the splash open the guide. Skipping stores
        // 5, after which a start goes straight to home.
        SPDataHelper.getInstance(app(), "aloha_global").putValue("guide_version", 0);
        Intent guide = splashThenNext();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals(3, guideActivity.loadGuideImages().size());

        guideActivity.findViewById(R.id.guide_tv_skip).performClick();
        assertEquals(5, SPDataHelper.getInstance(app(), "aloha_global").getInt("guide_version"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), splashThenNext().getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheAppAgainOnceHomeHasClosed() {
        // Home is created and destroyed, so the launcher finds no live home and starts the splash
        // again.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        while (nextStarted() != null) {
            // drop what Home started
        }
        Robolectric.buildActivity(QuickStartActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensThePageOnceHomeExists() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(0);
        while (nextStarted() != null) {
            // drop what Home started
        }
        String url = BaseNetworkConstants.H5_SERVER_URL + "/h5/a.html";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("daojiaapp://com.yuesao.yuesao58/open?url=" + Uri.encode(url) + "&title=T"));
        // The address is encoded into the url query parameter and the title into title. With home
        // alive, QuickStartActivity starts the web page screen with both and finishes itself.
        QuickStartActivity quickStart = Robolectric.buildActivity(QuickStartActivity.class, link).setup().get();

        Intent page = nextStarted();
        assertEquals(WebOneActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("loadurl"));
        assertEquals("T", page.getStringExtra("title"));
        assertEquals(true, quickStart.isFinishing());
    }
}
