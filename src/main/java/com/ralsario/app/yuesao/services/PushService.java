/*
 * Wraps the PushClient SDK and a small OkHttp helper. Binding is driven by the "PushBusiness"
 * preferences: refreshState reads user_id and city_code there and binds or unbinds. register,
 * initialize and requestCityCode all end in refreshState. Incoming push JSON goes through
 * handleResponse to a PushMessageDialog on the topmost live activity. That dialog's buttons may
 * open a web page or fire a GET through get, whose callbacks are posted back to the main thread.
 */
package com.ralsario.app.yuesao.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.android.ui.activity.HomeActivity;
import com.ralsario.app.yuesao.android.ui.activity.WebOneActivity;
import com.ralsario.app.yuesao.model.entity.BtnEntity;
import com.ralsario.app.yuesao.model.entity.City;
import com.ralsario.app.yuesao.model.entity.CityList;
import com.ralsario.app.yuesao.model.entity.PushMessageResponse;
import com.ralsario.push.PushClient;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.android.ui.dialog.CommonDialog;
import com.valradex.aloha.android.ui.listener.OnDialogBtnClickListener;
import com.valradex.aloha.android.ui.util.ToastHelper;
import com.valradex.aloha.framework.network.GsonParser;
import com.valradex.aloha.framework.storage.sp.SPDataHelper;
import com.valradex.aloha.framework.util.LogUtil;
import com.yuesao.yuesao58.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Push messages and the push binding (user id as alias, city code as tag, both from the
 * "PushBusiness" preferences), plus the city code lookup.
 */
public class PushService {
    private static final String TAG = "PushService";
    /**
     * One client, also used by StartupTask, so connections and threads are pooled across callers.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp callbacks run on a background thread, so results are posted through this main-looper
     * handler before reaching callers.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init() {
        PushClient.init(AlohaApplication.getInstance());
    }

    /** Registers the device and binds the stored user. */
    public static void register() {
        PushClient.register();
        refreshState();
    }

    /** Re-reads the stored user and city and binds them; no user means no binding. */
    public static void refreshState() {
        SPDataHelper sp = SPDataHelper.getInstance(AlohaApplication.getInstance(), "PushBusiness");
        String userId = sp.getValue("user_id");
        // An empty or missing user id unbinds instead of binding, so a cleared user id removes the
        // alias binding.
        if (TextUtils.isEmpty(userId)) {
            PushClient.unbind();
        } else {
            String cityCode = sp.getValue("city_code");
            // An empty city code binds with no tags rather than one empty tag. For example, user
            // "42" with city "1" binds alias "42" and tags {"1"}.
            PushClient.bind(userId, TextUtils.isEmpty(cityCode) ? new String[0] : new String[]{cityCode});
        }
    }

    /** The part that needs Home: binds if not yet registered. */
    public static void initialize() {
        // Registration, and the binding it triggers, happens only when the client reports it is
        // not registered. An already registered client is not re-bound here.
        if (!PushClient.isRegistered()) {
            register();
        }
    }

    public static void stop() {
        PushClient.unbind();
    }

