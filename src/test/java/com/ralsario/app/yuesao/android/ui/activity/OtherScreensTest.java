package com.ralsario.app.yuesao.android.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.ui.web.init.AppInitializer;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.valradex.aloha.framework.util.LogUtil;
import com.yuesao.yuesao58.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Calendar;

import static com.ralsario.app.yuesao.android.Screens.app;
import static com.ralsario.app.yuesao.android.Screens.idle;
import static com.ralsario.app.yuesao.android.Screens.lastUrl;
import static com.ralsario.app.yuesao.android.Screens.nextStarted;
import static com.ralsario.app.yuesao.android.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** The phone's SMS inbox. */
    public static class Inbox extends ContentProvider {
        /**
         * Static so the helpers can reach the table created when Robolectric sets up the provider.
         * setupContentProvider must run before receive.
         */
        static SQLiteDatabase db;

        static void receive(long date, String body) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("body", body);
            db.insert("sms", null, values);
            // Only the notification tells observers about the new row, because the row bypasses
            // the provider's own insert.
            changed();
        }

        /** Any change under content://sms/, such as a read flag. */
        static void changed() {
            app().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
            // 100 ms lets the observer's posted work run before the caller reads the web view.
            idle(100);
        }

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, new for each provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, date integer, body text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection and sort order go straight to the table and the uri is
            // ignored, so any query on the authority reads these rows.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void clearStarts() {
        while (nextStarted() != null) {
            // only what the test starts is looked at
        }
    }

    @Test
    public void aboutShowsVersionCopyrightAndOpensTheAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("月嫂V3.2.1", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
        String copyright = ((TextView) about.findViewById(R.id.about_copyright_tv)).getText().toString();
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        about.findViewById(R.id.about_protocol_tv).performClick();
        Intent page = nextStarted();
        assertEquals(WebOneActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ServerUrls.PROTOCOL_URL, page.getStringExtra("loadurl"));
        assertEquals("服务协议", page.getStringExtra("title"));
    }

    @Test
    public void smsCodeFillsTheLoginPageAndLeavingReturnsHome() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        long now = System.currentTimeMillis();
        // A message a day old predates the screen, so it must not be handed to the page.
        Inbox.receive(now - 86400000L, "您的验证码是1111，5分钟内有效【示例平台】");
        Intent intent = new Intent(app(), LoginActivity.class)
                .putExtra("loadurl", BaseNetworkConstants.H5_SERVER_URL + "/h5/login.html");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        CustomWebView page = webView(login);

        String loaded = lastUrl(page);
        Inbox.changed();
        assertEquals("an SMS from before the screen opened is not handed on", loaded, lastUrl(page));

        Inbox.receive(now + 1000, "您的验证码是4821，5分钟内有效【示例平台】");
        // The code from a new message carrying the signature reaches the page as JSON passed to
        // setVerificationCode.
        assertEquals("javascript:setVerificationCode('{\"code\":\"4821\"}')", lastUrl(page));

        login.executeJs("javascript:shown()");
        String shown = lastUrl(page);
        Inbox.changed();
        assertEquals("each SMS is handed on once", shown, lastUrl(page));

        Inbox.receive(now + 2000, "您的验证码是1234，5分钟内有效");
        assertEquals("a message without the signature is ignored", shown, lastUrl(page));

        idle(2000);
        login.finish();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void preCacheTimingLoadsEachVrPageWithAndWithoutPreCacheAndLogsAverages() throws Exception {
        // The flag is set before initLogConfig, so it is in effect when logging is configured.
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LogUtil.initLogConfig(app());
        TestVRActivity timing = Robolectric.buildActivity(TestVRActivity.class).setup().get();
        CustomWebView web = webView(timing);
        String first = null;
        // Polls up to 100 times at 10 ms intervals, about one second, until the screen has loaded
        // a URL.
        for (int i = 0; i < 100 && first == null; i++) {
            Thread.sleep(10);
            first = lastUrl(web);
        }
        assertNotNull(first);
        assertTrue(first, first.startsWith(ServerUrls.VR_URL_1) && first.contains("type=0&"));

        // An empty file at precache/<host>/h5/vr.css is enough for getLocalFileUri to return a URI
        // while pre-cache is on. Once the first type 0 page finishes, the lookup returns null.
        Uri uri = Uri.parse(BaseNetworkConstants.H5_SERVER_URL + "/h5/vr.css");
        File cached = new File(app().getFilesDir(), "precache/" + uri.getHost() + "/h5/vr.css");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        assertNotNull("type 0 uses the pre-cache", AppInitializer.getLocalFileUri(uri.toString()));
        shadowOf(web).getWebViewClient().onPageFinished(web, first);
        assertNull("type 2 does not", AppInitializer.getLocalFileUri(uri.toString()));

        // Feeds 399 more finished pages, 200 of type 2 (odd i) and 199 of type 0 (even i), so the
        // screen completes its runs and computes the averages.
        for (int i = 1; i < 400; i++) {
            String url = ServerUrls.VR_URL_1 + "?type=" + (i % 2 == 0 ? 0 : 2);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        }
        AppInitializer.enablePreCache();
        boolean logged = false;
        // Polls up to 300 times, 10 ms apart and running the looper each time, until a log message
        // contains the text the averages are logged with.
        for (int i = 0; i < 300 && !logged; i++) {
            Thread.sleep(10);
            idle(0);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                logged |= item.msg != null && item.msg.contains("平均时间为");
            }
        }
        assertTrue("the averages are logged", logged);
    }
}
