/*
 * Lets the user crop an image given by file path. launch starts this activity for a result with
 * the path in the "data" extra, and initData loads and downsizes the bitmap into the
 * ClipImageLayout. The OK button crops the image, saves it as clipimage.tmp in the tmp directory
 * and returns that path in the result intent's "data" extra. Cancel finishes without setting a
 * result, and a failed load shows a toast and finishes. Swipe-back is turned off.
 */
package com.valradex.aloha.android.ui.comp.clipimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.android.ui.util.DensityUtils;
import com.valradex.aloha.android.ui.util.ToastHelper;
import com.valradex.aloha.framework.AlohaPath;
import com.valradex.aloha.framework.util.BitmapUtil;
import com.valradex.aloha.framework.util.DeviceUtil;
import com.goomooinfo.aloha.R;

public class ClipImageActivity extends BaseActivity {

    /**
     * Request code used with startActivityForResult, so the caller can match the returned result.
     */
    public static final int INT_REQUESTCODE_CLIPIMAGE = 101;
    private View clipiamge_cancel;
    private View clipiamge_ok;

    private ClipImageLayout clipimagelayout;

    private Uri mUri;

    private String mPath;

    /**
     * A null activity means nothing is started.
     */
    public static void launch(Activity act, String path) {
        if (act != null) {
            act.startActivityForResult(buildIntent(act, path), INT_REQUESTCODE_CLIPIMAGE);
        }
    }

    private static Intent buildIntent(Context context, String path) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("data", path);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clipimage;
    }

    @Override
    protected void initData() {
        mPath = getIntent().getStringExtra("data");

        initBmp();

    }

    @Override
    protected void setListener() {

        clipiamge_cancel.setOnClickListener(this);
        clipiamge_ok.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        clipiamge_cancel = easyFindViewById(R.id.clipiamge_cancel);
        clipiamge_ok = easyFindViewById(R.id.clipiamge_ok);
        clipimagelayout = (ClipImageLayout) easyFindViewById(R.id.clipimagelayout);
    }

    @Override
    public boolean canSwipeback() {

        return false;
    }

    @Override
    public void onClick(View view) {
        if (R.id.clipiamge_cancel == view.getId()) {
            finish();
        } else if (R.id.clipiamge_ok == view.getId()) {

            // If clip returns null, the activity stays open and no result is set.
            Bitmap bmp = clipimagelayout.clip();
            if (bmp != null) {
                // Each crop writes to the same fixed file name, so an earlier returned file is
                // overwritten by the next crop.
                BitmapUtil.saveBitmap(AlohaPath.getTmpPath() + "clipimage.tmp", bmp);

                Intent intent = new Intent();
                intent.putExtra("data", AlohaPath.getTmpPath() + "clipimage.tmp");
                setResult(0, intent);

                finish();

            }


        } else {
            super.onClick(view);
        }

    }

    /**
     * Reads the padding from clipimagelayout, so initViews must have run first. The width limit is
     * the screen width minus that padding converted with dip2px. Wider images go through
     * zoomBitmap with that width and the degree from readPictureDegree, while narrower ones are
     * shown as loaded.
     */
    public void initBmp() {


        Bitmap origin_bmp = BitmapUtil.getBitmapByPath(mPath);
        int orientation = BitmapUtil.readPictureDegree(mPath);
        Bitmap bmp;
        if (origin_bmp != null) {
            int maxWidth = DeviceUtil.getWidth() - DensityUtils.dip2px(this, clipimagelayout.getHorizontalPadding());

            if (origin_bmp.getWidth() > maxWidth) {
                bmp = BitmapUtil.zoomBitmap(origin_bmp, maxWidth, orientation);
            } else {
                bmp = origin_bmp;
            }

            //回收缩放前的原图内存，显示缩放后的bitmap
            if(origin_bmp != null && bmp != origin_bmp){
                origin_bmp.recycle();
            }


            clipimagelayout.setBitmap(bmp);


        } else {
            ToastHelper.toastShort(R.string.image_loadfail);
            finish();
        }
    }


}
