// Stand-in for the image picker's settings singleton (field names as the project uses them).
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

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

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Where images come from; the grid stand-in lists the gallery folder alone, so it is not kept. */
    public void a(int sourceType) {
    }

    /** How many images may be picked. */
    public int limit() {
        return f ? Math.max(g, 1) : 1;
    }
}
