package com.valradex.aloha.framework.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 用 Gson 把 JSON 转为对象
 */
public class HttpJsonAdapter {

    private static final HttpJsonAdapter INSTANCE = new HttpJsonAdapter();
    private final Gson mGson = new Gson();

    public static HttpJsonAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * @throws JsonParseException 内容不是该类型的 JSON，或为空
     */
    public <T> T get(String json, Class<T> clazz) {
        T result = mGson.fromJson(json, clazz);
        if (result == null) {
            throw new JsonParseException("empty json");
        }
        return result;
    }
}