    /** Looks the city up in assets/city_list.json; a known one sets the code and reloads home. */
    public static void requestCityCode(String cityName) {
        Context context = AlohaApplication.getInstance();
        // try-with-resources closes both the scanner and the asset stream, including on the early
        // returns.
        try (InputStream in = context.getAssets().open("city_list.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter makes next() return the whole file as one token. An empty file
            // passes "" to the parser, and a null result ends the lookup at the check below.
            CityList list = GsonParser.fromJson(scanner.hasNext() ? scanner.next() : "", CityList.class);
            if (list == null || list.RECORDS == null) {
                return;
            }
            for (City city : list.RECORDS) {
                // Names must match exactly, with no trimming or case folding, and the first
                // matching city wins.
                if (TextUtils.equals(city.city_name, cityName)) {
                    AppApplication.setCityCode(String.valueOf(city.city_id));
                    // Push is rebound from the stored user and city after the city code is set,
                    // before the home tab reloads.
                    refreshState();
                    HomeActivity home = AppApplication.getAppInstance().homeActivity;
                    if (home != null) {
                        // Only tab 0 is reloaded, and only when a home screen exists.
                        home.refreshTab(0);
                    }
                    return;
                }
            }
            // Reached only when no city matched; the city code and push binding stay as they were.
            LogUtil.d(TAG, "unknown city " + cityName);
        } catch (IOException e) {
            LogUtil.e(TAG, "city list: " + e);
        }
    }

    /** HTTP GET; the callback is answered on the main thread. */
    public static void get(String url, final StringCallback callback) {
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onError receives id 0, the same id onResponse receives.
                MAIN.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response here releases the connection even when reading the body
                // fails.
                try (Response r = response) {
                    // The body has to be read before the response closes at the end of this block,
                    // so it is read here and not inside the posted task.
                    String body = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) {
                        MAIN.post(() -> callback.onResponse(body, 0));
                    } else {
                        // A non-2xx status such as 404 becomes an IOException "HTTP 404" and goes
                        // through the same onFailure path, so the caller sees it as an error.
                        onFailure(call, new IOException("HTTP " + r.code()));
                    }
                } catch (IOException e) {
                    // A failed body read also ends in callback.onError on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }

    /** Shows the push message as a dialog over the current screen. */
    public static void handleResponse(String json) {
        // A null entity from generateEntity shows nothing.
        PushMessageResponse message = PushMessageResponse.generateEntity(json);
        if (message != null) {
            show(message);
        }
    }

    private static void show(PushMessageResponse message) {
        Activity top = AlohaApplication.getInstance().getTopActivity();
        if (top == null || top.isFinishing()) {
            // the link's own screen is closing: Home is the screen below it
            top = AppApplication.getAppInstance().homeActivity;
        }
        // The fallback is checked again: if Home is also missing or finishing, the message is
        // dropped without a dialog.
        if (top != null && !top.isFinishing()) {
            new PushMessageDialog(top, message).show();
        }
    }

    /**
     * Dialog for one push message. It listens to its own buttons, with btnYes behind confirm and
     * btnNo behind cancel.
     */
    static class PushMessageDialog extends CommonDialog implements OnDialogBtnClickListener {
        final Activity activity;
        final PushMessageResponse message;

        PushMessageDialog(Activity activity, PushMessageResponse message) {
            super(activity, null);
            this.activity = activity;
            this.message = message;
            setListener(this);
            // The super constructor runs before activity and message are assigned, so initDialog
            // is called here once the fields it reads are set.
            initDialog();
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_push_message;
        }

        @Override
        public void initDialog() {
            setText(R.id.push_title, message.title);
            setText(R.id.push_subtitle, message.subTitle);
            setText(R.id.push_desc, message.desc);
            ImageView image = easyFindViewById(R.id.push_img);
            // The image shows only for the image type with a non-empty URL; otherwise the view is
            // hidden so it leaves no blank space.
            if (message.type == PushMessageResponse.DIALOG_TYPE_IMG && !TextUtils.isEmpty(message.img)) {
                Glide.with(activity).load(message.img).into(image);
            } else {
                image.setVisibility(View.GONE);
            }
            // Neither button gives the OK style, only btnNo gives the cancel style, and only
            // btnYes gives OK. With both present, setBtnsStyle is not called.
            if (message.btnYes == null) {
                setBtnsStyle(message.btnNo == null ? BTN_STYLE_OK : BTN_STYLE_CANCEL);
            } else if (message.btnNo == null) {
                setBtnsStyle(BTN_STYLE_OK);
            }
            // Cancel text comes first and confirm text second; a missing button passes null.
            setBtnsText(message.btnNo == null ? null : message.btnNo.btnText,
                    message.btnYes == null ? null : message.btnYes.btnText);
        }

        private void setText(int id, String text) {
            TextView view = easyFindViewById(id);
            view.setText(text);
            // Empty text hides the view, so an absent title, subtitle or description takes no
            // space.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onConfirmClick() {
            act(message.btnYes);
        }

        @Override
        public void onCancelClick() {
            act(message.btnNo);
        }

        /** Acts per the button's type; an API request keeps the dialog up until it answers. */
        private void act(final BtnEntity btn) {
            // A tap on a button with no entity just closes the dialog, for example the lone OK
            // button shown when neither button was sent.
            if (btn == null) {
                dismiss();
            } else if (btn.btnType == BtnEntity.BTN_TYPE_GONEXT && btn.btnParams != null) {
                // The title and URL come from the button's params, and the params themselves are
                // passed on to the activity.
                WebOneActivity.startWithParams(activity, btn.btnParams.getTitle(), btn.btnParams.getUrl(), btn.btnParams);
                dismiss();
            } else if (btn.btnType == BtnEntity.BTN_TYPE_API && btn.btnParams != null) {
                // doing blocks double taps: a tap while this button's request is still running is
                // ignored until the request answers.
                if (btn.doing) {
                    return;
                }
                btn.doing = true;
                get(btn.btnParams.getUrl(), new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        btn.doing = false;
                        // Success closes the dialog. Failure keeps it open with a toast, and the
                        // cleared flag lets the user tap again.
                        dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        btn.doing = false;
                        ToastHelper.toastShort(activity, R.string.push_request_failed);
                    }
                });
            } else {
                // This branch covers any other type, and GONEXT or API without params. It falls
                // back to the message's own url, opened only if non-empty.
                if (!TextUtils.isEmpty(message.url)) {
                    WebOneActivity.start(activity, message.title, message.url);
                }
                dismiss();
            }
        }
    }
}
