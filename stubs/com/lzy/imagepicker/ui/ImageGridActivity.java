// Stand-in for the image picker's grid screen: lists the gallery stand-in's images, lets the user pick, uploads them and posts an UploadResponse on EventBus.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.UploadResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageGridActivity extends Activity {

    private static final int SELECTED_COLOR = 0xff2196f3;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<File> images = new ArrayList<>();
    private final List<File> picked = new ArrayList<>();
    private ImagePicker picker;
    private Button confirm;
    private int cellSize;

    /** Opens the picker with the given title. */
    public static void a(Activity activity, String title) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** The folder standing in for the device's gallery (and camera). */
    public static File galleryDir(android.content.Context context) {
        return new File(context.getFilesDir(), "gallery");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        // Images are the files in the app's gallery folder, sorted by name, whereas the public
        // image picker queries the device's media store and can offer a camera cell first.
        File[] files = galleryDir(this).listFiles(file -> file.isFile());
        if (files != null) {
            Arrays.sort(files);
            images.addAll(Arrays.asList(files));
        }
        int padding = dp(10);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position, parent));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(-1, 0, 1));

        confirm = new Button(this);
        confirm.setOnClickListener(v -> upload());
        root.addView(confirm, new LinearLayout.LayoutParams(-1, -2));
        updateConfirm();
        setContentView(root);
    }

    /**
     * A tap past the limit is silently ignored, and in single-pick mode a tap only replaces the
     * selection. The public picker instead warns with a toast at the limit, and in single mode it
     * returns the image, or opens its cropper, at once. The crop and preview settings (h, e) are
     * never read here.
     */
    private void toggle(int position, ViewGroup grid) {
        File file = images.get(position);
        if (picked.contains(file)) {
            picked.remove(file);
        } else if (picker.limit() == 1) {
            picked.clear();
            picked.add(file);
        } else if (picked.size() < picker.limit()) {
            picked.add(file);
        }
        ((BaseAdapter) ((GridView) grid).getAdapter()).notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + picked.size() + "/" + picker.limit() + ")");
        confirm.setEnabled(!picked.isEmpty());
    }

    /** Uploads the picked files one by one, then posts the answer on the main thread. */
    private void upload() {
        confirm.setEnabled(false);
        final List<File> files = new ArrayList<>(picked);
        final String address = picker.c_3;
        final String path = picker.d;
        new Thread(() -> {
            UploadResponse answer;
            try {
                List<String> urls = new ArrayList<>();
                for (File file : files) {
                    String url = uploadOne(address, file);
                    urls.add(path == null || path.isEmpty() ? url
                            : path + url.substring(url.lastIndexOf('/') + 1));
                }
                answer = new UploadResponse(0, "ok", urls);
            } catch (Exception ex) {
                answer = new UploadResponse(-1, String.valueOf(ex.getMessage()), null);
            }
            final UploadResponse result = answer;
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(result));
        }, "image-upload").start();
        finish();
    }

    /** POSTs the file's bytes to address?name=<file name>; returns the stored file's address. */
    private static String uploadOne(String address, File file) throws Exception {
        HttpUrl base = address == null ? null : HttpUrl.parse(address);
        if (base == null) {
            throw new IllegalArgumentException("no upload address: " + address);
        }
        Request request = new Request.Builder()
                .url(base.newBuilder().addQueryParameter("name", file.getName()).build())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (JSONException ex) {
                throw new IllegalStateException("upload failed: HTTP " + response.code());
            }
            if (!response.isSuccessful() || json.optInt("code", -1) != 0) {
                throw new IllegalStateException(json.optString("msg", "upload failed: HTTP " + response.code()));
            }
            return json.getString("url");
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ImageGridActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(-1, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(dp(4), dp(4), dp(4), dp(4));
            }
            File file = images.get(position);
            if (picker.j != null) {
                picker.j.displayImage(ImageGridActivity.this, file.getPath(), view, cellSize, cellSize);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    view.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
                } catch (IOException ex) {
                    view.setImageBitmap(null);
                }
            }
            view.setBackgroundColor(picked.contains(file) ? SELECTED_COLOR : Color.TRANSPARENT);
            return view;
        }
    }
}
