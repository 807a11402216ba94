// Stand-in for the image picker's upload answer: code 0 and the stored images' addresses, or an error code and message.
package com.lzy.imagepicker.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadResponse {

    public int code;
    public String msg;
    public List<String> urls = new ArrayList<>();

    public UploadResponse(int code, String msg, List<String> urls) {
        this.code = code;
        this.msg = msg;
        if (urls != null) {
            this.urls = urls;
        }
    }
}
