/*
 * Robolectric tests of the home screen. Each test builds HomeActivity and drains the activities it
 * started on creation. It then drives tabs, the title bar, the bridge object registered as
 * JsObject, activity results and key presses. Titles are read from the title bar text view. Page
 * loads are read from the shadow of whichever CustomWebView is currently shown, so switching tabs
 * changes which web view the helpers inspect.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.yuesao.yuesao58.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static com.ralsario.app.yuesao.android.Screens.app;
import static com.ralsario.app.yuesao.android.Screens.idle;
import static com.ralsario.app.yuesao.android.Screens.lastUrl;
import static com.ralsario.app.yuesao.android.Screens.nextStarted;
import static com.ralsario.app.yuesao.android.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Work posted during setup runs first, so any intents it starts are drained as well.
        idle(0);
        while (nextStarted() != null) {
            // only what the test starts is looked at
        }
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.titlebar_title_tv)).getText().toString();
    }

    private void tab(int id) {
        ((RadioButton) home.findViewById(id)).setChecked(true);
        // Lets the tab change's posted work, such as a page load, run before the test asserts.
        idle(0);
    }

    private JSObject js() {
        // Returns the bridge object the shown web view registered, so tests can call its methods
        // as page script would.
        return (JSObject) shadowOf(webView(home)).getJavascriptInterface("JsObject");
    }

    @Test
    public void fourTabsLoadTheirPagesWithTitles() {
        assertEquals(home.getString(R.string.app_name), title());
        String url = lastUrl(webView(home));
        assertTrue(url, url.startsWith(ServerUrls.HOME_URL) && url.contains("apptype=0") && url.contains("cityCode=")
                && url.contains("versionCode=321") && url.contains("systemFrom=1"));
        // The three arrays line up by index: tab button, expected URL prefix and title resource.
        // The home tab was already checked above.
        int[] tabs = {R.id.home_tab_order, R.id.home_tab_discovery, R.id.home_tab_mine};
        String[] urls = {ServerUrls.ORDER_URL, ServerUrls.DISCOVERY_URL, ServerUrls.MINE_URL};
        int[] titles = {R.string.myorder, R.string.discovery, R.string.user_center};
        for (int i = 0; i < 3; i++) {
            tab(tabs[i]);
            assertEquals(home.getString(titles[i]), title());
            assertTrue(lastUrl(webView(home)).startsWith(urls[i]));
        }
    }

    @Test
    public void messageCenterButtonOpensThatPage() {
        home.findViewById(R.id.titlebar_rgt_tv).performClick();
        Intent page = nextStarted();
        while (page != null && !WebOneActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = nextStarted();
        }
        assertEquals(ServerUrls.MESSAGE_CENTER_URL, page.getStringExtra("loadurl"));
        assertEquals(home.getString(R.string.message_center), page.getStringExtra("title"));
    }

    @Test
    public void startAtTabSelectsAndStartWithRefreshReloads() {
        CustomWebView homePage = webView(home);
        // The marker script makes the last loaded URL differ from the home page. A later URL
        // starting with HOME_URL then proves a real reload.
        homePage.executeJS("javascript:mark()");
        // Tab index 2 is the discovery tab, as the title check shows. The queued intent is
        // delivered to the existing activity through newIntent.
        HomeActivity.startAtTab(home, 2);
        controller.newIntent(nextStarted());
        idle(10);
        assertEquals(home.getString(R.string.discovery), title());
        assertTrue(lastUrl(webView(home)).startsWith(ServerUrls.DISCOVERY_URL));

        HomeActivity.startWithRefresh(home);
        controller.newIntent(nextStarted());
        idle(10);
        assertEquals(home.getString(R.string.app_name), title());
        // homePage is the web view captured before the mark, so this shows startWithRefresh
        // reloaded it even while it was selected.
        assertTrue(lastUrl(homePage).startsWith(ServerUrls.HOME_URL));
    }

    @Test
    public void redPointsCapAt99AndZeroHides() {
        // Each entry maps a red name to a badge. 150 for mine must show as 99, while 7 and 99
        // appear unchanged.
        js().showReds("{\"reds\":[{\"redname\":\"mine\",\"redcount\":150},{\"redname\":\"discovery\",\"redcount\":7},"
                + "{\"redname\":\"YSYDT_MessageCenter\",\"redcount\":99},{\"redname\":\"orders\",\"redcount\":1}]}");
        TextView mine = (TextView) home.findViewById(R.id.r_p_mine);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("99", mine.getText().toString());
        assertEquals("7", ((TextView) home.findViewById(R.id.r_p_discovery)).getText().toString());
        assertEquals("99", ((TextView) home.findViewById(R.id.r_p_message)).getText().toString());

        // A later call only touches the badges it names. A zero count hides the orders badge, the
        // unknown name changes nothing, and mine keeps its earlier state.
        js().showReds("{\"reds\":[{\"redname\":\"orders\",\"redcount\":0},{\"redname\":\"unknown\",\"redcount\":5}]}");
        assertEquals(View.INVISIBLE, home.findViewById(R.id.r_p_order).getVisibility());
        assertEquals(View.VISIBLE, mine.getVisibility());
    }

    @Test
    public void loginResultMarksTheOtherTabsStale() {
        tab(R.id.home_tab_order);
        CustomWebView orders = webView(home);
        tab(R.id.home_tab_home);
        // The mark goes into the order tab's web view while that tab is hidden. Re-selecting the
        // tab then shows whether the tab reloaded.
        orders.executeJS("javascript:mark()");
        tab(R.id.home_tab_order);
        assertEquals("no reload without a reason", "javascript:mark()", lastUrl(orders));
        tab(R.id.home_tab_home);

        // With a user id set, the RESULT_OK for request code 1 is treated as a login. Home stays
        // selected, and the order tab reloads its page when chosen.
        app().setUserId("u1");
        home.onActivityResult(1, Activity.RESULT_OK, null);
        idle(10);
        assertEquals(home.getString(R.string.app_name), title());
        tab(R.id.home_tab_order);
        assertTrue(lastUrl(orders).startsWith(ServerUrls.ORDER_URL));

        home.onActivityResult(1, Activity.RESULT_OK, null);
        idle(10);
        assertEquals(home.getString(R.string.app_name), title());
        tab(R.id.home_tab_order);
        assertEquals("a login result from another tab leaves that tab selectable", home.getString(R.string.myorder), title());
        app().setUserId("");
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        // false tells the framework the key was not consumed, so the system handles it.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // A security manager whose checkExit throws turns System.exit into a catchable
        // SecurityException. Every other permission check is allowed.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(1, ShadowToast.shownToastCount());
            // 2.1 s is just past the two-second window, so the next press counts as a first press
            // and only shows a second toast.
            Thread.sleep(2100);
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("a press after 2 s only warns again", 2, ShadowToast.shownToastCount());
            assertFalse(home.isFinishing());
            // This third press falls within two seconds of the second, so the activity finishes
            // and calls System.exit, which the manager turns into the caught exception.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app should exit");
        } catch (SecurityException exited) {
            assertTrue(home.isFinishing());
        } finally {
            // Restores the earlier manager so later code can exit the JVM normally.
            System.setSecurityManager(before);
        }
    }
}
