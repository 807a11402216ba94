/*
 * Static image helpers: saving as JPEG, decoding from a file or resource, reading EXIF rotation,
 * and scaling with rotation. The load and EXIF helpers return null or 0 on I/O failure instead of
 * throwing. saveBitmap logs and returns false.
 */
package com.valradex.aloha.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.valradex.aloha.android.AlohaApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、保存、缩放、旋转
 */
public class BitmapUtil {

    /**
     * 以 JPEG 保存，覆盖已有文件
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Passing false truncates any existing file; quality is 90.
        try (FileOutputStream out = new FileOutputStream(path, false)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "saveBitmap " + path + ": " + e);
            return false;
        }
    }

    /**
     * @return 文件不可读或不是图片时为 null
     */
    public static Bitmap getBitmapByPath(String path) {
        if (path == null) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            // decodeStream returns null for content that is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读取 EXIF 方向
     *
     * @return 0、90、180 或 270
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag reads as NORMAL, which maps to 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored or transposed orientations also give 0; only pure rotations are
                    // reported.
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated.
            return 0;
        }
    }

    /**
     * 按比例缩放到 maxWidth 宽，并旋转 degree 度
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int degree) {
        // Scales by width alone and can enlarge too. For example, 4000 wide with maxWidth 1000
        // gives 0.25 on both axes.
        float scale = (float) maxWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation is applied after scaling, so for 90 or 270 the output's width is the scaled
        // height.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把应用资源图片解码并缩放为 w x h（尺寸未知时不缩放）
     */
    public static Bitmap res2Bmp(int resId, int w, int h) {
        Bitmap src = BitmapFactory.decodeResource(AlohaApplication.getInstance().getResources(), resId);
        // Returns the decoded bitmap unchanged when no target size is given or it already matches.
        if (src == null || w <= 0 || h <= 0 || (src.getWidth() == w && src.getHeight() == h)) {
            return src;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        // Recycles the source only when a new bitmap came back.
        if (scaled != src) {
            src.recycle();
        }
        return scaled;
    }
}
