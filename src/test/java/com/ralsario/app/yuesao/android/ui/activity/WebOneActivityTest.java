/*
 * Robolectric tests of the web page screen. open builds WebOneActivity from an intent with a
 * title, a loadurl and an optional GoNextJCNParams entity. js reaches the bridge object named
 * JsObject. Results are read from the last URL the shown web view loaded, or from the next started
 * intent. Tests cover the title bar menus, pull to refresh, back handling, bridge calls, and the
 * WebViewClient's link, payment, asset, pre-cache and error handling. They also cover parcel round
 * trips, EventBus cleanup and image upload through the gallery picker to a local StubServer.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.ui.dialog.MenuDialog;
import com.ralsario.app.yuesao.android.ui.dialog.ShareDialog;
import com.ralsario.app.yuesao.android.ui.web.init.AppInitializer;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.model.entity.MenuItem;
import com.ralsario.app.yuesao.model.jscallnative.GoNextJCNParams;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.valradex.aloha.framework.AlohaConfig;
import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.yuesao.yuesao58.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import stubserver.StubServer;

import static com.ralsario.app.yuesao.android.Screens.app;
import static com.ralsario.app.yuesao.android.Screens.idle;
import static com.ralsario.app.yuesao.android.Screens.lastUrl;
import static com.ralsario.app.yuesao.android.Screens.nextStarted;
import static com.ralsario.app.yuesao.android.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebOneActivityTest {
    private final String pageUrl = BaseNetworkConstants.H5_SERVER_URL + "/h5/page.html";

    @Before
    public void clearStarts() {
        while (nextStarted() != null) {
            // only what the test starts is looked at
        }
    }

    private static WebOneActivity open(String url, GoNextJCNParams params) {
        Intent intent = new Intent(app(), WebOneActivity.class).putExtra("title", "订单详情")
                .putExtra("loadurl", url).putExtra("entity", params);
        WebOneActivity activity = Robolectric.buildActivity(WebOneActivity.class, intent).setup().get();
        // Runs work posted during setup before the test inspects the screen.
        idle(0);
        return activity;
    }

    private static JSObject js(android.app.Activity activity) {
        return (JSObject) shadowOf(webView(activity)).getJavascriptInterface("JsObject");
    }

    private static MenuItem menu(String title, String icon, String uri) {
        MenuItem item = new MenuItem();
        item.menutitle = title;
        item.menuicon = icon;
        item.menuuri = uri;
        return item;
    }

    private static String read(WebResourceResponse response) {
        // The \A delimiter makes next() return the whole stream as a single token.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void pageShowsTitleTagAndCustomMenus() {
        GoNextJCNParams params = new GoNextJCNParams();
        params.tag = "detail";
        MenuItem more = menu("更多", null, "");
        more.menuitems = new ArrayList<>(Arrays.asList(menu("帮助", null, pageUrl), menu("客服", null, pageUrl)));
        // The four top-level menus are, in order: a web action URI, a share URI with an icon name,
        // a plain page URL and a submenu with two items. The clicks below depend on this order.
        params.custommenus = new ArrayList<>(Arrays.asList(menu("刷新", null, "daojiaweb://com.bj58.ralsario.web.M/refreshList"),
                menu("分享", "ic_menu_more", "daojiaapp://com.yuesao.yuesao58/sharedialog"), menu("帮助", null, pageUrl), more));
        // canptr=1 in the URL is what enables pull to refresh, as checked below.
        WebOneActivity page = open(pageUrl + "?canptr=1", params);
        CustomWebView web = webView(page);

        assertEquals("订单详情", ((TextView) page.findViewById(R.id.titlebar_title_tv)).getText().toString());
        assertEquals("detail", page.getTag());
        assertTrue(page.findViewById(R.id.web_one_ptrframelayout).isEnabled());
        ViewGroup menus = (ViewGroup) page.findViewById(R.id.titlebar_rightmenu_ll);
        assertEquals(4, menus.getChildCount());
        // ic_menu_more is resolved by name and set as the left compound drawable of the second
        // menu.
        assertNotNull("icon by name", ((TextView) menus.getChildAt(1)).getCompoundDrawables()[0]);

        menus.getChildAt(0).performClick();
        // The web action URI's last path segment, refreshList, is run as a script function on the
        // page.
        assertEquals("javascript:refreshList()", lastUrl(web));

        menus.getChildAt(1).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.share_timeline_tv).performClick();
        // The timeline button passes isTimeline true to the page's share function and dismisses
        // the dialog.
        assertEquals("javascript:shareToWX({\"isTimeline\":true})", lastUrl(web));
        assertFalse(share.isShowing());

        // A plain URL opens a new screen titled with the menu's title.
        menus.getChildAt(2).performClick();
        Intent next = nextStarted();
        assertEquals(pageUrl, next.getStringExtra("loadurl"));
        assertEquals("帮助", next.getStringExtra("title"));

        menus.getChildAt(3).performClick();
        Dialog sub = ShadowDialog.getLatestDialog();
        assertTrue(sub instanceof MenuDialog && sub.isShowing());
        assertEquals(2, ((MenuDialog) sub).menuContainer.getAdapter().getCount());
    }

    @Test
    public void pullToRefreshOnlyWithCanptr() {
        assertFalse(open(pageUrl + "?a=1", null).findViewById(R.id.web_one_ptrframelayout).isEnabled());
    }

    @Test
    public void backInterceptSendsTheEventAndFinishIsDebounced() throws Exception {
        WebOneActivity page = open(pageUrl, null);
        // With the intercept set, finish only fires the page's onbackbuttonclick event, and the
        // activity stays open.
        js(page).setBackButtonIntercept();
        page.finish();
        assertFalse(page.isFinishing());
        assertEquals("javascript:fireDocumentEvent('onbackbuttonclick','',true);", lastUrl(webView(page)));

        // Clearing webBackHandled lets the next finish proceed, but finish also ignores calls
        // within 1 s of the previous one. 1.1 s later it closes the screen.
        page.webBackHandled = false;
        page.finish();
        assertFalse("a second finish within 1 s is dropped", page.isFinishing());
        Thread.sleep(1100);
        page.finish();
        assertTrue(page.isFinishing());
    }

    @Test
    public void goBackWithCallbackReachesTheHomePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(0);
        CustomWebView homePage = webView(home);
        WebOneActivity first = open(pageUrl, null);
        WebOneActivity second = open(pageUrl + "?b=2", null);
        // Tag root with a method and methodparams closes both page screens. It then calls onBack
        // on home's web view, with the params as a quoted string.
        js(second).goBack("{\"tag\":\"root\",\"method\":\"onBack\",\"methodparams\":\"paid\"}");
        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals("javascript:onBack(\"paid\")", lastUrl(homePage));
    }

    @Test
    public void goBackWithoutTagCallsThePageBelow() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        WebOneActivity first = open(pageUrl, null);
        WebOneActivity second = open(pageUrl + "?b=2", null);
        // Without a tag, only the top screen closes, and the method runs on the page below with an
        // empty string argument.
        js(second).goBack("{\"method\":\"refresh\"}");
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals("javascript:refresh(\"\")", lastUrl(webView(first)));
    }

    @Test
    public void bridgeCallsChangeTheScreenAndAnswerThePage() {
        WebOneActivity page = open(pageUrl, null);
        JSObject js = js(page);
        js.setTitle("{\"title\":\"新标题\"}");
        assertEquals("新标题", ((TextView) page.findViewById(R.id.titlebar_title_tv)).getText().toString());

        js.appInfo("{\"success\":\"onInfo\"}");
        String answer = lastUrl(webView(page));
        // appInfo answers by loading the success callback with a JSON object that holds
        // versionName and platform among its fields.
        assertTrue(answer, answer.startsWith("javascript:onInfo({") && answer.contains("\"versionName\":\"3.2.1\"")
                && answer.contains("\"platform\":\"android\""));

        js.goNext("{\"title\":\"下一页\",\"url\":\"" + pageUrl + "\",\"tag\":\"n\"}");
        Intent next = nextStarted();
        // goNext appends systemFrom=1 to the URL before starting the next screen.
        assertEquals(pageUrl + "?systemFrom=1", next.getStringExtra("loadurl"));
        assertEquals("下一页", next.getStringExtra("title"));

        js.switchMainTab("{\"tab_index\":2}");
        // switchMainTab starts an intent carrying the requested tab_index.
        assertEquals(2, nextStarted().getIntExtra("tab_index", -1));

        app().setUserId("u9");
        js.logout("{}");
        // logout sets the stored user id to the empty string.
        assertEquals("", app().getAppUserId());

        js.goWebView(pageUrl, "主站");
        Intent host = nextStarted();
        // goWebView starts an activity of another package by class name, passing the address as
        // url.
        assertEquals("com.ralsario.jz.ayi.activity.GoBusinessActivity", host.getComponent().getClassName());
        assertEquals(pageUrl, host.getStringExtra("url"));
    }

    @Test
    public void webViewHandlesLinksPaymentAssetsPreCacheAndFailures() throws Exception {
        WebOneActivity page = open(pageUrl + "?a=1", null);
        CustomWebView web = webView(page);
        String loaded = lastUrl(web);
        // Page URLs get the app's query parameters appended after those already present.
        assertTrue(loaded, loaded.contains("apptype=0") && loaded.contains("cityCode=")
                && loaded.contains("versionCode=321") && loaded.contains("systemFrom=1"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" 58app cdvsupport "));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A tel: link is turned into a started activity intent rather than loaded in the web view.
        client.shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals("tel:10086", nextStarted().getDataString());

        // The order's gid, g1, comes back to the page through payResult with the UNPAID status
        // asserted here.
        client.shouldOverrideUrlLoading(web, "ralsario://paysdk?orderinfo=%7B%22gid%22%3A%22g1%22%7D&type=wx");
        assertEquals("javascript:payResult('g1','UNPAID')", lastUrl(web));

        // A request for cordova.js marked with the #nacodovafile fragment is served from the app
        // as JavaScript that defines fireDocumentEvent.
        WebResourceResponse cordova = client.shouldInterceptRequest(web, BaseNetworkConstants.H5_SERVER_URL + "/js/cordova.js#nacodovafile");
        assertEquals("text/javascript", cordova.getMimeType());
        assertTrue(read(cordova).contains("fireDocumentEvent"));

        // A file under precache/<host>/<path> is served for the matching request, and the ?v=2
        // query string does not prevent the match.
        File cached = new File(app().getFilesDir(), "precache/" + Uri.parse(pageUrl).getHost() + "/h5/cached.js");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("var cached = 1;".getBytes(StandardCharsets.UTF_8));
        }
        WebResourceResponse local = client.shouldInterceptRequest(web, BaseNetworkConstants.H5_SERVER_URL + "/h5/cached.js?v=2");
        assertEquals("text/javascript", local.getMimeType());
        assertEquals("var cached = 1;", read(local));
        // With pre-cache off, the same request returns null, so the web view fetches it itself.
        // Pre-cache is switched back on for the later steps.
        AppInitializer.disablePreCache();
        assertNull(client.shouldInterceptRequest(web, BaseNetworkConstants.H5_SERVER_URL + "/h5/cached.js?v=2"));
        AppInitializer.enablePreCache();

        // Expected prefix of the failed page: a file: URL for failed.html in that directory.
        String failed = "file:" + new File(com.qihoo360.replugin.c.b.getFilesDir(), "failed.html").getAbsolutePath();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, and the error makes the web view load the failed
        // page.
        client.onReceivedError(web, -2, "unreachable", pageUrl);
        assertTrue(lastUrl(web), lastUrl(web).startsWith(failed));
        web.loadUrl(pageUrl);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi and mobile both reported disconnected, following a link shows the failed page
        // instead of loading the link.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        client.shouldOverrideUrlLoading(web, pageUrl + "?next=1");
        assertTrue(lastUrl(web).startsWith(failed));
        // substring(5) drops the file: prefix, and the page's content must offer a reload through
        // JsObject.reload().
        assertTrue(new Scanner(new File(failed.substring(5)), "UTF-8").useDelimiter("\\A").next().contains("JsObject.reload()"));
    }

    @Test
    public void paramsKeepUrlAndTitleThroughAParcel() {
        GoNextJCNParams params = new GoNextJCNParams();
        params.url = pageUrl;
        params.title = "下一页";
        params.tag = "n";
        Parcel parcel = Parcel.obtain();
        // Writing and then rewinding to position 0 lets CREATOR read the same bytes back.
        params.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GoNextJCNParams back = GoNextJCNParams.CREATOR.createFromParcel(parcel);
        // isValid holds because url and title survive the round trip.
        assertTrue(back.isValid());
        assertEquals("n", back.tag);
    }

    @Test
    public void offlineDeviceWithoutMobileRadioShowsTheFailedPage() {
        WebOneActivity page = open(pageUrl, null);
        CustomWebView web = webView(page);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With no mobile network info at all, the screen still falls back to failed.html.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageUrl + "?next=1");
        assertTrue(lastUrl(web), lastUrl(web).contains("/failed.html"));
    }

    @Test
    public void pageStartedWithoutAnAddressClosesInsteadOfCrashing() {
        // startWithParams with a null address starts a screen that finishes during its own setup.
        WebOneActivity.startWithParams(open(pageUrl, null), "标题", null, null);
        assertTrue(Robolectric.buildActivity(WebOneActivity.class, nextStarted()).setup().get().isFinishing());
    }

    @Test
    public void pageDestroyedWithoutFinishLeavesTheEventBus() {
        ActivityController<WebOneActivity> page = Robolectric.buildActivity(WebOneActivity.class,
                new Intent(app(), WebOneActivity.class).putExtra("loadurl", pageUrl)).setup();
        // Destroyed through the lifecycle without finish(), the activity must still unregister
        // from EventBus.
        page.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page.get()));
    }

    /** selectAndUploadPics: the image picked in the gallery is uploaded and the server's answer reaches the page. */
    @Test
    public void pickedImageIsUploadedAndTheAnswerReachesThePage() throws Exception {
        // The server stores uploads under files/ in this temporary directory, which is checked at
        // the end.
        File data = Files.createTempDirectory("server").toFile();
        StubServer server = StubServer.start(Integer.parseInt(AlohaConfig.getProperty("server.port")), data);
        try {
            File gallery = new File(app().getFilesDir(), "gallery");
            gallery.mkdirs();
            Files.write(new File(gallery, "baby.png").toPath(), new byte[]{1, 2, 3});
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
            WebOneActivity page = open(pageUrl, null);
            // sourceType 2 with maxCount 1 starts the gallery picker for one image, and onPicked
            // is the page callback that receives the server's answer.
            js(page).selectAndUploadPics("{\"success\":\"onPicked\",\"maxCount\":1,\"sourceType\":2}");
            idle(0);
            ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, nextStarted()).setup().get();
            // The picker's layout is walked by child index: child 1 of its root is the image grid,
            // and child 3 is the button that confirms the choice.
            ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            GridView grid = (GridView) root.getChildAt(1);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            root.getChildAt(3).performClick();
            // Polls up to 100 times, 20 ms apart, until the page receives the onPicked call.
            // String.valueOf turns a null URL into text so startsWith does not throw.
            for (int i = 0; i < 100 && !String.valueOf(lastUrl(webView(page))).startsWith("javascript:onPicked"); i++) {
                Thread.sleep(20);
            }
            // The answer carries the uploaded file's address, which is FILE_URL_PREFIX followed by
            // /baby.png.
            assertTrue(lastUrl(webView(page)), lastUrl(webView(page)).contains(BaseNetworkConstants.FILE_URL_PREFIX + "/baby.png"));
            assertTrue(new File(data, "files/baby.png").isFile());
        } finally {
            server.stop();
        }
    }
}
