// Stand-in for the image picker's settings singleton (field names as the project uses them).
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

    public static final int SOURCE_CAMERA_AND_ALBUM = 0;
    public static final int SOURCE_CAMERA = 1;
    public static final int SOURCE_ALBUM = 2;

    private static final ImagePicker INSTANCE = new ImagePicker();

    /** Upload address. */
    public String c_3;
    /** Shows the thumbnails. */
    public ImageLoader j;
    /** Response path: when set, the uploaded images' addresses are this path plus the stored name. */
    public String d;
    /** Show the picked images before uploading. */
    public boolean e;
    /** Multi-select, and the selection limit. */
    public boolean f;
    public int g = 1;
    /** Crop or edit the picked image. */
    public boolean h;
    /** Where images come from: SOURCE_*. */
    public int sourceType = SOURCE_CAMERA_AND_ALBUM;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void a(int sourceType) {
        this.sourceType = sourceType;
    }

    /** How many images may be picked. */
    public int limit() {
        return f ? Math.max(g, 1) : 1;
    }
}
