/*
 * Tests the network layer end to end against a real HTTP server on a loopback port that is created
 * fresh before each test and stopped after it. Requests are built with UrlDecorator, started
 * through BaseRequset.start with a ResponseListener, and their outcomes land in a recording
 * Handler. The server counts hits per path in hits and logs each request's method, URI and body in
 * seen, which the tests then assert on. Tests wait with idleUntil, which sleeps and idles the
 * Robolectric main looper so work queued there can run. Also covers the parameter signers, a POST
 * async task, web page caching and page counting.
 */
package com.valradex.aloha.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.goomooinfo.aloha.R;
import com.sun.net.httpserver.HttpServer;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.android.ui.web.AlohaWebView;
import com.valradex.aloha.android.ui.web.cache.WebRequestCallBack;
import com.valradex.aloha.framework.network.sign.AppSignParamsProxy;
import com.valradex.aloha.framework.network.sign.ParamsSignerImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs under Robolectric with TestApp as the application, so tests can read string resources and
 * set listeners through AlohaApplication.getInstance().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlohaNetworkTest.TestApp.class)
public class AlohaNetworkTest {

    /**
     * Empty subclass that only serves as the Robolectric application.
     */
    public static class TestApp extends AlohaApplication {
    }

    /**
     * The total checked in the first test is inherited from BaseResponse; only name is added here.
     */
    public static class Order extends BaseResponse {
        public String name;
    }

    /**
     * Request whose URL, body and retry count are all fixed by the test; "orders" is simply passed
     * to the base constructor.
     */
    static class OrderRequest extends BaseRequset<Order> {
        final String url, body;
        /**
         * Defaults to 0; the retry test sets 2 and expects three hits on the server, the first try
         * plus two retries.
         */
        int retries;

        OrderRequest(String url, String body) {
            super("orders");
            this.url = url;
            this.body = body;
        }

        @Override
        public String generateUrl() {
            return url;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public int getRetries() {
            return retries;
        }
    }

    /** Records what the framework hands on. */
    static class Handler implements IResponseHandler {
        /**
         * Synchronized because outcomes are added off the test thread while the test thread polls
         * isEmpty and size.
         */
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());

        public void handleFailureResponse(String msg) {
            // The "fail:" prefix lets failure messages and success objects share one list and be
            // compared with plain assertEquals.
            results.add("fail:" + msg);
        }

        public void handleSuccessResponse(BaseResponse response) {
            results.add(response);
        }
    }

