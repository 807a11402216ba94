package com.valradex.aloha.android.ui.web;

/**
 * js 调用 java 的结果：name 为 "success" 或 "fail"，result 为返回值
 */
public class Js2JavaResult {

    private String name;
    private Object result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
