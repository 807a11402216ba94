package com.valradex.aloha.android.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goomooinfo.aloha.R;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.android.ui.comp.clipimage.ClipImageActivity;
import com.valradex.aloha.android.ui.comp.clipimage.ClipImageLayout;
import com.valradex.aloha.android.ui.dialog.CommonDialog;
import com.valradex.aloha.android.ui.dialog.CustomProgressDialog;
import com.valradex.aloha.android.ui.listener.OnDialogBtnClickListener;
import com.valradex.aloha.android.ui.listener.OnPageLoadListener;
import com.valradex.aloha.android.ui.util.ToastHelper;
import com.valradex.aloha.android.ui.web.AlohaWebView;
import com.valradex.aloha.android.ui.web.BaseWebActivity;
import com.valradex.aloha.android.ui.web.BaseWebFragment;
import com.valradex.aloha.android.ui.web.Js2JavaBridge;
import com.valradex.aloha.android.ui.web.Js2JavaInvokeInfo;
import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.valradex.aloha.framework.util.DeviceUtil;
import com.valradex.aloha.android.ui.widget.ListPageView;
import com.valradex.aloha.android.ui.widget.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AlohaUiTest.TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlohaUiTest {

    public static class TestApp extends AlohaApplication {
    }

    public static class Page extends TitleBarActivity {
        @Override
        protected int getContentLayoutId() {
            return R.layout.page_loading_view;
        }
    }

    public static class SwipePage extends Page {
        @Override
        public boolean canSwipeback() {
            return true;
        }
    }

    public static class Tabs extends BaseViewPagerActivity {
        @Override
        public List<TabFragment> getFragmentList() {
            return new ArrayList<>(Arrays.asList(new TabFragment(getTopTitle("全部"), new Fragment()),
                    new TabFragment(getTopTitle("待付款"), new Fragment())));
        }
    }

    public static class WebPart extends BaseWebFragment {
        @Override
        public String getLoadUrl() {
            return "http://127.0.0.1:1/h5/part.html";
        }
    }

    public static class Dlg extends CommonDialog {
        public Dlg(android.content.Context context, OnDialogBtnClickListener listener) {
            super(context, listener);
        }

        @Override
        public int getLayoutId() {
            return R.layout.page_loading_view;
        }

        @Override
        public void initDialog() {
        }

        @Override
        public void onConfirmClick() {
        }

        @Override
        public void onCancelClick() {
        }
    }

    private static Page open(String tag) {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.setTag(tag);
        return page;
    }

    public static class Echo {
        public String echo(Js2JavaInvokeInfo info) {
            return info.getParam().getAsString();
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void activityStackPopsTopAndUpToTag() {
        Page a = open("A"), b = open("B"), c = open("C"), d = open("D");
        AlohaApplication app = AlohaApplication.getInstance();
        assertSame(a, app.getRootActivity());
        assertSame(d, app.getTopActivity());

        assertTrue(app.popTopActivity());
        assertTrue(d.isFinishing());
        assertSame(c, app.getTopActivity());

        assertFalse(app.popToActivity("X"));
        assertFalse(app.popToActivity(null));
        assertFalse(c.isFinishing());

        assertTrue(app.popToActivity("A"));
        assertTrue(b.isFinishing() && c.isFinishing());
        assertSame(a, app.getTopActivity());
        // one page left: nothing is closed
        assertFalse(app.popTopActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void titleBarScreenShowsTitleMenusStatesAndGoesBack() {
        Page page = Robolectric.buildActivity(Page.class, new Intent().putExtra("title", "我的订单")).setup().get();
        assertEquals("我的订单", ((TextView) page.findViewById(R.id.titlebar_title_tv)).getText().toString());
        View progress = page.findViewById(R.id.progressbar_ll), content = page.findViewById(R.id.content_fl);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());

        TextView withIcon = page.addRightMenu("分享", android.R.drawable.ic_menu_share);
        TextView textOnly = page.addRightMenu("完成", 0);
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.titlebar_rightmenu_ll)).getChildCount());
        int size = page.getResources().getDimensionPixelSize(R.dimen.titlebar_r_icon_size);
        assertEquals(size, withIcon.getCompoundDrawables()[0].getBounds().width());
        assertEquals(10, withIcon.getCompoundDrawablePadding());
        assertNull(textOnly.getCompoundDrawables()[0]);

        page.handleFailureResponse("x");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        page.showEmptyContent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_content_ll).getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        assertTrue(page.findViewById(R.id.back_iv).performClick());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webScreenLoadsReloadsAndBridgesJsCalls() throws Exception {
        String url = "http://127.0.0.1:1/h5/a.html";
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        AlohaWebView view = web.findViewById(R.id.activity_web_content);
        ShadowWebView shadow = shadowOf(view);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:1/h5/a\\.html\\?time=\\d+"));

        WebViewClient client = shadow.getWebViewClient();
        View noNet = web.findViewById(R.id.no_net);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", url);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        view.loadUrl("javascript:void(0)");
        web.findViewById(R.id.wifi_reload_bt).performClick();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.progressbar_ll).getVisibility());
        assertTrue(shadow.getLastLoadedUrl().startsWith(url + "?time="));
        client.onPageFinished(view, url);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.progressbar_ll).getVisibility());

        // a page from elsewhere gets no answer from the bridge
        WebChromeClient chrome = shadow.getWebChromeClient();
        chrome.onProgressChanged(view, 100);
        String foreign = shadow.getLastLoadedUrl();
        view.js2java("{\"object\":\"CommonJSObject\",\"menthod\":\"noSuchMethod\",\"success\":\"done\",\"fail\":\"oops\"}");
        assertEquals(foreign, shadow.getLastLoadedUrl());

        // the app's own page: Js2JavaAsyncTaskTest answers "ok" to the success callback, untouched by the time stamp
        view.loadUrl(BaseNetworkConstants.H5_SERVER_URL + "/h5/a.html");
        chrome.onProgressChanged(view, 100);
        view.js2java("{\"object\":\"CommonJSObject\",\"menthod\":\"AsyncTaskTest\",\"param\":{},\"success\":\"done\",\"fail\":\"oops\"}");
        idleUntil(() -> "javascript:done(\"ok\")".equals(shadow.getLastLoadedUrl()));
        assertEquals("javascript:done(\"ok\")", shadow.getLastLoadedUrl());
        // a result with quotes and a percent sign stays one string
        Js2JavaBridge.getInstance().addjsObject("Echo", new Echo());
        view.js2java("{\"object\":\"Echo\",\"menthod\":\"echo\",\"param\":\"it's \\\"100%27\",\"success\":\"done\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:done(\"it\\u0027s \\\"100\\u002527\")", shadow.getLastLoadedUrl());
        // unknown method: the fail callback
        view.js2java("{\"object\":\"CommonJSObject\",\"menthod\":\"noSuchMethod\",\"success\":\"done\",\"fail\":\"oops\"}");
        assertEquals("javascript:oops()", shadow.getLastLoadedUrl());
    }

    @Test
    public void webFragmentLoadsItsUrlAndShowsContentWhenProgressPasses60() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPart part = new WebPart();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        AlohaWebView view = part.getView().findViewById(R.id.fragment_base_web_content);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://127.0.0.1:1/h5/part.html?time="));
        View progress = part.getView().findViewById(R.id.progressbar_ll);
        part.progressChanged(50);
        assertEquals(View.VISIBLE, progress.getVisibility());
        part.progressChanged(61);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void tabbedPagerColoursSelectedTabAndFollowsPages() {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.moretab_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        TextView first = (TextView) tabs.fragmentList.get(0).getTitle();
        TextView second = (TextView) tabs.fragmentList.get(1).getTitle();
        int selected = tabs.getResources().getColor(R.color.theme_main_color);
        int unselected = tabs.getResources().getColor(R.color.text_desc_color);
        assertEquals(selected, first.getCurrentTextColor());
        assertEquals(unselected, second.getCurrentTextColor());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        assertEquals(unselected, first.getCurrentTextColor());
        assertTrue(tabs.fragmentList.get(1).getFragment().isAdded());
    }

    @Test
    public void clipImageReturnsSquareCropOfScaledImage() throws Exception {
        File src = new File(AlohaApplication.getInstance().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(src)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Page.class).setup().get();
        ClipImageActivity.launch(host, src.getPath());
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ClipImageLayout layout = clip.findViewById(R.id.clipimagelayout);
        ImageView zoom = layout.getmZoomImageView();
        Bitmap shown = ((BitmapDrawable) zoom.getDrawable()).getBitmap();
        int screenWidth = clip.getResources().getDisplayMetrics().widthPixels;
        assertFalse(shown.isRecycled());
        assertEquals(screenWidth, shown.getWidth());

        clip.findViewById(R.id.clipiamge_ok).performClick();
        assertTrue(clip.isFinishing());
        String path = shadowOf(clip).getResultIntent().getStringExtra("data");
        Bitmap cropped;
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(zoom.getWidth(), cropped.getWidth());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        int centre = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 16);
    }

    @Test
    public void clipImageClosesWithToastWhenFileUnreadable() {
        Intent intent = new Intent().putExtra("data", "/nonexistent/photo.jpg");
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        assertTrue(clip.isFinishing());
        assertEquals(clip.getString(R.string.image_loadfail), toastText());
    }

    @Test
    public void swipeFromLeftEdgeFinishesButSwipeFromMiddleDoesNot() {
        SwipePage middle = Robolectric.buildActivity(SwipePage.class).setup().get();
        swipe(middle, 150);
        assertFalse(middle.isFinishing());
        SwipePage edge = Robolectric.buildActivity(SwipePage.class).setup().get();
        swipe(edge, 2);
        assertTrue(edge.isFinishing());
    }

    private static void swipe(Activity activity, float fromX) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, fromX + i * 20, 200, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, fromX + 200, 200, 0));
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
        }
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void uiHelpersToastDialogsAndPaging() {
        ToastHelper.toastShort("已保存");
        assertEquals("已保存", toastText());

        final List<String> clicks = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Page.class).setup().get();
        Dlg dialog = new Dlg(activity, new OnDialogBtnClickListener() {
            public void onConfirmClick() {
                clicks.add("ok");
            }

            public void onCancelClick() {
                clicks.add("cancel");
            }
        });
        dialog.setBtnsStyle(CommonDialog.BTN_STYLE_OK);
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        LinearLayout root = dialog.findViewById(R.id.dialog_root_ll);
        assertEquals(R.id.dialog_btns_ll, root.getChildAt(root.getChildCount() - 1).getId());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("ok"), clicks);

        CustomProgressDialog progress = CustomProgressDialog.createDialog(activity);
        progress.setMessage("提交中");
        assertEquals("提交中", ((TextView) progress.findViewById(R.id.customprogressdialog_tv_msg)).getText().toString());
        assertTrue(DeviceUtil.getStatusBarHeight(activity) > 0);

        final List<Integer> pages = new ArrayList<>();
        final boolean[] more = {true};
        ListPageView list = new ListPageView(activity);
        list.setOnPageLoadListener(new OnPageLoadListener() {
            public boolean canLoadData() {
                return more[0];
            }

            public void onPageChanging(int page, int type) {
                pages.add(page);
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.onScroll(list, 0, 3, 3);
        list.onScrollStateChanged(list, ListPageView.OnScrollListener.SCROLL_STATE_IDLE);
        list.setProggressBarVisible(false);
        list.onScroll(list, 0, 3, 3);
        list.onScrollStateChanged(list, ListPageView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(1, 2), pages);
        // no load while the last row is off screen
        list.onScroll(list, 0, 2, 3);
        list.onScrollStateChanged(list, ListPageView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, pages.size());
        assertNotNull(list.getFooterLayout());
        // no more pages: the footer leaves, and refreshing brings it back once
        more[0] = false;
        list.setProggressBarVisible(false);
        assertEquals(0, list.getFooterViewsCount());
        list.flushPage();
        list.flushPage();
        assertEquals(1, list.getFooterViewsCount());
        // without its footer the list still pages
        list.removeProggressBar();
        more[0] = true;
        list.onScroll(list, 0, 2, 2);
        list.onScrollStateChanged(list, ListPageView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(1, 2, 3), pages);
    }
}