    private HttpServer server;
    private String base;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Counted before answering, so the cache tests can tell how often a page was really
            // fetched.
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            // The body is read fully so seen records it; a GET has an empty body, so its entry
            // ends in a space.
            ex.getRequestBody().transferTo(in);
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + in.toString("UTF-8"));
            int status = 200;
            String body;
            switch (path) {
                case "/rest/order": body = "{\"code\":\"0\",\"name\":\"张三\",\"total\":3}"; break;
                case "/rest/bad": body = "{\"code\":\"-1\",\"msg\":\"参数错误\"}"; break;
                // Code 6666 makes the framework call the token-expired listener instead of the
                // handler.
                case "/rest/expired": body = "{\"code\":\"6666\"}"; break;
                case "/rest/nouser": status = 404; body = "{\"error\":\"没有此用户\"}"; break;
                case "/rest/crash": status = 500; body = "boom"; break;
                case "/rest/garbage": body = "not json"; break;
                case "/rest/denied": status = 401; body = "{}"; break;
                // Pages echo their hit count, e.g. the first fetch of /h5/fresh.html returns
                // "<html>/h5/fresh.html 1</html>", which shows whether a page was refetched.
                default: body = "<html>" + path + " " + hits.get(path) + "</html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is known up front, so it is sent as a fixed content length.
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
     * caller's assertions fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * For "order" the URL becomes base/rest/order?city=021; returns the first recorded outcome, or
     * null if none came in time.
     */
    private Object send(String path, String body, boolean showError) throws Exception {
        Handler handler = new Handler();
        new OrderRequest(new UrlDecorator(base + "/rest").append(path).add("city", "021").toString(), body)
                .start(new ResponseListener<Order>(handler, showError));
        idleUntil(() -> !handler.results.isEmpty());
        return handler.results.isEmpty() ? null : handler.results.get(0);
    }

    @Test
    public void requestGoesThroughVolleyAndIsDispatchedByCode() throws Exception {
        // A null body goes out as GET, while a body, as for "bad", goes out as POST.
        Order order = (Order) send("order", null, false);
        assertEquals("张三", order.name);
        assertEquals(3, order.total);
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /rest/order?city=021"));

        assertEquals("fail:参数错误", send("bad", "{\"id\":7}", false));
        assertTrue(seen.get(1), seen.get(1).startsWith("POST /rest/bad?city=021 {\"id\":7}"));

        AtomicInteger expired = new AtomicInteger();
        AlohaApplication.getInstance().setTokenExpiredListener(expired::incrementAndGet);
        Handler handler = new Handler();
        new OrderRequest(base + "/rest/expired", null).start(new ResponseListener<Order>(handler, false));
        // Waits on the listener rather than the handler, since an expired token reaches the
        // handler not at all.
        idleUntil(() -> expired.get() > 0);
        assertEquals(1, expired.get());
        assertTrue(handler.results.isEmpty());
    }

    @Test
    public void retriesEndAfterTheGivenCountAndTheFailureIsReported() throws Exception {
        Handler handler = new Handler();
        OrderRequest request = new OrderRequest(base + "/rest/denied", null);
        request.retries = 2;
        request.start(new ResponseListener<Order>(handler, false));
        idleUntil(() -> !handler.results.isEmpty());
        assertEquals(1, handler.results.size());
        // Three hits is one attempt plus two retries, yet only one failure is reported.
        assertEquals(3, hits.get("/rest/denied").get());
    }

    @Test
    public void errorsBecomeReadableMessages() throws Exception {
        AlohaApplication app = AlohaApplication.getInstance();
        assertEquals("fail:没有此用户", send("nouser", null, false));
        assertEquals("fail:" + app.getString(R.string.generic_server_down), send("crash", null, false));
        assertEquals("fail:" + app.getString(R.string.generic_error), send("garbage", null, false));
        // With the server stopped the next request cannot connect; showError is true for this
        // call.
        server.stop(0);
        assertEquals("fail:" + app.getString(R.string.no_internet), send("order", null, true));
    }

    /**
     * Lowercase hex, two digits per byte so leading zeros are kept.
     */
    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void signersSortParametersAndAddTheAppKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("c", "3");
        // Query parameters b and a are merged with map entry c and sorted by key, giving
        // a=1&b=2&c=3 before hashing.
        assertEquals(md5("a=1&b=2&c=3"), new ParamsSignerImpl().signParams("http://h/p?b=2&a=1", params));
        // An empty map signs to the empty string.
        assertEquals("", new ParamsSignerImpl().signParams(new HashMap<>()));

        Map<String, String> app = new HashMap<>();
        app.put("id", "9");
        String sign = new AppSignParamsProxy().signParams(app);
        // The key takes part in the signature but is not left in the map, while sign and timestamp
        // are added to it.
        assertFalse(app.containsKey("key"));
        assertEquals(sign, app.get("sign"));
        String key = md5(AlohaApplication.getInstance().getString(R.string.appnameV1) + "APP-Android");
        // The key is the MD5 of the app name plus "APP-Android", and all five parameters are
        // joined in key order.
        assertEquals(md5("clientid=1000&id=9&key=" + key + "&keyversion=2&timestamp=" + app.get("timestamp")), sign);
    }

    @Test
    public void postTaskParsesAnswerOrReportsFailure() throws Exception {
        Handler handler = new Handler();
        new MyHttpPostAsyncTask(base + "/rest/order", new JSONObject("{\"id\":1}"), Order.class, handler).execute();
        idleUntil(() -> !handler.results.isEmpty());
        assertEquals("张三", ((Order) handler.results.get(0)).name);
        assertTrue(seen.get(0).endsWith("{\"id\":1}"));

        new MyHttpPostAsyncTask(base + "/rest/crash", new JSONObject(), Order.class, handler).execute();
        // A null JSON body ends in the same failure message as a server error.
        new MyHttpPostAsyncTask(base + "/rest/order", null, Order.class, handler).execute();
        idleUntil(() -> handler.results.size() == 3);
        assertEquals("fail:请求失败，请重试！", handler.results.get(1));
        assertEquals("fail:请求失败，请重试！", handler.results.get(2));
    }

    @Test
    public void cachedPageIsStoredFreshHitsAnswerFromDiskStaleOnesRefetch() throws Exception {
        AlohaWebView view = new AlohaWebView(AlohaApplication.getInstance());
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        WebRequestCallBack cb = (remote, local) -> answers.add(local);

        // The second argument is the cache lifetime in milliseconds; the callback receives the
        // local file path.
        view.loadUrl(base + "/h5/fresh.html", 60000, cb);
        idleUntil(() -> answers.size() == 1);
        String path = answers.get(0);
        assertEquals("<html>/h5/fresh.html 1</html>", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim());
        // Answered at once from disk without idling, so the hit count stays at 1.
        view.loadUrl(base + "/h5/fresh.html", 60000, cb);
        assertEquals(path, answers.get(1));
        assertEquals(1, hits.get("/h5/fresh.html").get());

        // A negative lifetime stores a copy that is already stale.
        view.loadUrl(base + "/h5/stale.html", -60000, cb);
        idleUntil(() -> answers.size() == 3);
        // The stale load answers twice, first with the stored path, then with a refetched file
        // holding hit 2.
        view.loadUrl(base + "/h5/stale.html", 60000, cb);
        idleUntil(() -> answers.size() == 5);
        assertEquals(answers.get(2), answers.get(3));
        assertEquals(2, hits.get("/h5/stale.html").get());
        assertEquals("<html>/h5/stale.html 2</html>", new String(Files.readAllBytes(Paths.get(answers.get(4))), StandardCharsets.UTF_8).trim());

        // offline, the view loads a secure address as it is
        String secure = BaseNetworkConstants.H5_SERVER_URL.replace("http:", "https:") + "/h5/a.html";
        // Restored right after the call so later code sees the network as online again.
        BaseNetworkConstants.isOnline = false;
        view.loadUrl(secure, 60000, view);
        BaseNetworkConstants.isOnline = true;
        assertEquals(secure, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pageCountIncludesAPartialLastPage() {
        // 25 items at 10 per page fill two pages and part of a third, so the count is 3.
        assertEquals(3, PageControlData.getPageControlData(1, 10, 25).getPageCount());
    }
}
