/*
 * Defines a single public string constant holding the plugin name.
 */
package com.ralsario.app.yuesao.model;

public class YuesaoPlugin {

    public static final String PLUGIN_NAME = "yuesao";

}
