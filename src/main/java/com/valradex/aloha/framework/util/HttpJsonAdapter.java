package com.valradex.aloha.framework.util;

import com.google.gson.JsonParseException;
import com.valradex.aloha.framework.network.GsonParser;

/**
 * 用 GsonParser 的 Gson 把 JSON 转为对象；与 GsonParser.fromJson 不同，解析失败时抛出异常
 */
public class HttpJsonAdapter {

    private static final HttpJsonAdapter INSTANCE = new HttpJsonAdapter();

    public static HttpJsonAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * @throws JsonParseException 内容不是该类型的 JSON，或为空
     */
    public <T> T get(String json, Class<T> clazz) {
        T result = GsonParser.gson.fromJson(json, clazz);
        if (result == null) {
            throw new JsonParseException("empty json");
        }
        return result;
    }
}
