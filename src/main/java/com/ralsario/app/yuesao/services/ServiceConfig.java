package com.ralsario.app.yuesao.services;

/** Service settings; both image-picker paths upload to the same address. */
public class ServiceConfig {
    public static String imagePickerDebug = ServerUrls.IMAGE_UPLOAD_URL;
}
