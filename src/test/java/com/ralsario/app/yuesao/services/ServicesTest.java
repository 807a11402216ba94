/*
 * Robolectric tests for push messages, update prompts, city choice, the push alias on login and
 * logout, and page sharing. Each test writes JSON fixtures into a temporary data folder, which a
 * StubServer on the configured port serves, and then opens HomeActivity. The city and user_id
 * values in the PushBusiness preferences are reset before each test, so one test's city or user
 * does not carry into the next. Work that finishes off the main thread is awaited with waitFor,
 * which alternates main-looper idling with short sleeps.
 */
package com.ralsario.app.yuesao.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.android.ui.activity.HomeActivity;
import com.ralsario.app.yuesao.android.ui.activity.JSObject;
import com.ralsario.app.yuesao.android.ui.activity.LoginActivity;
import com.ralsario.app.yuesao.android.ui.activity.QuickStartActivity;
import com.ralsario.jz.replugin.share.ShareDialogUtil;
import com.ralsario.push.PushClient;
import com.valradex.aloha.framework.AlohaConfig;
import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.valradex.aloha.framework.storage.sp.SPDataHelper;
import com.yuesao.yuesao58.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralsario.app.yuesao.android.Screens.webView;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Gives each test a fresh folder and removes it afterwards, so fixtures never leak between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File data;
    private StubServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        data = tmp.newFolder();
        new File(data, "messages").mkdirs();
        String port = AlohaConfig.getProperty("server.port");
        // The port comes from the server.port config property; Integer.parseInt throws
        // NumberFormatException if it is missing or not a number.
        server = StubServer.start(Integer.parseInt(port), data);
        // Fixture URLs are built on this base, so the links inside the messages use the same host
        // as the app's H5 pages.
        base = BaseNetworkConstants.H5_SERVER_URL;
        AppApplication.setSelectedCityName(null);
        AppApplication.setCityCode("");
        prefs().putValue("city_code", "");
        prefs().putValue("user_id", "");
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the port for the next test's start.
        server.stop();
    }

    /** Job 1: a push link opened while Home is up shows message N; GONEXT opens its page. */
    @Test
    public void pushLinkShowsMessageAndButtonsAct() throws Exception {
        // btnYes is type 2 with a title and URL and btnNo is type 0, and there is no img key; the
        // asserts below show btnYes feeds the confirm button.
        write("messages/7.json", "{\"type\":1,\"title\":\"新派单\",\"desc\":\"首胎\",\"url\":\"" + base + "/h5/order.html\","
                + "\"btnYes\":{\"btnType\":2,\"btnText\":\"拒绝\",\"btnParams\":{\"title\":\"原因\",\"url\":\"" + base + "/h5/refuse.html\"}},"
                + "\"btnNo\":{\"btnType\":0,\"btnText\":\"查看\"}}");
        home();
        Robolectric.buildActivity(QuickStartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("daojiaapp://com.yuesao.yuesao58/open?messageId=7"))).setup();
        Dialog dialog = waitForDialog();
        assertEquals("新派单", ((TextView) dialog.findViewById(R.id.push_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.push_img).getVisibility());
        assertEquals("拒绝", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        // Clears the activities Home started, so the next started activity can only come from the
        // confirm click.
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(base + "/h5/refuse.html", shadowOf(app).getNextStartedActivity().getStringExtra("loadurl"));
        assertFalse(dialog.isShowing());
    }

    /** API buttons: a failed request keeps the dialog with a toast, a served one closes it. */
    @Test
    public void apiButtonClosesOnlyOnSuccess() throws Exception {
        // Only message 8 has a file, so btnYes's messageId=8 request is served and btnNo's
        // messageId=9 request fails.
        write("messages/8.json", "{}");
        home();
        // Feeds the push JSON straight to the handler instead of going through a deep link.
        PushService.handleResponse("{\"type\":2,\"title\":\"图\",\"img\":\"" + base + "/file/a.png\","
                + "\"btnYes\":{\"btnType\":1,\"btnText\":\"确认\",\"btnParams\":{\"url\":\"" + base + "/push/message?messageId=8\"}},"
                + "\"btnNo\":{\"btnType\":1,\"btnText\":\"拒绝\",\"btnParams\":{\"url\":\"" + base + "/push/message?messageId=9\"}}}");
        Dialog dialog = waitForDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.push_img).getVisibility());
        // Cancel hits the missing message 9; the failure must raise a toast and leave the dialog
        // open.
        dialog.findViewById(R.id.cancel).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(dialog.isShowing());
        // Confirm hits the served message 8, so the dialog must close.
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** Job 2: a newer forced version is offered without a way out, downloaded, then installed. */
    @Test
    public void newerForcedUpdateIsDownloadedAndInstalled() throws Exception {
        // lastVersion 999 is newer than the installed one and upgradeType 2 is forced, so the
        // dialog must be non-cancelable with its negative button hidden.
        write("update.json", "{\"lastVersion\":\"999\",\"upgradeType\":2,\"downedUrl\":\"" + base + "/file/new.apk\"}");
        home();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run so that the download gets enqueued.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = dm.query(new DownloadManager.Query());
        // moveToFirst is true only if at least one download was enqueued.
        assertTrue(download.moveToFirst());
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse(base + "/file/new.apk"), shadowOf(request).getUri());
        // Marks the request as done, then sends ACTION_DOWNLOAD_COMPLETE with its id the way the
        // system would.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must be a VIEW of the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The installed version itself on the server is no update: no prompt. */
    @Test
    public void sameVersionIsNotOffered() throws Exception {
        write("update.json", "{\"lastVersion\":\"321\",\"upgradeType\":2,\"downedUrl\":\"" + base + "/file/new.apk\"}");
        // Runs the startup check directly on the built Home and then idles, so any prompt it
        // raised would now be the latest dialog.
        new StartupTask(home()).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Job 3: a city chosen in the page gets its code at the next home start; unknown ones nothing. */
    @Test
    public void chosenCityReloadsHomeWithItsCode() throws Exception {
        // An unknown city leaves no code; the code is only applied when a new Home starts, so a
        // fresh Home is built after each choice.
        jsObject(home()).goCity("火星");
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity second = home();
        assertEquals("", AppApplication.getCityCode());
        jsObject(second).goCity("长沙");
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity third = home();
        // "长沙" maps to 430100, and the reloaded page URL must carry it as cityCode.
        assertEquals("430100", AppApplication.getCityCode());
        String url = shadowOf(webView(third)).getLastLoadedUrl();
        assertTrue(url, url.contains("cityCode=430100"));
    }

    /** Job 4: logout clears the user and unbinds; Home's login result rebinds a stored user. */
    @Test
    public void logoutUnbindsAndLoginResultRebinds() throws Exception {
        // The user id is stored before Home starts, and Home must bind it as the push alias.
        prefs().putValue("user_id", "u1");
        HomeActivity home = home();
        assertEquals("u1", PushClient.getAlias());
        jsObject(home).logout("{}");
        assertEquals("", prefs().getValue("user_id"));
        assertNull(PushClient.getAlias());
        prefs().putValue("user_id", "u2");
        Intent login = new Intent(home, LoginActivity.class);
        // Starting for result with request code 1 lets the shadow deliver RESULT_OK back to Home,
        // as a finished login would.
        home.startActivityForResult(login, 1);
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("u2", PushClient.getAlias());
    }

    /** Job 5: the page's share reaches the host's share for the channel chosen. */
    @Test
    public void pageShareReachesHost() throws Exception {
        // The page's imgurl key must arrive as imageUrl in the recorded share.
        jsObject(home()).goShare2WX("{\"url\":\"" + base + "/h5/a.html\",\"title\":\"月嫂\",\"desc\":\"好月嫂\",\"imgurl\":\"" + base + "/file/a.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Picking item 1 of the channel list must record channel 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, ShareDialogUtil.lastShare.getInt("channel"));
        assertEquals(base + "/h5/a.html", ShareDialogUtil.lastShare.getString("url"));
        assertEquals("月嫂", ShareDialogUtil.lastShare.getString("title"));
        assertEquals("好月嫂", ShareDialogUtil.lastShare.getString("desc"));
        assertEquals(base + "/file/a.png", ShareDialogUtil.lastShare.getString("imageUrl"));
    }

    /**
     * The same preference file that Home and the JS bridge read for user_id and city_code.
     */
    private SPDataHelper prefs() {
        return SPDataHelper.getInstance(app, "PushBusiness");
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Idles after setup so that work Home posts on start runs before the test goes on.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Fetches the bridge object the web view registered under the name JsObject, so the test can
     * call its methods directly.
     */
    private static JSObject jsObject(Activity activity) {
        return (JSObject) shadowOf(webView(activity)).getJavascriptInterface("JsObject");
    }

    private static Dialog waitForDialog() throws Exception {
        // Waits for a dialog of the push type specifically, not just for any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushService.PushMessageDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Up to 250 rounds of idle-check-sleep, 20 ms apart, about 5 s in all; idling before each
     * check runs callbacks that other threads posted to the main thread.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
